package com.cytaria.jk.alarm.ui.alarm.util

import android.content.Context
import com.cytaria.jk.alarm.jkapp.JkMyApplication
import com.cytaria.jk.alarm.ui.alarm.worldtime.model.CityItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The chosen world-clock cities, kept as JSON in SharedPreferences. */
object ZonesTimeUtils {
    private const val KEY = "city_list"

    private fun prefs() = JkMyApplication.getContext().getSharedPreferences("zones_time", Context.MODE_PRIVATE)

    fun getCityList(): ArrayList<CityItem> {
        val json = prefs().getString(KEY, null) ?: return ArrayList()
        return Gson().fromJson(json, object : TypeToken<ArrayList<CityItem>>() {}.type)
    }

    private fun save(list: List<CityItem>) = prefs().edit().putString(KEY, Gson().toJson(list)).apply()

    /** Gives the city the next free id (the local row is 0) and appends it. */
    fun insertCity(cityItem: CityItem) {
        val list = getCityList()
        cityItem.id = (list.maxOfOrNull { it.id } ?: 0) + 1
        list.add(cityItem)
        save(list)
    }

    fun deleteCityList(cityItem: CityItem) {
        val list = getCityList()
        list.removeAll { it.id == cityItem.id }
        save(list)
    }
}
