package com.cytaria.jk.alarm.util

import android.content.Context
import android.content.SharedPreferences

/**
 * 键值存储，保存在 SharedPreferences 中，重启后仍在
 */
object MmkvUtil {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("mmkv", Context.MODE_PRIVATE)
    }

    fun getString(key: String): String = prefs.getString(key, "") ?: ""

    fun getLong(key: String): Long = prefs.getLong(key, 0L)

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun set(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
