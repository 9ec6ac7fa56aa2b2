/*
 * Opens the system Settings screen and finishes at once, showing no UI of its own.
 */
package com.cytaria.jk.alarm.ui.home

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity

class EmptyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       startActivity(Intent(Settings.ACTION_SETTINGS))
        finish()
    }
}
