/*
 * Fills the system ring list once sounds are delivered. An entry for the platform's default alarm
 * ringtone URI goes first, followed by the delivered sounds. The adapter then gets the list, marks
 * the activity's selectSoundUri as selected and routes item clicks to SystemRingItemClickListener.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import android.media.RingtoneManager
import com.cytaria.jk.alarm.ui.alarm.alarmclock.bean.AlarmSound

class SystemRingCallback(val addAlarmJkActivity: AddAlarmJkActivity):(ArrayList<AlarmSound>) -> Unit {
    override fun invoke(sounds: ArrayList<AlarmSound>) {
        addAlarmJkActivity.systemAlarmSounds.add(
            AlarmSound(
                0,
                "默认铃声",
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString()
            )
        )
        addAlarmJkActivity.systemAlarmSounds.addAll(sounds)
        addAlarmJkActivity.systemRingAdapter?.setNewInstance(addAlarmJkActivity.systemAlarmSounds)
        addAlarmJkActivity.systemRingAdapter?.setSelectRing(addAlarmJkActivity.selectSoundUri)
        addAlarmJkActivity.systemRingAdapter?.setOnItemClickListener(SystemRingItemClickListener(this))
    }
}
