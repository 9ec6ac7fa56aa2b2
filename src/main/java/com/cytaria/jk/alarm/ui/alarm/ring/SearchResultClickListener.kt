/*
 * Stores the tapped column item as the activity's mAudioBean, then starts the activity's
 * permission check.
 */
package com.cytaria.jk.alarm.ui.alarm.ring

import app.column.adapter.ColumnPlainAdapter
import com.cytaria.jk.alarm.bean.ColumnListBean

class SearchResultClickListener(val activity: CoolRingActivity) : ColumnPlainAdapter.OnPlainColumnClickListener {

        override fun onClick(bean: ColumnListBean.Data) {
            activity.mAudioBean = bean
            activity.checkAndRequestPermission()
        }
    }
