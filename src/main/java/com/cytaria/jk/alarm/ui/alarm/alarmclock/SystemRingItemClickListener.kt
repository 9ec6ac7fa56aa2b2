package com.cytaria.jk.alarm.ui.alarm.alarmclock

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.ui.alarm.util.RingUtil
import com.cytaria.jk.alarm.util.LogUtils

class SystemRingItemClickListener(val owner: SystemRingCallback): OnItemClickListener {

    /**
     * The position indexes systemAlarmSounds, the same list handed to the adapter, so the two must
     * stay in step.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        owner.addAlarmJkActivity.systemRingAdapter?.setSelectRing(owner.addAlarmJkActivity.systemAlarmSounds[position].uri)
        LogUtils.e("system ring ${owner.addAlarmJkActivity.systemAlarmSounds[position].uri}")
        owner.addAlarmJkActivity.findViewById<TextView>(R.id.tv_alarm_ring).text =
            owner.addAlarmJkActivity.systemAlarmSounds[position].title
        // Tapping the entry that is already playing pauses it, and any other tap plays the tapped
        // sound. mSystemPosition is set last, so this test sees the previous tap.
        if (RingUtil.isPlaying && owner.addAlarmJkActivity.mSystemPosition == position) {
            RingUtil.pause()
        } else {
            RingUtil.play(owner.addAlarmJkActivity.systemAlarmSounds[position].uri)
        }
        owner.addAlarmJkActivity.selectSoundTitle =
            owner.addAlarmJkActivity.systemAlarmSounds[position].title
        owner.addAlarmJkActivity.selectSoundUri =
            owner.addAlarmJkActivity.systemAlarmSounds[position].uri
        owner.addAlarmJkActivity.mSystemPosition = position
    }

}
