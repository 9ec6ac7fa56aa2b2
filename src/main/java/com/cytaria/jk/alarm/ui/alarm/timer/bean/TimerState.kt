package com.cytaria.jk.alarm.ui.alarm.timer.bean

/** Not sealed: TimerJkFragment's `when` statements cover only some states. tick = seconds left. */
abstract class TimerState {
    object Idle : TimerState()
    class Start(val tick: Int) : TimerState()
    class Pause(val tick: Int) : TimerState()
    class Running(val tick: Int) : TimerState()
    class Paused(val tick: Int) : TimerState()
    object Finish : TimerState()
    object Finished : TimerState()
}
