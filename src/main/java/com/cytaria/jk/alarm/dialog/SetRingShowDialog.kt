/*
 * Shows a title-less dialog reporting the result of setting a ringtone, with a single button that
 * only dismisses it. The constructor overloads let Java callers leave out type, which then
 * defaults to 0.
 */
package com.cytaria.jk.alarm.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.cytaria.jk.alarm.R

/** 设置铃声结果：type 0 设置成功，1 没有权限设置失败 */
class SetRingShowDialog @JvmOverloads constructor(context: Context, private val type: Int = 0) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_set_ring_show)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Only type 1 shows the failure text; 0 and any other value show success.
        findViewById<TextView>(R.id.tv_message)!!.text =
            if (type == 1) "设置失败，请先授予修改系统设置的权限" else "设置成功"
        findViewById<TextView>(R.id.tv_sure)!!.setOnClickListener { dismiss() }
    }
}
