/*
 * Declares a one-method callback interface whose single method receives an Alarm.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock.interfaces

import com.cytaria.jk.alarm.ui.alarm.alarmclock.bean.Alarm

interface ToggleAlarmInterface {
    fun alarmToggled(alarm:Alarm)
}
