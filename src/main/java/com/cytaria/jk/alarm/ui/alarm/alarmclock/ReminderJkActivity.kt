/*
 * Loads the alarm by id and finishes at once when none is found. Otherwise it shows the time and
 * label, sets the volume, and plays the alarm's sound or the system default alarm sound. Both
 * buttons stop playback before rescheduling. onDestroy stops it again, so the sound also ends when
 * the screen closes some other way.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import android.media.RingtoneManager
import android.os.Bundle
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.ui.alarm.alarmclock.bean.Alarm
import com.cytaria.jk.alarm.ui.alarm.util.AlarmClockUtils
import com.cytaria.jk.alarm.ui.alarm.util.Config
import com.cytaria.jk.alarm.ui.alarm.util.RingUtil
import com.cytaria.jk.alarm.ui.base.BaseJkActivity
import kotlinx.android.synthetic.main.activity_reminder_jk.*

/**
 * 闹钟响铃：opened by AlarmReceiver with "alarm_id". Snooze rings again after the alarm's delay; either button
 * switches a one-shot alarm off and arms a repeating one for its next day.
 */
class ReminderJkActivity : BaseJkActivity() {

    private var alarm: Alarm? = null

    override fun setJkLayoutId() = R.layout.activity_reminder_jk

    override fun initJkView(savedInstanceState: Bundle?) {
        ll_reminder.setBackgroundResource(if (Config.getStyle() == 1) R.color.reminder_bg_inkblue else R.color.reminder_bg_default)
        tv_reminder_snooze.setOnClickListener { stopRing(true) }
        tv_reminder_close.setOnClickListener { stopRing(false) }
    }

    override fun initJkData() {
        val a = AlarmClockUtils.getAlarm(intent.getIntExtra("alarm_id", -1))
        if (a == null) {
            finish()
            return
        }
        alarm = a
        // Wraps past midnight, e.g. 1530 minutes shows 01:30.
        tv_reminder_time.text = String.format("%02d:%02d", a.timeInMinutes / 60 % 24, a.timeInMinutes % 60)
        tv_reminder_name.text = a.label
        tv_reminder_snooze.text = "${a.delayTimeInMinutes}分钟后再响"
        RingUtil.setVolume(a.volume)
        RingUtil.play(a.soundUri.ifEmpty { RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString() })
    }

    private fun stopRing(snooze: Boolean) {
        RingUtil.destory()
        // If no alarm was loaded, this just closes the screen.
        val a = alarm ?: return finish()
        // Snooze is arranged first and the regular schedule still follows, so a repeating alarm
        // gets both.
        if (snooze) Config.snoozeAlarm(a)
        // A positive mask means repeating; days of 0 or less, such as the -1 and -2 one-shots, are
        // switched off and saved.
        if (a.days > 0) {
            Config.scheduleNextAlarm(a, false)
        } else {
            a.isEnabled = false
            AlarmClockUtils.updateAlarm(a)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        RingUtil.destory()
    }
}
