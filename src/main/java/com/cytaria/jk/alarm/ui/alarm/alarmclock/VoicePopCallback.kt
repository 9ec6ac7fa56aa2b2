/*
 * Fills the volume popup. The seek bar and its label start from `activity.selectProgress`.
 * Dragging writes each new value back to the activity and shows it both in the popup and in the
 * activity's `tv_alarm_voice` label. It also previews the sound, either by changing the volume of
 * the ring that is already playing or by starting `activity.selectSoundUri`.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.ui.alarm.util.RingUtil
import com.cytaria.jk.alarm.ui.alarm.view.CommonPoPWindow

class VoicePopCallback(private val activity: AddAlarmJkActivity) : CommonPoPWindow.PopCallback {
    override fun getPopWindowChildView(view: View?) {
        val mWindow = view?.findViewById<SeekBar>( R.id.sb_volume)
        val tvVolume = view?.findViewById<TextView>( R.id.tv_volume)


        mWindow?.progress = activity.selectProgress
        tvVolume?.text = activity.selectProgress.toString() + "%"
        // Attached after the initial progress is set, so that setup does not trigger playback.
        mWindow?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean) {
                activity.selectProgress = i
                tvVolume?.text = "$i%"
                (activity.findViewById<TextView>(R.id.tv_alarm_voice)).text = "$i%"
                // If the ring is not playing, the change starts it; while it plays, later changes
                // only adjust its volume.
                if (RingUtil.isPlaying) {
                    RingUtil.setVolume(i)
                } else {
                    RingUtil.play(activity.selectSoundUri)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })
    }

}
