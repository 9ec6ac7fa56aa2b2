/*
 * Drives one shared MediaPlayer for all ring playback. play releases any current player, builds a
 * new one with alarm usage and prepares it asynchronously. The prepared callback starts playback
 * only if isPlaying is still true and the same player is still current, so a pause or a newer play
 * that arrives first wins. The volume persists across players, so a setVolume before play still
 * applies. getAlarmSounds lists the system alarm ringtones.
 */
package com.cytaria.jk.alarm.ui.alarm.util

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import com.cytaria.jk.alarm.jkapp.JkMyApplication
import com.cytaria.jk.alarm.ui.alarm.alarmclock.bean.AlarmSound
import com.cytaria.jk.alarm.util.LogUtils

/** One looping player on the alarm stream: ring previews and the ringing alarm. */
object RingUtil {
    private var player: MediaPlayer? = null
    private var volume = 1f

    /** True from play() until pause() or destory(). */
    var isPlaying = false
        private set

    /** Plays a content/file uri, a path or a web address. */
    fun play(uri: String) {
        // destory resets isPlaying, so the flag is set only after it, and no two players ever
        // sound at once.
        destory()
        isPlaying = true
        try {
            player = MediaPlayer().apply {
                setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                setDataSource(JkMyApplication.getContext(), Uri.parse(uri))
                isLooping = true
                setVolume(volume, volume)
                setOnPreparedListener { if (RingUtil.isPlaying && player === it) it.start() }
                prepareAsync()
            }
        } catch (e: Exception) {
            LogUtils.e("ring play $uri: $e")
            // On a bad source the player is released and isPlaying returns to false.
            destory()
        }
    }

    fun pause() {
        isPlaying = false
        try {
            player?.pause()
        } catch (e: IllegalStateException) {
            // If the player rejects pause in its current state, for example while still preparing,
            // it is released instead.
            destory()
        }
    }

    /** 0..100 */
    fun setVolume(percent: Int) {
        // For example, 80 gives 0.8 and 150 is clamped to 1.0.
        volume = percent.coerceIn(0, 100) / 100f
        player?.setVolume(volume, volume)
    }

    fun destory() {
        isPlaying = false
        player?.release()
        player = null
    }

    /** The system alarm sounds, handed to callback. */
    fun getAlarmSounds(context: Context, callback: (ArrayList<AlarmSound>) -> Unit) {
        val sounds = ArrayList<AlarmSound>()
        val manager = RingtoneManager(context)
        manager.setType(RingtoneManager.TYPE_ALARM)
        // A null cursor leaves the list empty; the callback still runs, synchronously on the
        // caller's thread.
        manager.cursor?.let { cursor ->
            while (cursor.moveToNext()) {
                // getRingtoneUri takes the cursor's current position, so it must be read inside
                // this loop.
                sounds.add(AlarmSound(cursor.getInt(RingtoneManager.ID_COLUMN_INDEX),
                    cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX),
                    manager.getRingtoneUri(cursor.position).toString()))
            }
        }
        callback(sounds)
    }
}
