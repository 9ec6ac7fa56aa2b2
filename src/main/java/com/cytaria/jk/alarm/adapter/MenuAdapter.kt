/*
 * Shows each Menu as a row whose text comes from its name and whose icon comes from its resource
 * id; this adapter sets no click handling.
 */
package com.cytaria.jk.alarm.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.ui.alarm.alarmclock.bean.Menu

class MenuAdapter : BaseQuickAdapter<Menu, BaseViewHolder>(R.layout.layout_menu_item) {

    override fun convert(holder: BaseViewHolder, item: Menu) {
        holder.setText(R.id.tv_menu_name, item.name)
        holder.setImageResource(R.id.iv_icon, item.resource)
    }
}
