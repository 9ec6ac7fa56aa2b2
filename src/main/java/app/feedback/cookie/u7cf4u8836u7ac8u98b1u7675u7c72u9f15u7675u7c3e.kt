package app.feedback.cookie

import com.cytaria.jk.alarm.R

object u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e {
    fun 蠶鱅鼕(): Int = R.style.AppTheme
}
