/*
 * Lets the user pick an hour and a minute from two number pickers, preset from time, a count of
 * minutes since midnight. Confirm dismisses the dialog and reports hour*60+minute to the listener.
 * Cancel reports nothing.
 */
package com.cytaria.jk.alarm.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.NumberPicker
import android.widget.TextView
import com.cytaria.jk.alarm.R

/** 选择时、分，确定时以当天分钟数回调 sure(time) */
class TimeSelectHourDialog(context: Context, private val time: Int) : Dialog(context) {

    interface OnSelectButtonListener {
        fun sure(time: Int)
    }

    private var listener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_time_select_hour)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val npHour = findViewById<NumberPicker>(R.id.np_hour)!!
        val npMinute = findViewById<NumberPicker>(R.id.np_minute)!!
        npHour.minValue = 0
        npHour.maxValue = 23
        npMinute.minValue = 0
        npMinute.maxValue = 59
        // Wraps values past a day, e.g. 1530 gives hour 25%24=1 and minute 30.
        npHour.value = time / 60 % 24
        npMinute.value = time % 60
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure)!!.setOnClickListener {
            dismiss()
            // The picker ranges keep the result within 0..1439, e.g. 1:30 reports 90.
            listener?.sure(npHour.value * 60 + npMinute.value)
        }
    }
}
