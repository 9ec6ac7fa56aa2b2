/*
 * Toggles one weekday in the activity's selectDays bit set when its label is tapped. It then
 * restyles that label's background and text colour to match the day's new selected state.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import android.view.View
import android.widget.TextView
import com.cytaria.jk.alarm.ui.alarm.util.Config

class WeekDayClickListener(
    private val pow: Int,
    private val view: TextView,
    private val activity: AddAlarmJkActivity,
    private val dayLetters: ArrayList<String>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        var isPressed: Boolean = false
        // A negative selectDays is treated as no days chosen before the bit test.
        if (activity.selectDays < 0) {
            activity.selectDays = 0
        }
        // pow is this day's bit: if it is clear, the day becomes selected; otherwise it is
        // removed.
        isPressed = (activity.selectDays and pow) == 0
        if (isPressed) {
            activity.selectDays = Config.addBit(activity.selectDays, pow)
        } else {
            activity.selectDays = Config.removeBit(activity.selectDays, pow)
        }
        view.background =
            Config.getProperDayDrawable(activity, isPressed)
        // text colour resources for the selected and unselected day
        if (isPressed) {
            view.setTextColor(activity.resources.getColor(2131034208))
        } else {
            view.setTextColor(activity.resources.getColor(2131034198))
        }
    }
}
