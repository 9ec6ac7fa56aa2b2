/*
 * Receives the result of a runtime permission request made through RxPermissions. When the
 * permission is granted, the activity starts downloading the ring. When it is denied, a dialog
 * says storage permission is needed and offers two ways out: the app's system settings page, or
 * the activity's failure notice.
 */
package com.cytaria.jk.alarm.ui.alarm.ring

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.cytaria.jk.alarm.dialog.CancelReminderDialog
import com.tbruyelle.rxpermissions2.Permission
import io.reactivex.functions.Consumer

class PermissionResultConsumer(private val activity: CoolRingActivity) : Consumer<Permission> {
    override fun accept(t: Permission?) {
        if (t!!.granted) {
            activity.downloadRing()
        } else {
            val dialog = CancelReminderDialog(activity, "设置铃声需要你允许获取系统存储权限！")
            dialog.setOpenListen(object : CancelReminderDialog.Linsten {
                        override fun open() {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            // A package URI built from this app's name opens the settings screen
                            // on this app's own details page, where the user can grant the
                            // permission.
                            intent.data = Uri.fromParts("package", activity.packageName, null)
                            activity.startActivity(intent)
                        }

                        override fun cancel() {
                            activity.toShowPermissionFail()
                        }
                    })
            dialog.show()
        }
    }
}
