package com.cytaria.jk.alarm.util

import android.util.Log

object LogUtils {
    private const val TAG = "JkAlarm"

    fun eTag(tag: String, vararg contents: Any?) {
        Log.e(tag, contents.joinToString(" "))
    }

    fun d(content: Any?) {
        Log.d(TAG, content.toString())
    }

    fun e(content: Any?) {
        Log.e(TAG, content.toString())
    }
}
