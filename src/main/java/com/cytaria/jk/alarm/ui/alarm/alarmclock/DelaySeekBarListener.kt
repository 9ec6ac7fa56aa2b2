/*
 * Keeps a delay slider and its minute labels in step with the activity's selectMinute. Each
 * progress change converts the position through UnitUtils.getDelayMinute, stores the result, and
 * shows it on the optional popup label and on the activity's tv_alarm_sleep label.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import android.widget.SeekBar
import android.widget.TextView
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.ui.alarm.util.UnitUtils
import com.cytaria.jk.alarm.util.LogUtils

class DelaySeekBarListener(private val owner: DelayPopupCallback, private val tvMinute: TextView?, private val delaySeekbar: SeekBar) :SeekBar.OnSeekBarChangeListener{
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        owner.activity.selectMinute = UnitUtils.getDelayMinute(progress)
        tvMinute?.text = "${owner.activity.selectMinute}分钟"
        owner.activity.findViewById<TextView>(R.id.tv_alarm_sleep).text = "${owner.activity.selectMinute}分钟"
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        LogUtils.e("seekBar minute=${seekBar!!.progress}")
        // Writes the converted minute value back as the slider position when the thumb is
        // released.
        delaySeekbar.progress = owner.activity.selectMinute
    }
}
