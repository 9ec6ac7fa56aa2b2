// Stand-in for the list adapter library's adapter type (not served): BRVAH's BaseQuickAdapter.
package u7c72u8836u9c45u77e1.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u8836u9c45u9f15.u8836u9c45u9f15.u8836u9c45u9f15

typealias u8836u9c45u9f15<T, VH> = com.chad.library.adapter.base.BaseQuickAdapter<T, VH>
