package com.cytaria.jk.alarm.ui.alarm.ring

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.cytaria.jk.alarm.dialog.CancelReminderDialog
import u7ac8u7229.u8836u9c45u9f15.u9f15u8836u9c45u7229u9b1au8836u9b1a.u7c72u8836u9c45u77e1_2
import u7c72u8836u9c45u77e1.u9b1au8836u77e1u7cf4.u8836u9c45u9f15.u8836u9c45u9f15

class PermissionResultConsumer(private val activity: CoolRingActivity) : u7c72u8836u9c45u77e1_2<u8836u9c45u9f15> {
    override fun accept(t: u8836u9c45u9f15?) {
        // The result is force-unwrapped, so a null result throws here rather than reaching the
        // dialog branch.
        if (t!!.鬚鬚鷙貜籲) {
            activity.downloadVideo()
        } else {
            val dialog = CancelReminderDialog(activity, "设置铃声需要你允许获取系统存储权限！")
            dialog.setOpenListen(object : CancelReminderDialog.Linsten {
                        override fun open() {
                            // This opens the app's own details page in system settings, because a
                            // "package" URI with this package name targets only this app.
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            intent.data = Uri.fromParts("package", activity.packageName, null)
                            activity.startActivity(intent)
                        }

                        override fun cancel() {
                            // Dismissing the dialog reports the failure to the activity instead of
                            // opening settings.
                            activity.toShowPermissionFail()
                        }
                    })
            dialog.show()
        }
    }
}
