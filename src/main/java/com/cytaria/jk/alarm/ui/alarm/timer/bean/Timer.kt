package com.cytaria.jk.alarm.ui.alarm.timer.bean

/** timerTime in seconds. */
data class Timer(var id: Int, var label: String, var timerTime: Int)
