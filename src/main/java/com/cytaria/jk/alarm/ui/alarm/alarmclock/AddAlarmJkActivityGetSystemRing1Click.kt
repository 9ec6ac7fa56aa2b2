package com.cytaria.jk.alarm.ui.alarm.alarmclock

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.ui.alarm.util.RingUtil
import com.cytaria.jk.alarm.util.LogUtils

class AddAlarmJkActivityGetSystemRing1Click(val addAlarmJkActivity: AddAlarmJkActivityGetSystemRing1): OnItemClickListener {

    /**
     * The position indexes systemAlarmSounds, the same list handed to the adapter, so the two must
     * stay in step.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        addAlarmJkActivity.addAlarmJkActivity.systemRingAdapter?.setSelectRing(addAlarmJkActivity.addAlarmJkActivity.systemAlarmSounds[position].uri)
        LogUtils.e("system ring ${addAlarmJkActivity.addAlarmJkActivity.systemAlarmSounds[position].uri}")
        addAlarmJkActivity.addAlarmJkActivity.findViewById<TextView>(R.id.tv_alarm_ring).text =
            addAlarmJkActivity.addAlarmJkActivity.systemAlarmSounds[position].title
        // Tapping the entry that is already playing pauses it, and any other tap plays the tapped
        // sound. mSystemPosition is set last, so this test sees the previous tap.
        if (RingUtil.isPlaying && addAlarmJkActivity.addAlarmJkActivity.mSystemPosition == position) {
            RingUtil.pause()
        } else {
            RingUtil.play(addAlarmJkActivity.addAlarmJkActivity.systemAlarmSounds[position].uri)
        }
        addAlarmJkActivity.addAlarmJkActivity.selectSoundTitle =
            addAlarmJkActivity.addAlarmJkActivity.systemAlarmSounds[position].title
        addAlarmJkActivity.addAlarmJkActivity.selectSoundUri =
            addAlarmJkActivity.addAlarmJkActivity.systemAlarmSounds[position].uri
        addAlarmJkActivity.addAlarmJkActivity.mSystemPosition = position
    }

}
