/*
 * Toggles preview playback for a tapped list row, keeping each row's isPlaying flag in step with
 * the activity's player.
 */
package com.cytaria.jk.alarm.ui.alarm.ring

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class ColumnItemClickListener(val activity: CoolRingActivity) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
       // A second tap on the row already playing pauses it and clears every flag; any other tap
       // plays that row's audio.
       if (activity.isPlaying && activity.mPosition == position) {

            activity.pause()
            activity.columnList.forEach {
                it.isPlaying = false
            }
            activity.columnListAdapter?.notifyDataSetChanged()
        } else {
            activity.type = 0
            activity.play(activity.columnList[position].audiourl)
            activity.columnList.forEach {
                // Only rows whose id matches the tapped row are flagged as playing.
                it.isPlaying = it.id == activity.columnList[position].id
            }
           activity.columnListAdapter?.notifyDataSetChanged()
        }
        // Recorded in both branches, so the next tap on the same row reaches the pause path.
        activity.mPosition = position
    }
}
