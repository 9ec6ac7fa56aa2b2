/*
 * Shows a short toast from any thread, using the application context and first switching to the
 * main thread.
 */
package com.cytaria.jk.alarm.util

import android.widget.Toast
import com.cytaria.jk.alarm.jkapp.JkMyApplication

object ToastUtils {
    fun showShort(text: CharSequence) {
        ThreadUtils.runOnUiThread { Toast.makeText(JkMyApplication.getContext(), text, Toast.LENGTH_SHORT).show() }
    }
}
