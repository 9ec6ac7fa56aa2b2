/*
 * Drives playback from taps on search results and keeps each row's isPlaying flag in step,
 * refreshing the adapters. Starting a new item clears the flags of all column rows, so the column
 * list shows nothing playing. Search rows are matched by id, not position.
 */
package com.cytaria.jk.alarm.ui.alarm.ring

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class SearchResultItemClickListener(val activity: CoolRingActivity) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Tapping the item that is already playing pauses it; any other item starts playing
        if (activity.isPlaying && activity.mSearchPosition == position) {
            activity.pause()
            for (item in activity.searchList) {
                item.isPlaying = false
            }
            activity.searchListAdapter?.notifyDataSetChanged()
        } else {
            activity.type = 1
            activity.play(activity.searchList[position].audiourl)
            for (item in activity.searchList) {
                item.isPlaying = (item.id == activity.searchList[position].id)
            }
            activity.searchListAdapter?.notifyDataSetChanged()

            for (item in activity.columnList) {
                item.isPlaying = false
            }
            activity.columnListAdapter?.notifyDataSetChanged()
        }
        // Stored in both branches, because the pause check at the top compares the next tap
        // against it.
        activity.mSearchPosition = position
    }
}
