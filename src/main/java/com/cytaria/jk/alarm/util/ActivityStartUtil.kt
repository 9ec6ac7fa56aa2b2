package com.cytaria.jk.alarm.util

import android.app.Activity

object ActivityStartUtil {
    /** 取消 Activity 启动时的切换动画 */
    fun cancle(activity: Activity) {
        activity.overridePendingTransition(0, 0)
    }
}
