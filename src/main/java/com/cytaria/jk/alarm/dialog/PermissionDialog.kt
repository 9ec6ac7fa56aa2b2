/*
 * Builds its content in code as a padded TextView, with no layout file. Type "0" shows the
 * phone-state text, and any other value shows the storage text.
 */
package com.cytaria.jk.alarm.dialog

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.cytaria.jk.alarm.R

/**
 * Explains a permission request: "0" phone state, "1" storage.
 */
class PermissionDialog(context: Context, type: String) : AppCompatDialog(context) {
    init {
        // Converts 20dp to pixels, e.g. 50 at density 2.5.
        val pad = (20 * context.resources.displayMetrics.density).toInt()
        setContentView(TextView(context).apply {
            setPadding(pad, pad, pad, pad)
            setTextColor(context.resources.getColor(R.color.text_dark))
            textSize = 15f
            text = if (type == "0") "获取手机状态权限：用于识别设备，保障闹钟服务正常运行。"
            else "获取存储权限：用于保存闹钟铃声和下载的铃声文件。"
        })
    }
}
