package com.cytaria.jk.alarm.ui.alarm.alarmclock.interfaces

interface EditAlarmInterface {
    /**
     * Only the alarm's id is passed, not the Alarm object itself.
     */
    fun edit(alarmId:String)
}
