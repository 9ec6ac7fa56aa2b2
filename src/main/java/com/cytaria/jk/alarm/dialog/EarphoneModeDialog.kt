/*
 * Shows a switch loaded from the stored earphone_mode flag and written back to it. Each toggle is
 * saved at once, and the OK button only closes the dialog.
 */
package com.cytaria.jk.alarm.dialog

import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentActivity
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.util.MmkvUtil

/**
 * Earphone mode on/off, kept in MmkvUtil under "earphone_mode".
 */
class EarphoneModeDialog(activity: FragmentActivity) : AppCompatDialog(activity) {
    init {
        setContentView(R.layout.dialog_earphone_mode)
        val switch = findViewById<Switch>(R.id.sw_earphone_mode)!!
        switch.isChecked = MmkvUtil.getBoolean("earphone_mode")
        // Because each change is saved immediately, closing without pressing OK still keeps the
        // choice.
        switch.setOnCheckedChangeListener { _, checked -> MmkvUtil.set("earphone_mode", checked) }
        findViewById<TextView>(R.id.tv_earphone_ok)!!.setOnClickListener { dismiss() }
    }
}
