/*
 * Fills the delay popup. The seek bar and its text start from the activity's selectMinute, and a
 * DelaySeekBarListener receives this callback, the text view and the bar so it can react to drags.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.ui.alarm.view.CommonPoPWindow

class DelayPopupCallback(activity: AddAlarmJkActivity) : CommonPoPWindow.PopCallback {

    val activity:AddAlarmJkActivity
    init {
        this.activity = activity
    }

    override fun getPopWindowChildView(view: View?) {
        val view_seekbar = view?.findViewById<SeekBar>(R.id.view_seekbar)
        val tv_delay = view?.findViewById<TextView>(R.id.tv_delay)
        view_seekbar?.progress = activity.selectMinute
        // For example, a selectMinute of 5 shows "5分钟".
        tv_delay?.text = activity.selectMinute.toString() + "分钟"
        view_seekbar?.setOnSeekBarChangeListener(DelaySeekBarListener(this, tv_delay, view_seekbar))
    }
}
