/*
 * Renders each CityItem with its nickname, the date, the current time in its zone, and a
 * CirclePicker angle taken from that time. All of these are computed from the zone name at bind
 * time.
 */
package com.cytaria.jk.alarm.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.jkalarmclock.widget.CirclePicker
import com.cytaria.jk.alarm.ui.alarm.util.TimeUtils
import com.cytaria.jk.alarm.ui.alarm.worldtime.model.CityItem

class TimeZonesAdapter : BaseQuickAdapter<CityItem, BaseViewHolder>(R.layout.layout_times_item) {

    override fun convert(holder: BaseViewHolder, item: CityItem) {

        // Only the first two pieces are shown, with a line break after the separator: "A/B/C"
        // becomes "A/" and "B" on two lines.
        if (item.nickName.contains("/")) {
            val split = item.nickName.split("/")
            holder.setText(R.id.tv_title, "${split[0]}/\n${split[1]}")
        } else if (item.nickName.contains("、")) {
            val split = item.nickName.split("、")
            holder.setText(R.id.tv_title, "${split[0]}、\n${split[1]}")
        } else {
            holder.setText(R.id.tv_title, item.nickName)
        }
        val split: List<String> = TimeUtils.getFormattedDate(item.zoneName).split("-")
        // Day and month are set only when the formatted date splits into exactly two parts on a
        // hyphen.
        if (split.size == 2) {
            holder.setText(R.id.tv_day, split[0])
            holder.setText(R.id.tv_month, split[1])
        }

        val zonesTime = TimeUtils.getZonesTime(item.zoneName)
        holder.setText(R.id.tv_time, zonesTime)
        val times = zonesTime.split(":")
        // The picker is set only when the time text splits into exactly two colon-separated
        // fields.
        if (times.size == 2) {
            val circlePicker = holder.getView<CirclePicker>(R.id.circle_picker)
            val floatAngle = TimeUtils.getFloatAngle(times[0].toInt(), times[1].toInt())
            circlePicker.setInitialTime(floatAngle)
        }

    }

}
