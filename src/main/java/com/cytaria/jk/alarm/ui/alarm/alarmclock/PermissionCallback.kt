/*
 * Handles the result of an RxPermissions request for the alarm-editing activity. On a grant, the
 * type passed in picks the activity action to run. On a refusal, a dialog says storage access is
 * needed and offers to carry on or to open this app's system settings.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.cytaria.jk.alarm.dialog.CancelReminderDialog
import com.tbruyelle.rxpermissions2.Permission
import io.reactivex.functions.Consumer

// 权限请求结果处理
class PermissionCallback(
    private val activity: AddAlarmJkActivity,
    private val type: String?
) : Consumer<Permission> {
    override fun accept(state: Permission) {
        if (state.granted) {
            // A null or unknown type matches no branch, so a grant then does nothing.
            when (type) {
                "downloadRing" -> activity.downloadRing()
                "addAlarm" -> activity.toAddAlarm()
                "selectRing" -> activity.showPopWindow(activity.mRingPopupWindow)
            }
        } else {
            val cancelReminderDialog =
                CancelReminderDialog(activity, "为确保闹钟正常响铃，需要您授权相应的储存权限！")
            cancelReminderDialog.openListen = object : CancelReminderDialog.Linsten {
                override fun cancel() {
                    // After a refusal, only adding an alarm carries on; downloading or selecting a
                    // ring is dropped.
                    if (type == "addAlarm") {
                        activity.toAddAlarm()
                    }
                }

                override fun open() {
                    // 打开应用详情设置页
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The package scheme with this app's package name makes the settings page open
                    // for this app.
                    val uri = Uri.fromParts(
                        "package", activity.packageName, null
                    )
                    intent.data = uri
                    activity.startActivity(intent)
                }
            }
            cancelReminderDialog.show()
        }
    }
}
