/*
 * Keeps app settings in the "config" SharedPreferences and schedules alarms through AlarmManager.
 * getNextAlarmTime turns an alarm's minute of day and day mask into the next epoch time.
 * scheduleNextAlarm arms a broadcast to AlarmReceiver that carries the alarm id and formats the
 * wait. snoozeAlarm arms a second broadcast for the same alarm under request code -id, so a snooze
 * and the regular ring can both be pending; cancelAlarmClock clears both. getNextAlarm reads the
 * saved alarms from AlarmClockUtils. The timer state fields live only in memory, while the timer
 * flags and label id persist.
 */
package com.cytaria.jk.alarm.ui.alarm.util

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.jkapp.JkMyApplication
import com.cytaria.jk.alarm.receiver.AlarmReceiver
import com.cytaria.jk.alarm.ui.alarm.alarmclock.bean.Alarm
import com.cytaria.jk.alarm.ui.alarm.timer.bean.TimerState
import com.google.gson.Gson
import java.util.Calendar

/** App settings kept in SharedPreferences, and the alarm scheduling. Day bit i = 2^i, bit 0 = Monday. */
object Config {
    private fun ctx() = JkMyApplication.getContext()
    private fun prefs() = ctx().getSharedPreferences("config", Context.MODE_PRIVATE)

    /**
     * Monday comes first, so an index matches its day bit: index i is bit 2^i.
     */
    val weekDays = arrayListOf("一", "二", "三", "四", "五", "六", "日")
    private val dayNames = arrayOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")

    /**
     * If the system has no default alarm sound, the sound uri falls back to an empty string.
     */
    fun createNewAlarm() = Alarm(0, 7 * 60, 0, true, "", "默认铃声",
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)?.toString() ?: "", 80, 5)

    fun getProperDayDrawable(context: Context, selected: Boolean): Drawable =
        ContextCompat.getDrawable(context, if (selected) R.drawable.shape_day_selected else R.drawable.shape_day_normal)!!

    /**
     * For example, addBit(1, 4) gives 5 (Monday and Wednesday), and removeBit(5, 1) gives 4
     * (Wednesday only).
     */
    fun addBit(days: Int, bit: Int) = days or bit

    fun removeBit(days: Int, bit: Int) = days and bit.inv()

    /** Minutes since midnight, local time. */
    fun getCurrentDayMinutes(): Int {
        val c = Calendar.getInstance()
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)
    }

    /**
     * The stored integer reads 0 until it is first set.
     */
    var alarmId: Int
        get() = prefs().getInt("alarm_id", 0)
        set(v) = prefs().edit().putInt("alarm_id", v).apply()

    /** The last saved alarm: a new alarm starts from its sound, volume and snooze time. */
    var alarmLastConfig: Alarm?
        get() = prefs().getString("alarm_last_config", null)?.let { Gson().fromJson(it, Alarm::class.java) }
        set(v) = prefs().edit().putString("alarm_last_config", v?.let { Gson().toJson(it) }).apply()

    /** When the alarm rings next, strictly after now: the first selected weekday, or (days <= 0) today or tomorrow. */
    fun getNextAlarmTime(alarm: Alarm, now: Long = System.currentTimeMillis()): Long {
        val c = Calendar.getInstance()
        c.timeInMillis = now
        // The hour is taken mod 24, so a timeInMinutes of 1440 or more still gives a valid hour.
        c.set(Calendar.HOUR_OF_DAY, alarm.timeInMinutes / 60 % 24)
        c.set(Calendar.MINUTE, alarm.timeInMinutes % 60)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        // Up to eight candidate days: today, then each following day, so a weekly alarm whose time
        // has already passed today can still land on the same weekday next week.
        for (i in 0..7) {
            // Calendar numbers Sunday as 1 through Saturday as 7, so +5 mod 7 maps Monday (2) to
            // 0, Saturday (7) to 5 and Sunday (1) to 6.
            val day = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7
            // Example: a Monday-only alarm (days 1) at 7:00, checked on Monday at 8:00. Today's
            // 7:00 has passed, Tuesday through Sunday lack bit 0, and the eighth candidate, next
            // Monday at 7:00, breaks the loop.
            if (c.timeInMillis > now && (alarm.days <= 0 || alarm.days and (1 shl day) != 0)) break
            c.add(Calendar.DAY_OF_MONTH, 1)
        }
        return c.timeInMillis
    }

    /** "8小时30分钟": the wait rounded up to whole minutes. */
    fun formatTimeLeft(ms: Long): String {
        // The wait is rounded up to whole minutes. For example, 30,600,001 ms gives 511 minutes,
        // which formats as "8小时31分钟".
        val minutes = (ms + 59_999) / 60_000
        val d = minutes / 1440
        val h = minutes % 1440 / 60
        val m = minutes % 60
        // Minutes show when non-zero or when there are no days or hours, so 0 ms gives "0分钟" and
        // exactly 1440 minutes gives "1天" alone.
        return (if (d > 0) "${d}天" else "") + (if (h > 0) "${h}小时" else "") +
                (if (m > 0 || d + h == 0L) "${m}分钟" else "")
    }

    /**
     * The extra is ignored when Android matches intents, so only the request code tells the
     * regular and snooze PendingIntents apart. FLAG_UPDATE_CURRENT refreshes the extra on a
     * PendingIntent that already exists.
     */
    private fun pendingIntent(id: Int, requestCode: Int): PendingIntent {
        val intent = Intent(ctx(), AlarmReceiver::class.java).putExtra("alarm_id", id)
        return PendingIntent.getBroadcast(ctx(), requestCode, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * On Android 12 and later without exact-alarm permission, this falls back to
     * setAndAllowWhileIdle, which the system may deliver late. Otherwise setAlarmClock fires
     * exactly and has no show intent.
     */
    private fun arm(pi: PendingIntent, time: Long) {
        val am = ctx().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pi)
        } else {
            am.setAlarmClock(AlarmManager.AlarmClockInfo(time, null), pi)
        }
    }

    /** Arms the alarm's next ring (request code = its id) and returns the time left; showToast also shows it. */
    fun scheduleNextAlarm(alarm: Alarm, showToast: Boolean): String {
        // One now feeds both the search and the subtraction, so the time left matches the time
        // that was checked.
        val now = System.currentTimeMillis()
        val time = getNextAlarmTime(alarm, now)
        arm(pendingIntent(alarm.id, alarm.id), time)
        val left = formatTimeLeft(time - now)
        if (showToast) Toast.makeText(ctx(), "${left}后响铃", Toast.LENGTH_SHORT).show()
        return left
    }

    /** Rings the alarm again after its snooze time, beside its regular ring (request code = -id). */
    fun snoozeAlarm(alarm: Alarm) =
        arm(pendingIntent(alarm.id, -alarm.id), System.currentTimeMillis() + alarm.delayTimeInMinutes * 60_000L)

    /**
     * Fresh PendingIntents with the same request codes match the armed ones, so this cancels both
     * the regular ring and the snooze.
     */
    fun cancelAlarmClock(alarm: Alarm) {
        val am = ctx().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.cancel(pendingIntent(alarm.id, alarm.id))
        am.cancel(pendingIntent(alarm.id, -alarm.id))
    }

    /** The time left to the nearest enabled alarm still to ring, or "" when none is. */
    fun getNextAlarm(): String {
        val now = System.currentTimeMillis()
        // Enabled alarms count, except a days == -1 alarm whose minute has already passed today; a
        // days value of 0 still counts and rolls over to tomorrow.
        val next = AlarmClockUtils.getAlarmList()
            .filter { it.isEnabled && !(it.days == -1 && it.timeInMinutes <= getCurrentDayMinutes()) }
            .minOfOrNull { getNextAlarmTime(it, now) } ?: return ""
        return formatTimeLeft(next - now)
    }

    /**
     * 127 masks the seven day bits: 31 is bits 0 to 4 (Monday to Friday) and 96 is bits 5 and 6
     * (Saturday and Sunday). Any other mask lists its days, so 5 gives "周一 周三".
     */
    fun getAlarmSelectedDaysString(days: Int): CharSequence = when {
        days <= 0 -> "仅一次"
        days and 127 == 127 -> "每天"
        days and 127 == 31 -> "工作日"
        days and 127 == 96 -> "周末"
        else -> (0..6).filter { days and (1 shl it) != 0 }.joinToString(" ") { dayNames[it] }
    }

    /** Alarm theme: 0 default, 1 ink blue. */
    fun getStyle() = prefs().getInt("style", 0)

    fun setStyle(style: Int) = prefs().edit().putInt("style", style).apply()

    /** Default timer presets deleted by the user (1 阅读, 2 跑步). */
    var timerRead: Boolean
        get() = prefs().getBoolean("timer_read", false)
        set(v) = prefs().edit().putBoolean("timer_read", v).apply()
    /**
     * timerRun is stored under its own key, separately from timerRead.
     */
    var timerRun: Boolean
        get() = prefs().getBoolean("timer_run", false)
        set(v) = prefs().edit().putBoolean("timer_run", v).apply()

    /**
     * These only ever set the flags to true; clearing one takes the property setter.
     */
    fun setTimerRead() {
        timerRead = true
    }

    fun setTimerRun() {
        timerRun = true
    }

    /**
     * These three fields are not persisted, so they reset to 0, Idle and false whenever the
     * process starts.
     */
    var timerSeconds = 0
    var timerState: TimerState = TimerState.Idle
    var timerEnd = false
    /**
     * The stored value reads 2 until it is first set.
     */
    var timerLabelId: Int
        get() = prefs().getInt("timer_label_id", 2)
        set(v) = prefs().edit().putInt("timer_label_id", v).apply()

    /**
     * Cancels the posted notification with this id.
     */
    fun hideNotification(id: Int) =
        (ctx().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(id)
}
