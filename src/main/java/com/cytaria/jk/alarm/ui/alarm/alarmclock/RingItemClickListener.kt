/*
 * Toggles preview playback in the ring list. Tapping the ring that is playing pauses it, and any
 * other tap plays that ring's audio. Each item's isPlaying flag is then rewritten and the adapter
 * refreshed, so at most one row shows as playing.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import android.view.View
import com.cytaria.jk.alarm.ui.alarm.util.RingUtil
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter

//铃声列表点击
class RingItemClickListener(val owner: RingListCallback) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The same index is not enough on its own; RingUtil must also be playing, so tapping a
        // paused ring plays it again.
        if (RingUtil.isPlaying && owner.activity.mPosition == position) {//如果是同一个index
            RingUtil.pause()
            owner.activity.columnList.forEach { data ->
                data.isPlaying = false
            }
            owner.activity.downloadRingAdapter?.notifyDataSetChanged()
        } else {
            RingUtil.play(owner.activity.columnList[position].audiourl)
            owner.activity.columnList.forEach { data ->
                data.isPlaying = (data.id == owner.activity.columnList[position].id)
            }
            owner.activity.downloadRingAdapter?.notifyDataSetChanged()
        }
        // Stored in both branches, so a second tap on the same playing row pauses it.
        owner.activity.mPosition = position
    }
}
