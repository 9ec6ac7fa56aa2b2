/*
 * Handles the delete button: shows a DeleteReminderDialog asking to confirm, with a
 * DeleteConfirmListener that reaches the activity through this event.
 */
package com.cytaria.jk.alarm.ui.alarm.worldtime

import com.cytaria.jk.alarm.dialog.DeleteReminderDialog
import com.cytaria.jk.alarm.util.RxUtils

class DeleteCityEvent(val activity: EditWorldTimeJkActivity ): RxUtils.OnEvent {
    override fun onEventClick() {
        val deleteReminderDialog = DeleteReminderDialog(activity, "是否删除该城市时间");
        deleteReminderDialog.suListen = DeleteConfirmListener(this);
        deleteReminderDialog.show();
    }
}
