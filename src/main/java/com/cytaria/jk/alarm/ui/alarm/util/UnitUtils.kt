package com.cytaria.jk.alarm.ui.alarm.util

object UnitUtils {
    /** Snooze minutes for a seek bar position: the position itself, at least 1, so a minute value maps to itself. */
    fun getDelayMinute(progress: Int): Int = if (progress < 1) 1 else progress

    /** A count in units of 10,000 with one decimal: 12345 gives "1.2". */
    fun getNumberWan(listencount: Long): String = "${listencount / 10000}.${listencount % 10000 / 1000}"
}
