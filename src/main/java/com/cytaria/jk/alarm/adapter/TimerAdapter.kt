/*
 * Shows each Timer with its label and an icon chosen from the label text. In edit mode it also
 * shows a delete icon, whose taps report the row's position to one optional Linstener.
 */
package com.cytaria.jk.alarm.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.ui.alarm.timer.bean.Timer

class TimerAdapter() : BaseQuickAdapter<Timer, BaseViewHolder>(R.layout.layout_timer_item) {


    private var mLinstener: Linstener? = null
    private var isEdit = false
    fun setDeleteListener(linstener: Linstener?) {
        mLinstener = linstener
    }

    /**
     * Toggling edit mode rebinds all rows, so every delete icon appears or hides together.
     */
    fun setEditTimer(edit: Boolean) {
        isEdit = edit
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Timer) {
        holder.setText(R.id.tv_timer_label, item.label)

        // Labels containing the running or reading word get their own icon with the letter text
        // hidden; any other label shows its first character over the generic icon.
        if (item.label.contains("跑步")) {
            holder.setGone(R.id.tv_text, true)
            holder.setImageResource(R.id.iv_timer_icon, R.mipmap.icon_run)
        } else if (item.label.contains("阅读")) {
            holder.setGone(R.id.tv_text, true)
            holder.setImageResource(R.id.iv_timer_icon, R.mipmap.icon_read)
        } else {
            holder.setVisible(R.id.tv_text, true)
            val substring = item.label.substring(0, 1)
            holder.setText(R.id.tv_text, substring)
            holder.setImageResource(R.id.iv_timer_icon, R.mipmap.icon_other)
        }

        if (isEdit) {
            holder.setVisible(R.id.iv_delete, true)
        } else {
            holder.setGone(R.id.iv_delete, true)
        }

        val ivDelete = holder.getView<ImageView>(R.id.iv_delete)
        ivDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mLinstener != null) {
                    // adapterPosition is read at tap time rather than bind time, so the listener
                    // gets the row's current position.
                    mLinstener?.onClick(holder.adapterPosition)
                }
            }
        })
    }


    public interface Linstener {
        fun onClick(position: Int)
    }
}
