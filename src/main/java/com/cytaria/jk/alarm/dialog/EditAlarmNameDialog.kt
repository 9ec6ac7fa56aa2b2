/*
 * Shows an editable alarm name, prefilled with the given name. On confirm the text is trimmed and
 * the dialog dismissed. The same text then goes first to the constructor's OnChangeListener and
 * then to any OnSelectButtonListener set later. Cancel only dismisses.
 */
package com.cytaria.jk.alarm.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.cytaria.jk.alarm.R

/** 修改闹钟名字：确定时交给 OnChangeListener 和/或 OnSelectButtonListener */
class EditAlarmNameDialog @JvmOverloads constructor(
    context: Context,
    private val name: String,
    private val changeListener: OnChangeListener? = null
) : Dialog(context) {

    interface OnChangeListener {
        fun onConfirmClick(name: String)
    }

    interface OnSelectButtonListener {
        fun sure(name: String?)
    }

    private var selectListener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        selectListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_edit_alarm_name)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val etName = findViewById<EditText>(R.id.et_name)!!
        etName.setText(name)
        // Places the cursor after the last character, e.g. position 4 for "Work", so typing
        // continues at the end.
        etName.setSelection(name.length)
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure)!!.setOnClickListener {
            // An all-blank entry is trimmed to "" and still reaches both listeners.
            val text = etName.text.toString().trim()
            dismiss()
            changeListener?.onConfirmClick(text)
            selectListener?.sure(text)
        }
    }
}
