/*
 * Opens the time picker seeded with the alarm time in minutes since midnight, hour*60+minute.
 * Confirming splits the result back and passes hour and minute to initAngle, so 450 gives 7 and
 * 30.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import com.cytaria.jk.alarm.dialog.TimeSelectHourDialog
import com.cytaria.jk.alarm.util.RxUtils

class TimeSelectEventClick(activity: AddAlarmJkActivity) : RxUtils.OnEvent{
    private val activity:AddAlarmJkActivity
    init {
        this.activity = activity
    }

    //闹钟时间
    override fun onEventClick() {
        activity.setDismiss()
        activity.mTimeSelectHourDialog = TimeSelectHourDialog(activity, (activity.hour * 60 + activity.minute))
        activity.mTimeSelectHourDialog?.setOnSelectButtonListener(object : TimeSelectHourDialog.OnSelectButtonListener {
            override fun sure(time: Int) {
                activity.initAngle(time / 60, time % 60)
            }

        })

        activity.mTimeSelectHourDialog?.show()
    }
}
