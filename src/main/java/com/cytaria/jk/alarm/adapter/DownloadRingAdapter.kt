/*
 * Fills ring rows with the title and a line of singer, duration in seconds and listen count. Taps
 * on a row's download text go to one optional Linstener, registered through setSetListener.
 */
package com.cytaria.jk.alarm.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.bean.ColumnListBean
import com.cytaria.jk.alarm.ui.alarm.util.UnitUtils

class DownloadRingAdapter :
    BaseQuickAdapter<ColumnListBean.Data, BaseViewHolder>(R.layout.layout_ring_item) {

    private var mLinstener: Linstener? = null

    fun setSetListener(linstener: Linstener?) {
        mLinstener = linstener
    }

    override fun convert(holder: BaseViewHolder, item: ColumnListBean.Data) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(
            R.id.tv_name,
            "${item.singer} | ${item.duration}s | ${UnitUtils.getNumberWan(item.listencount)}万"
        )
        val tvDownload = holder.getView<TextView>(R.id.tv_download)
        // The click closure captures this row's item, and a null listener means taps do nothing.
        tvDownload.setOnClickListener {
            if (mLinstener != null) {
                mLinstener?.onClick(item)
            }
        }

    }

    /**
     * Callback that receives the data item of the row whose download text was tapped.
     */
    interface Linstener {
        fun onClick(item: ColumnListBean.Data)
    }
}
