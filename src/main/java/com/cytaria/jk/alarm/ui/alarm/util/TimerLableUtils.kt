/*
 * Stores timer presets as one JSON array under "timer_list". Every change reads the whole list,
 * edits it and writes it back with apply. insertTimer appends without checking ids, so a repeated
 * id is stored twice: getTimerWithId then returns the first match, and deleteTimerList removes
 * every match.
 */
package com.cytaria.jk.alarm.ui.alarm.util

import android.content.Context
import com.cytaria.jk.alarm.jkapp.JkMyApplication
import com.cytaria.jk.alarm.ui.alarm.timer.bean.Timer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Timer presets in stored order, kept as JSON in SharedPreferences. */
object TimerLableUtils {
    private const val KEY = "timer_list"

    private fun prefs() = JkMyApplication.getContext().getSharedPreferences("timer_label", Context.MODE_PRIVATE)

    fun getTimerList(): ArrayList<Timer> {
        val json = prefs().getString(KEY, null) ?: return ArrayList()
        // The anonymous TypeToken subclass keeps the ArrayList<Timer> type, so Gson builds Timer
        // objects rather than maps.
        return Gson().fromJson(json, object : TypeToken<ArrayList<Timer>>() {}.type)
    }

    private fun save(list: List<Timer>) = prefs().edit().putString(KEY, Gson().toJson(list)).apply()

    fun getTimerWithId(id: Int): Timer? = getTimerList().firstOrNull { it.id == id }

    fun insertTimer(timer: Timer) {
        val list = getTimerList()
        list.add(timer)
        save(list)
    }

    fun deleteTimerList(id: Int) {
        val list = getTimerList()
        list.removeAll { it.id == id }
        save(list)
    }
}
