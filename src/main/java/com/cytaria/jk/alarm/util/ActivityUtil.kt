package com.cytaria.jk.alarm.util

import android.app.Activity

/** 已打开的 Activity 栈 */
class ActivityUtil private constructor() {
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        if (!activity.isFinishing) activity.finish()
    }

    companion object {
        private val instance = ActivityUtil()
        fun getInstance(): ActivityUtil = instance
    }
}
