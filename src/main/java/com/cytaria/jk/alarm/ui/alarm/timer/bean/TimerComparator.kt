package com.cytaria.jk.alarm.ui.alarm.timer.bean

/** Shorter presets first; equal lengths by id. */
class TimerComparator : Comparator<Timer> {
    override fun compare(t0: Timer, t1: Timer): Int =
        if (t0.timerTime != t1.timerTime) t0.timerTime.compareTo(t1.timerTime) else t0.id.compareTo(t1.id)
}
