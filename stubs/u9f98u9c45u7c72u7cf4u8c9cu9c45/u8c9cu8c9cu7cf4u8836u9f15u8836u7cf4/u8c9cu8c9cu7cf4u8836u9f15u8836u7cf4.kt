// Stand-in for a collection utility (not served): reverses a list in place.
package u9f98u9c45u7c72u7cf4u8c9cu9c45.u8c9cu8c9cu7cf4u8836u9f15u8836u7cf4

import java.util.Collections

object u8c9cu8c9cu7cf4u8836u9f15u8836u7cf4 {
    fun 癵籲簾龘龘齇齇鱅(list: MutableList<*>) = Collections.reverse(list)
}
