package com.cytaria.jk.alarm.ui.alarm.alarmclock

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.cytaria.jk.alarm.dialog.CancelReminderDialog
import u7c72u8836u9c45u77e1.u9b1au8836u77e1u7cf4.u8836u9c45u9f15.u8836u9c45u9f15
import u7ac8u7229.u8836u9c45u9f15.u9f15u8836u9c45u7229u9b1au8836u9b1a.u7c72u8836u9c45u77e1_2

// 权限请求结果处理
class PermissionCallback(
    private val activity: AddAlarmJkActivity,
    private val type: String?
) : u7c72u8836u9c45u77e1_2<u8836u9c45u9f15> {
    /**
     * An unrecognised or null type does nothing when permission is granted.
     */
    override fun accept(state: u8836u9c45u9f15) {
        if (state.granted) {
            when (type) {
                "downloadRing" -> activity.downloadVideo()
                "addAlarm" -> activity.toAddAlarm()
                "selectRing" -> activity.showPopWindow(activity.mRingPopupWindow)
            }
        } else {
            val cancelReminderDialog =
                CancelReminderDialog(activity, "为确保闹钟正常响铃，需要您授权相应的储存权限！")
            cancelReminderDialog.openListen = object : CancelReminderDialog.Linsten {
                override fun cancel() {
                    // On denial, only "addAlarm" still goes ahead when the dialog is cancelled;
                    // ring download and ring selection are dropped.
                    if (type == "addAlarm") {
                        activity.toAddAlarm()
                    }
                }

                override fun open() {
                    // 打开应用详情设置页
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // Builds "package:<packageName>", which opens this app's own details page in
                    // system settings.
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
