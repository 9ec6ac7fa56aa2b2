package com.cytaria.jk.alarm.receiver

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cytaria.jk.alarm.ui.alarm.alarmclock.ReminderJkActivity

/**
 * Started from a receiver context, which has no task of its own, so a new task is required.
 */
class AlarmReceiver : BroadcastReceiver() {
    @SuppressLint("NewApi")
    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getIntExtra("alarm_id", -1)
        val intentJk = Intent(context, ReminderJkActivity::class.java)
        intentJk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intentJk.putExtra("alarm_id", id)
        context.startActivity(intentJk)
    }
}
