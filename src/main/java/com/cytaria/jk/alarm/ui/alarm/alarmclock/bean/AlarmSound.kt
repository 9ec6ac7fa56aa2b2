/*
 * A system alarm sound, as RingUtil.getAlarmSounds reads it: the ringtone cursor's id, its title
 * and its ringtone uri as a string.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock.bean

data class AlarmSound(val id: Int, val title: String, val uri: String)
