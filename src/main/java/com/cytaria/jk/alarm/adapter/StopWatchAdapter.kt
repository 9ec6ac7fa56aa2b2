/*
 * Renders each Lap as a row: a lap label with the lap id appended, plus the running total and this
 * lap's own time, both formatted by TimeUtils.formatStopwatchTime.
 */
package com.cytaria.jk.alarm.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.ui.alarm.stopwatch.bean.Lap
import com.cytaria.jk.alarm.ui.alarm.util.TimeUtils

class StopWatchAdapter : BaseQuickAdapter<Lap, BaseViewHolder>(R.layout.layout_lap_item) {


    override fun convert(holder: BaseViewHolder, item: Lap) {
        holder.setText(R.id.lap_lap, "计次" + item.id)
        holder.setText(R.id.lap_total, TimeUtils.formatStopwatchTime(item.totalTime))
        holder.setText(R.id.lap_elapsed, TimeUtils.formatStopwatchTime(item.lapTime))
    }
}
