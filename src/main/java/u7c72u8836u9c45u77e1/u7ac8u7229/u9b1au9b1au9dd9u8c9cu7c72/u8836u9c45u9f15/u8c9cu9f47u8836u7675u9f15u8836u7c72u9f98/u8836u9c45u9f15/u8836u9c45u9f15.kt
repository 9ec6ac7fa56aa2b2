package u7c72u8836u9c45u77e1.u7ac8u7229.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8836u9c45u9f15

import com.cytaria.jk.alarm.jkalarmclock.widget.CirclePicker

/** 表盘回调：与 CirclePicker.OnTimerChangeListener 同一类型 */
typealias u8836u9c45u9f15 = CirclePicker.OnTimerChangeListener
