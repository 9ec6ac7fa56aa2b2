/*
 * Stores the tapped column entry on the activity, then runs its permission check.
 */
package com.cytaria.jk.alarm.ui.alarm.ring

import com.cytaria.jk.alarm.bean.ColumnListBean
import app.column.adapter.ColumnAdapter

open class ColumnClickListener(val activity: CoolRingActivity) : ColumnAdapter.OnColumnClickListener {
    override fun onClick(bean: ColumnListBean.Data) {
        // The bean is set before the permission check so that the check's follow-up sees the new
        // selection.
        activity.mAudioBean = bean
        activity.checkAndRequestPermission()
    }
}
