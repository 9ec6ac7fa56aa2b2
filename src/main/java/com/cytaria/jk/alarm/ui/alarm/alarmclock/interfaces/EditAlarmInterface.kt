package com.cytaria.jk.alarm.ui.alarm.alarmclock.interfaces

interface EditAlarmInterface {
    /**
     * status is "add_alarm" after a save and "delete_alarm" after a delete.
     */
    fun edit(status:String)
}
