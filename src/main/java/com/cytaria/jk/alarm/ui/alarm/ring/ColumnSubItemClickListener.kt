package com.cytaria.jk.alarm.ui.alarm.ring

import android.view.View
import com.cytaria.jk.alarm.bean.ColumnSutBean
import com.cytaria.jk.alarm.util.LogUtils
import u7c72u8836u9c45u77e1.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u8836u9c45u9f15.u8836u9c45u9f15.u8836u9c45u9f15.u8836u9c45u9f15
import u7c72u8836u9c45u77e1.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u8836u9c45u9f15.u8836u9c45u9f15.u8836u9c45u9f15.u9f98u9c45u7c72u7cf4u8c9cu9c45.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2

class ColumnSubItemClickListener(private val activity: CoolRingActivity) : u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2 {
    override fun onItemClick(adapter: u8836u9c45u9f15<*, *>, view: View, position: Int) {
        // This throws if the list is null, the item is null, or the item is not a Col.
        val id = (activity.cloumnSub?.get(position) as ColumnSutBean.Data.Col?)!!.id
        activity.subId = id
        activity.cloumnSub!!.forEach {
            // Every item sharing the clicked id is marked selected and all others are cleared, so
            // duplicate ids select together.
            it.isSelected = it.id == activity.subId
        }
        activity.from = 0
        LogUtils.d("subid click ${activity.subId}")
        activity.toRefreshGetData()
        // The adapter is redrawn only after the selected flags change.
        activity.columnSubAdapter?.notifyDataSetChanged()
    }
}
