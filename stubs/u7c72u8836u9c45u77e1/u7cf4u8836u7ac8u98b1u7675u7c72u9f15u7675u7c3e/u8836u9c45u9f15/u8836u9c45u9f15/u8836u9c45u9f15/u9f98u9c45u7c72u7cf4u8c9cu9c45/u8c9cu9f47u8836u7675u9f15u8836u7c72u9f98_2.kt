// Stand-in for the list adapter library's item-click listener (not served): BRVAH's OnItemClickListener.
package u7c72u8836u9c45u77e1.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u8836u9c45u9f15.u8836u9c45u9f15.u8836u9c45u9f15.u9f98u9c45u7c72u7cf4u8c9cu9c45

typealias u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2 = com.chad.library.adapter.base.listener.OnItemClickListener
