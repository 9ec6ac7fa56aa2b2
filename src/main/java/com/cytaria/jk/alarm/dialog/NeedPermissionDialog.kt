/*
 * Shows a title-less permission notice with a single open button. That button dismisses the dialog
 * and then calls open on the listener, if one was set. The click reads the listener when pressed,
 * so it may be set any time before then.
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

/** 权限说明：点“去开启”回调 open */
class NeedPermissionDialog(context: Context) : Dialog(context) {

    interface OnSelectButtonListener {
        fun open()
    }

    private var listener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_need_permission)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<TextView>(R.id.tv_open)!!.setOnClickListener {
            dismiss()
            listener?.open()
        }
    }
}
