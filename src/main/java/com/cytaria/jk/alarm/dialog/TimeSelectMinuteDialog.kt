/*
 * Lets the user pick minutes and seconds from two number pickers, preset from a seconds count.
 * Confirm reports minute*60+second to the listener before dismissing. Cancel reports nothing. The
 * window background is left at its default.
 */
package com.cytaria.jk.alarm.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cytaria.jk.alarm.R

/** Picks a countdown as minutes and seconds; sure() gets the total in seconds. */
class TimeSelectMinuteDialog(activity: FragmentActivity, private val seconds: Int) : Dialog(activity) {

    private var listener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_time_select_minute)
        val npMinute = findViewById<NumberPicker>(R.id.np_minute)!!
        val npSecond = findViewById<NumberPicker>(R.id.np_second)!!
        npMinute.minValue = 0
        npMinute.maxValue = 59
        // Counts above an hour wrap, e.g. 3725 seconds gives minute 62%60=2 and second 5, so the
        // hour is dropped.
        npMinute.value = seconds / 60 % 60
        npSecond.minValue = 0
        npSecond.maxValue = 59
        npSecond.value = seconds % 60
        findViewById<TextView>(R.id.tv_minute_cancel)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_minute_sure)!!.setOnClickListener {
            // The result ranges over 0..3599, e.g. 2 minutes 5 seconds reports 125.
            listener?.sure(npMinute.value * 60 + npSecond.value)
            dismiss()
        }
    }

    interface OnSelectButtonListener {
        fun sure(seconds: Int)
    }
}
