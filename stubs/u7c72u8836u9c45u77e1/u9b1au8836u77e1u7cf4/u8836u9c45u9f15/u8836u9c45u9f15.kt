// Stand-in (obfuscated name kept) for the permission library's request result: the permissions asked for and whether all were granted.
package u7c72u8836u9c45u77e1.u9b1au8836u77e1u7cf4.u8836u9c45u9f15

class u8836u9c45u9f15(val name: String, val granted: Boolean) {
    val 鬚鬚鷙貜籲: Boolean get() = granted
}
