/*
 * Stores the tapped ring on the activity, then requests permission with the downloadRing type so
 * that a grant starts the download.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import com.cytaria.jk.alarm.adapter.DownloadRingAdapter
import com.cytaria.jk.alarm.bean.ColumnListBean

//铃声下载点击
class RingAdapterClickListener(val owner: RingListCallback) : DownloadRingAdapter.Linstener {
    override fun onClick(bean: ColumnListBean.Data) {
        owner.activity.mAudioBean = bean
        owner.activity.checkAndRequestPermission("downloadRing")
    }
}
