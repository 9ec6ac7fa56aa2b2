/*
 * Exercises the alarm core without its screens: day-bit arithmetic and repeat text, next-ring
 * calculation, time-left text, arming and cancelling through AlarmManager, dial-angle conversions,
 * world-clock zone times, the ringing screen's dismiss and snooze buttons, and alarm storage.
 * Robolectric supplies the application and a shadow AlarmManager, whose scheduled entries are
 * matched to alarms by their alarm_id extra. It also supplies a ShadowMediaPlayer that must be
 * given each sound before the ringing screen can play it. Alarms are built by a helper that starts
 * from Config.createNewAlarm and overrides id, time, days and label.
 */
package com.cytaria.jk.alarm.ui.alarm

import android.app.AlarmManager
import android.content.Context
import android.net.Uri
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.ui.alarm.alarmclock.ReminderJkActivity
import com.cytaria.jk.alarm.ui.alarm.alarmclock.bean.Alarm
import com.cytaria.jk.alarm.ui.alarm.util.AlarmClockUtils
import com.cytaria.jk.alarm.ui.alarm.util.Config
import com.cytaria.jk.alarm.ui.alarm.util.RingUtil
import com.cytaria.jk.alarm.ui.alarm.util.TimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AlarmLogicTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use fetches the shadow of the current AlarmManager service instead of
     * holding one captured when the field was built.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /**
     * Time is minutes since midnight, so 420 is 07:00. Days is a bit set running from 1 for Monday
     * to 64 for Sunday, or a negative value as in the one-shot cases below.
     */
    private fun alarm(id: Int, minutes: Int, days: Int) =
        Config.createNewAlarm().apply { this.id = id; timeInMinutes = minutes; this.days = days; label = "闹钟$id" }

    /**
     * Reads the alarm_id extra from the Intent saved in the shadow PendingIntent, giving 0 when
     * the extra is absent, so a scheduled entry can be tied to its alarm.
     */
    private fun ShadowAlarmManager.ScheduledAlarm.alarmId() = shadowOf(operation).savedIntent.getIntExtra("alarm_id", 0)

    /**
     * clear() first zeroes seconds and milliseconds so results compare exactly with computed
     * trigger times; mo is a zero-based Calendar month constant.
     */
    private fun at(y: Int, mo: Int, d: Int, h: Int, mi: Int) =
        Calendar.getInstance().apply { clear(); set(y, mo, d, h, mi) }.timeInMillis

    @Test
    fun dayBitsAndRepeatText() {
        assertEquals(listOf("一", "二", "三", "四", "五", "六", "日"), Config.weekDays)
        // 31 sets bits 1, 2, 4, 8 and 16, Monday to Friday, which reads as the workday text.
        assertEquals("工作日", Config.getAlarmSelectedDaysString(31))
        // Adding 32 and 64 to 31 gives 127, all seven days.
        assertEquals("每天", Config.getAlarmSelectedDaysString(Config.addBit(Config.addBit(31, 32), 64)))
        // 7 is Monday to Wednesday; removing bit 2 leaves 5, Monday and Wednesday.
        assertEquals("周一 周三", Config.getAlarmSelectedDaysString(Config.removeBit(7, 2)))
        assertEquals("仅一次", Config.getAlarmSelectedDaysString(-2))
        // Wednesday 2025-06-04 08:00: a Monday-only 07:00 alarm rings next Monday, a weekday 09:00 one today,
        // a one-shot 07:00 (-2) tomorrow.
        val wed = at(2025, Calendar.JUNE, 4, 8, 0)
        assertEquals(at(2025, Calendar.JUNE, 9, 7, 0), Config.getNextAlarmTime(alarm(1, 420, 1), wed))
        assertEquals(at(2025, Calendar.JUNE, 4, 9, 0), Config.getNextAlarmTime(alarm(1, 540, 31), wed))
        assertEquals(at(2025, Calendar.JUNE, 5, 7, 0), Config.getNextAlarmTime(alarm(1, 420, -2), wed))
    }

    @Test
    fun timeLeftTextAndArming() {
        // 510 minutes splits into 8 hours and 30 minutes.
        assertEquals("8小时30分钟", Config.formatTimeLeft(510 * 60_000L))
        // 29 minutes plus 1 ms shows as 30 minutes, so any leftover part of a minute counts as a
        // whole one.
        assertEquals("30分钟", Config.formatTimeLeft(29 * 60_000L + 1))
        // 26 hours becomes 1 day and 2 hours, with the zero minutes left out.
        assertEquals("1天2小时", Config.formatTimeLeft(26 * 3_600_000L))
        // Ninety minutes from now, wrapped past midnight by % 1440, on all days (127) so the next
        // ring always falls within the coming day.
        val a = alarm(7, (Config.getCurrentDayMinutes() + 90) % 1440, 127)
        val text = Config.scheduleNextAlarm(a, false)
        val next = alarms.peekNextScheduledAlarm()!!
        assertEquals(7, next.alarmId())
        assertEquals(Config.getNextAlarmTime(a), next.triggerAtMs)
        // Either value is accepted because the seconds already gone in the current minute can
        // bring the remainder below 90 minutes.
        assertTrue(text, text == "1小时30分钟" || text == "1小时29分钟")
        // Cancelling must remove the only scheduled entry, leaving the shadow queue empty.
        Config.cancelAlarmClock(a)
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun angleAndTimeRoundTrip() {
        // Every minute of the day survives the hour-dial round trip when snapping is off.
        for (m in 0 until 1440) assertEquals("${m / 60}:${m % 60}", TimeUtils.getAngleToTime(TimeUtils.getFloatAngle(m / 60, m % 60), false))
        // With snapping on, 07:03 comes back as 7:5, moved to a five-minute step.
        assertEquals("7:5", TimeUtils.getAngleToTime(TimeUtils.getFloatAngle(7, 3), true))
        // An angle just under a full turn wraps to midnight instead of reading as 24:00.
        assertEquals("0:0", TimeUtils.getAngleToTime(359.9f, true))
        // Every minute-and-second pair of an hour survives the minute-dial round trip.
        for (s in 0 until 3600) assertEquals("${s / 60}:${s % 60}", TimeUtils.getMinuteAngleToTime(TimeUtils.getMinuteFloatAngle(s / 60, s % 60)))
    }

    @Test
    fun zoneNamesOfLocalRowAndCities() {
        val saved = TimeZone.getDefault()
        try {
            // The default zone is changed only for this test and put back in finally, so later
            // tests see the original zone.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
            val local = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
            // The local row passes its short display name, not a zone id, and must still get the
            // same time as the Shanghai id.
            assertEquals(TimeUtils.getZonesTime("Asia/Shanghai"), TimeUtils.getZonesTime(local))
            val tokyo = TimeUtils.getZonesTime("Asia/Tokyo").split(":")[0].toInt()
            // Tokyo is nine hours ahead of UTC, taken modulo 24 in case the addition crosses
            // midnight.
            assertEquals((TimeUtils.getZonesTime("UTC").split(":")[0].toInt() + 9) % 24, tokyo)
            assertEquals(2, TimeUtils.getFormattedDate("Asia/Tokyo").split("-").size)
        } finally {
            TimeZone.setDefault(saved)
        }
    }

    /**
     * Stores the alarm and registers its sound with ShadowMediaPlayer as 1000 ms long with no
     * preparation delay. It then opens the ringing screen for that alarm id and checks that it
     * rings. Finally it presses button and checks that playback stopped and the screen finished.
     */
    private fun ring(a: Alarm, button: Int): ReminderJkActivity {
        AlarmClockUtils.insertAlarm(a)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(a.soundUri)), ShadowMediaPlayer.MediaInfo(1000, 0))
        val intent = android.content.Intent(app, ReminderJkActivity::class.java).putExtra("alarm_id", a.id)
        val activity = Robolectric.buildActivity(ReminderJkActivity::class.java, intent).setup().get()
        assertTrue(RingUtil.isPlaying)
        activity.findViewById<android.view.View>(button).performClick()
        assertFalse(RingUtil.isPlaying)
        assertTrue(activity.isFinishing)
        return activity
    }

    @Test
    fun oneShotSwitchesOffAfterRinging() {
        // An alarm with days -1 set to the current minute; after closing it must be stored as off
        // with nothing left armed.
        ring(alarm(3, Config.getCurrentDayMinutes(), -1), R.id.tv_reminder_close)
        assertFalse(AlarmClockUtils.getAlarm(3)!!.isEnabled)
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun repeatingIsArmedForNextDayAndSnoozeRingsAgain() {
        // Taken before ringing so both trigger offsets below are measured from it.
        val before = System.currentTimeMillis()
        ring(alarm(4, Config.getCurrentDayMinutes(), 127).apply { delayTimeInMinutes = 10 }, R.id.tv_reminder_snooze)
        assertTrue(AlarmClockUtils.getAlarm(4)!!.isEnabled)
        val scheduled = alarms.scheduledAlarms.sortedBy { it.triggerAtMs }
        assertEquals(listOf(4, 4), scheduled.map { it.alarmId() })
        // The snooze fires ten minutes later, with five seconds of slack for time spent in the
        // test.
        assertTrue(scheduled[0].triggerAtMs - before in 10 * 60_000L..10 * 60_000L + 5_000)
        // The other entry is the regular ring: today's minute has already begun, so the next one
        // is a day away, less at most one minute.
        assertTrue(scheduled[1].triggerAtMs - before in 23 * 3_600_000L..24 * 3_600_000L)
    }

    @Test
    fun alarmsKeptAcrossReadsAndDeletedById() {
        AlarmClockUtils.insertAlarm(alarm(1, 420, 31))
        AlarmClockUtils.insertAlarm(alarm(2, 480, -1))
        // Same id 1 again, so this replaces the first record instead of adding one; the list keeps
        // id 1 first with the new label and time.
        AlarmClockUtils.insertAlarm(alarm(1, 450, 31).apply { label = "改名" })
        val list = AlarmClockUtils.getAlarmList()
        assertEquals(listOf(1, 2), list.map { it.id })
        assertEquals("改名", list[0].label)
        assertEquals(450, list[0].timeInMinutes)
        var deleted = 0
        val listener = object : AlarmClockUtils.DeleteAlarmListener { override fun onSuccess() { deleted++ } }
        AlarmClockUtils.deleteAlarm(2, listener)
        // Deleting an id that is already gone must not call onSuccess again, hence the count of 1.
        AlarmClockUtils.deleteAlarm(2, listener)
        assertEquals(1, deleted)
        assertEquals(listOf(1), AlarmClockUtils.getAlarmList().map { it.id })
    }
}
