package com.cytaria.jk.alarm.util

import com.cytaria.jk.alarm.jkapp.JkMyApplication

object AppUtils {
    fun getAppVersionName(): String {
        val context = JkMyApplication.getContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
