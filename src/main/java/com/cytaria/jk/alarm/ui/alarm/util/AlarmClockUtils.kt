package com.cytaria.jk.alarm.ui.alarm.util

import android.content.Context
import com.cytaria.jk.alarm.jkapp.JkMyApplication
import com.cytaria.jk.alarm.ui.alarm.alarmclock.bean.Alarm
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The saved alarms, kept as JSON in SharedPreferences. */
object AlarmClockUtils {
    private const val KEY = "alarm_list"

    interface DeleteAlarmListener {
        fun onSuccess()
    }

    private fun prefs() = JkMyApplication.getContext().getSharedPreferences("alarm_clock", Context.MODE_PRIVATE)

    fun getAlarmList(): ArrayList<Alarm> {
        val json = prefs().getString(KEY, null) ?: return ArrayList()
        return Gson().fromJson(json, object : TypeToken<ArrayList<Alarm>>() {}.type)
    }

    fun getAlarm(id: Int): Alarm? = getAlarmList().firstOrNull { it.id == id }

    private fun save(list: List<Alarm>) = prefs().edit().putString(KEY, Gson().toJson(list)).apply()

    /** Adds the alarm, or replaces the saved one with the same id (the edit screen saves through here too). */
    fun insertAlarm(alarm: Alarm) {
        val list = getAlarmList()
        val i = list.indexOfFirst { it.id == alarm.id }
        if (i >= 0) list[i] = alarm else list.add(alarm)
        save(list)
    }

    /** Replaces the saved alarm with the same id; a deleted one stays deleted. */
    fun updateAlarm(alarm: Alarm) {
        val list = getAlarmList()
        val i = list.indexOfFirst { it.id == alarm.id }
        if (i >= 0) {
            list[i] = alarm
            save(list)
        }
    }

    fun deleteAlarm(id: Int, listener: DeleteAlarmListener) {
        val list = getAlarmList()
        if (list.removeAll { it.id == id }) {
            save(list)
            listener.onSuccess()
        }
    }

    fun deleteAlarmList(alarm: Alarm) {
        val list = getAlarmList()
        list.removeAll { it.id == alarm.id }
        save(list)
    }
}
