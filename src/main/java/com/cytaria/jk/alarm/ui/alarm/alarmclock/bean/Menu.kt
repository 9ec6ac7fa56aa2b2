package com.cytaria.jk.alarm.ui.alarm.alarmclock.bean

/** A drawer row: its name and icon resource. */
data class Menu(val name: String, val resource: Int)
