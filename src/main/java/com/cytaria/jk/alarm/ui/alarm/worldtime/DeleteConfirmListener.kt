/*
 * When the delete dialog is confirmed, removes the city in EditWorldTimeJkActivity.mCityBean from
 * the stored list, then closes the screen with RESULT_OK.
 */
package com.cytaria.jk.alarm.ui.alarm.worldtime

import android.app.Activity

import com.cytaria.jk.alarm.dialog.DeleteReminderDialog
import com.cytaria.jk.alarm.ui.alarm.util.ZonesTimeUtils

class DeleteConfirmListener (val event: DeleteCityEvent): DeleteReminderDialog.Linsten {
    override fun onClick() {
        ZonesTimeUtils.deleteCityList(EditWorldTimeJkActivity.mCityBean!!);
        event.activity.setResult(Activity.RESULT_OK)
        event.activity.finish();
    }
}
