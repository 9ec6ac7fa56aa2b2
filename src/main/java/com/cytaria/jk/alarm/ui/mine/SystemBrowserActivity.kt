/*
 * Launches a fixed browser package if it is installed, then finishes either way; when
 * getLaunchIntentForPackage returns null, nothing opens.
 */
package com.cytaria.jk.alarm.ui.mine

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * 调用系统浏览器
 */
class SystemBrowserActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val packageName = "com.heytap.browser"
        var intent = packageManager.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            startActivity(intent)
        }
        finish()
    }
}
