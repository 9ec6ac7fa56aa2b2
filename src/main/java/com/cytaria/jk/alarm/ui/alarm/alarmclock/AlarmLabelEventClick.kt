/*
 * Handles the alarm-label tap. It logs an analytics event, calls the activity's setDismiss, and
 * opens a name dialog seeded with the current label. On confirm, the label TextView is refreshed.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import android.text.TextUtils
import android.widget.TextView

import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.dialog.EditAlarmNameDialog
import com.cytaria.jk.alarm.util.RxUtils
import com.umeng.analytics.MobclickAgent

class AlarmLabelEventClick(activity: AddAlarmJkActivity) : RxUtils.OnEvent {

    private val activity:AddAlarmJkActivity
    init {
        this.activity = activity
    }

    //闹钟名称
    override fun onEventClick() {
        MobclickAgent.onEvent(activity, "Select_Alarm_Label")
        activity.setDismiss()
        activity.mEditAlarmNameDialog = EditAlarmNameDialog(activity, activity.selectLabel)
        activity.mEditAlarmNameDialog?.setOnSelectButtonListener(object : EditAlarmNameDialog.OnSelectButtonListener {
            override fun sure(name: String?) {
                // An empty or null name keeps the previous label, so the TextView below shows the
                // old value again.
                if (!TextUtils.isEmpty(name)) {
                    activity.selectLabel = name!!
                }
                val tv_alarm_name = activity.findViewById<TextView>(R.id.tv_alarm_name)
                tv_alarm_name.text = activity.selectLabel
            }
        })
        activity.mEditAlarmNameDialog?.show()
    }
}
