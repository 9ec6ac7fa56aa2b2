/*
 * Runs a task on the main thread: at once when the caller is already on it, otherwise by posting
 * it to the main looper's queue to run later.
 */
package com.cytaria.jk.alarm.util

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else mainHandler.post(runnable)
    }
}
