/*
 * Handles the delete tap. After analytics and setDismiss, a confirm dialog appears, and only
 * confirming deletes the activity's static alarm, notifies editAlarmInterface with "delete_alarm"
 * and finishes the activity.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import com.cytaria.jk.alarm.dialog.DeleteReminderDialog
import com.cytaria.jk.alarm.ui.alarm.util.AlarmClockUtils
import com.cytaria.jk.alarm.util.RxUtils
import com.umeng.analytics.MobclickAgent

class DeleteAlarmEventClick(activity: AddAlarmJkActivity) : RxUtils.OnEvent {

    private val activity:AddAlarmJkActivity
    init {
        this.activity = activity
    }

    //删除闹钟
    override fun onEventClick() {
        MobclickAgent.onEvent(activity, "Delete_Alarm")
        activity.setDismiss()
        val deleteReminderDialog = DeleteReminderDialog(activity, "是否删除该闹钟")
        deleteReminderDialog.setSuListen(object : DeleteReminderDialog.Linsten {
            override fun onClick() {
                AlarmClockUtils.deleteAlarmList(AddAlarmJkActivity.alarm)
                // When no listener is set, the ?. call skips the notification, but deletion and
                // finish still happen.
                AddAlarmJkActivity.editAlarmInterface?.edit("delete_alarm")
                activity.finish()
            }
        })
        deleteReminderDialog.show()
    }
}
