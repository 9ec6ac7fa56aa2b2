package com.cytaria.jk.alarm.util

import android.content.Context
import android.content.SharedPreferences
import com.cytaria.jk.alarm.jkapp.JkMyApplication

class SPUtils private constructor(private val prefs: SharedPreferences) {

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun put(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    companion object {
        fun getInstance(name: String = "spUtils"): SPUtils =
            SPUtils(JkMyApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
