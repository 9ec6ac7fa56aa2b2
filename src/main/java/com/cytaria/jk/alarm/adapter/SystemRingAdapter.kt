/*
 * Lists AlarmSound entries and marks the one whose uri equals the selected uri with select_yes,
 * and every other entry with select_no.
 */
package com.cytaria.jk.alarm.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.ui.alarm.alarmclock.bean.AlarmSound

class SystemRingAdapter : BaseQuickAdapter<AlarmSound, BaseViewHolder>(R.layout.layout_sound_item) {

    private var currentUri = ""

    /**
     * Rebinds every row so the old selection loses its mark and the new one gains it.
     */
    fun setSelectRing(uri: String) {
        currentUri = uri
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: AlarmSound) {
        holder.setText(R.id.tv_text, item.title)

        if (item.uri == currentUri) {
            holder.setImageResource(R.id.iv_select, R.mipmap.select_yes)
        } else {
            holder.setImageResource(R.id.iv_select, R.mipmap.select_no)
        }
    }
}
