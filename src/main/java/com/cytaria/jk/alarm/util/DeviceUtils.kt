package com.cytaria.jk.alarm.util

import android.os.Build

object DeviceUtils {
    fun getManufacturer(): String = Build.MANUFACTURER ?: ""
}
