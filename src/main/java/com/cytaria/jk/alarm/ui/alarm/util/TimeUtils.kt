package com.cytaria.jk.alarm.ui.alarm.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

/**
 * Times and dial angles. Angles are degrees, 0 at the top, clockwise: the clock dial turns once in 24 hours
 * (0.25° a minute), the timer dial once in 60 minutes (0.1° a second).
 */
object TimeUtils {

    /** "mm:ss.SS", or "HH:mm:ss.SS" from one hour on. */
    fun formatStopwatchTime(ms: Long): String {
        val h = ms / 3_600_000
        val m = ms / 60_000 % 60
        val s = ms / 1000 % 60
        val cs = ms % 1000 / 10
        return if (h > 0) String.format("%02d:%02d:%02d.%02d", h, m, s, cs) else String.format("%02d:%02d.%02d", m, s, cs)
    }

    /** Seconds since local midnight. */
    fun getPassedSeconds(): Int {
        val c = Calendar.getInstance()
        return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND)
    }

    /** A TimeZone id ("Asia/Tokyo", "GMT+08:00"), or the local zone's short name as the local row carries it. */
    private fun zone(zoneName: String): TimeZone {
        val local = TimeZone.getDefault()
        return if (zoneName == local.getDisplayName(false, TimeZone.SHORT) || zoneName == local.getDisplayName(true, TimeZone.SHORT))
            local else TimeZone.getTimeZone(zoneName)
    }

    private fun format(pattern: String, zone: TimeZone) =
        SimpleDateFormat(pattern, Locale.CHINA).apply { timeZone = zone }.format(System.currentTimeMillis())

    /** "HH:mm" in that zone. */
    fun getZonesTime(zoneName: String): String = format("HH:mm", zone(zoneName))

    /** "今天-6月5日 周四": the day against the local date, then the date in that zone. */
    fun getFormattedDate(zoneName: String): String {
        val z = zone(zoneName)
        val diff = format("yyyyMMdd", z).toInt().compareTo(format("yyyyMMdd", TimeZone.getDefault()).toInt())
        val day = when {
            diff > 0 -> "明天"
            diff < 0 -> "昨天"
            else -> "今天"
        }
        return day + "-" + format("M月d日 EEE", z)
    }

    private fun norm(angle: Float) = ((angle % 360f) + 360f) % 360f

    fun getFloatAngle(hour: Int, minute: Int): Float = ((hour % 24) * 60 + minute) * 0.25f

    /** "H:M" for a clock-dial angle; a drag (isDrag) snaps to 5 minutes, a set angle keeps its minute. */
    fun getAngleToTime(angle: Float, isDrag: Boolean): String {
        var minutes = (norm(angle) * 4).roundToInt()
        if (isDrag) minutes = (minutes + 2) / 5 * 5
        minutes %= 1440
        return "${minutes / 60}:${minutes % 60}"
    }

    fun getMinuteFloatAngle(min: Int, sec: Int): Float = (min * 60 + sec) * 0.1f

    /** "m:s" for a timer-dial angle. */
    fun getMinuteAngleToTime(angle: Float): String {
        val seconds = (norm(angle) * 10).roundToInt() % 3600
        return "${seconds / 60}:${seconds % 60}"
    }
}
