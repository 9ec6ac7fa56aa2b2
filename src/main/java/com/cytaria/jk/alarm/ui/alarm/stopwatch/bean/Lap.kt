/*
 * One stopwatch lap: an id, the lap's own time and the running total when it ended.
 */
package com.cytaria.jk.alarm.ui.alarm.stopwatch.bean

data class Lap(val id: Int, val lapTime: Long, val totalTime: Long)
