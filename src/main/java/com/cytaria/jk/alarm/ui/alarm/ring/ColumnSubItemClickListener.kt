/*
 * On a tap in the sub-column list, records the tapped entry's id in the activity, marks as
 * selected each entry whose id matches, resets from to 0, reloads data and redraws the list.
 */
package com.cytaria.jk.alarm.ui.alarm.ring

import android.view.View
import com.cytaria.jk.alarm.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class ColumnSubItemClickListener(private val activity: CoolRingActivity) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // This throws if the list is null.
        val id = activity.cloumnSub!![position].id
        activity.subId = id
        // Every entry sharing the tapped id becomes selected, and all others are cleared.
        activity.cloumnSub!!.forEach {
            it.isSelected = it.id == activity.subId
        }
        activity.from = 0
        LogUtils.d("subid click ${activity.subId}")
        activity.toRefreshGetData()
        activity.columnSubAdapter?.notifyDataSetChanged()
    }
}
