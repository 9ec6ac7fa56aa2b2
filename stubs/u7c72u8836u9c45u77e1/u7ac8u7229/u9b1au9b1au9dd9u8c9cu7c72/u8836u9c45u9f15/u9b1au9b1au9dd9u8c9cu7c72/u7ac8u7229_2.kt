// Stand-in for the ring download library's task (not served): one URL fetched to one local file.
package u7c72u8836u9c45u77e1.u7ac8u7229.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15.u9b1au9b1au9dd9u8c9cu7c72

import java.io.File

class u7ac8u7229_2(val url: String, val file: File) {
    /** Percent done, 0..100. */
    @Volatile var progress = 0f
    fun 竈爩() = progress
}
