package com.cytaria.jk.alarm.util

import android.app.Application
import android.content.pm.PackageManager

object ChannelUtil {
    /** 渠道名取自 manifest 的 meta-data "CHANNEL"，没有时为 "official" */
    fun getChannel(app: Application): String =
        app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL") ?: "official"
}
