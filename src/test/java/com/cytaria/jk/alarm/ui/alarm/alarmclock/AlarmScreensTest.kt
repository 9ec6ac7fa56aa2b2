/*
 * Drives the alarm screens through Robolectric: the first-alarm guide, the alarm list fragment
 * hosted in a plain FragmentActivity, and the add/edit activity. Each test works the widgets and
 * dialogs the way a user would and calls idle() so posted work runs on the main looper. It then
 * checks the outcome through AlarmClockUtils storage and the number of AlarmManager entries. The
 * editor takes its alarm and its EditAlarmInterface from static fields set before launch, and the
 * callback's status strings are collected in events. Most tests that save grant storage first; one
 * shows what happens when storage is refused.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.jkalarmclock.widget.CirclePicker
import com.cytaria.jk.alarm.ui.alarm.alarmclock.bean.Alarm
import com.cytaria.jk.alarm.ui.alarm.alarmclock.interfaces.EditAlarmInterface
import com.cytaria.jk.alarm.ui.alarm.util.AlarmClockUtils
import com.cytaria.jk.alarm.ui.alarm.util.Config
import com.cytaria.jk.alarm.ui.jkguide.JkGuideView
import com.cytaria.jk.alarm.ui.mine.ProtectJkActivity
import com.cytaria.jk.alarm.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AlarmScreensTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Granted through the shadow application in the tests that save, so no permission request
     * interrupts them.
     */
    private val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    private val events = mutableListOf<String>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id)!!.performClick()
    private fun alarms() = AlarmClockUtils.getAlarmList()
    /**
     * Counts entries in the shadow AlarmManager, that is, how many alarms are currently armed.
     */
    private fun armed() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.size
    /**
     * single() fails unless exactly one alarm is stored; the mixed list lets one assertEquals
     * check id, minutes, days and on/off together.
     */
    private fun saved() = alarms().single().run { listOf(id, timeInMinutes, days, isEnabled()) }

    /** Touches the dial on its ring at 3 o'clock (90 degrees); true when the dial took the touch. */
    private fun dragTo3(p: CirclePicker): Boolean {
        // An inset of a sixteenth of the width keeps the touch on the ring: for a 320 px dial, x
        // is 300.
        val x = p.width - p.width / 16f
        val y = p.height / 2f
        val t = SystemClock.uptimeMillis()
        // Only the ACTION_DOWN result is kept, since it shows whether the dial accepted the
        // gesture at all.
        val took = p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
        return took
    }

    /** The alarm list in a host activity, and its first row. */
    private fun listScreen() = Robolectric.buildActivity(FragmentActivity::class.java).setup().also {
        // commitNow attaches the fragment at once so its views exist for lookups; idle() then runs
        // what its setup posted.
        it.get().supportFragmentManager.beginTransaction().add(android.R.id.content, AlarmClockJkFragment.newInstance(null)).commitNow()
        idle()
    }
    /**
     * Fails on the null check if the list has no bound holder at position 0.
     */
    private fun FragmentActivity.row() = findViewById<RecyclerView>(R.id.rcv_alarm_list)!!.findViewHolderForAdapterPosition(0)!!.itemView

    private fun editScreen(alarm: Alarm): AddAlarmJkActivity {
        // Set before the activity is built so both are in place when it starts; the callback
        // records each status in events.
        AddAlarmJkActivity.alarm = alarm
        AddAlarmJkActivity.editAlarmInterface = object : EditAlarmInterface {
            override fun edit(status: String) { events += status }
        }
        // windowFocusChanged(true) delivers window focus as a device would once the screen is
        // shown.
        return Robolectric.buildActivity(AddAlarmJkActivity::class.java).setup().windowFocusChanged(true).get()
    }

    @Test
    fun firstAlarmGuideSavesAlarmOneAtTheDialledTime() {
        shadowOf(app).grantPermissions(*storage)
        val a = Robolectric.buildActivity(FirstAddAlarmJkActivity::class.java).setup().get()
        dialogClick(R.id.tv_open) // the permission notice opens ProtectJkActivity
        assertEquals(ProtectJkActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        val timer = a.findViewById<CirclePicker>(R.id.timer)!!
        assertFalse(dragTo3(timer)) // locked until the screen is tapped
        a.findViewById<View>(R.id.iv_screen)!!.performClick()
        assertTrue(dragTo3(timer))
        // Touching at 90 degrees of a full turn shows hour 06, so the dial spans 24 hours: 90 /
        // 360 × 24 = 6.
        assertEquals("06", a.findViewById<TextView>(R.id.tv_hour)!!.text.toString())
        a.findViewById<View>(R.id.ll_selected_time)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<NumberPicker>(R.id.np_hour)!!.value = 7
        ShadowDialog.getLatestDialog().findViewById<NumberPicker>(R.id.np_minute)!!.value = 30
        dialogClick(R.id.tv_sure)
        a.findViewById<View>(R.id.tv_add)!!.performClick()
        idle()
        // 7:30 from the number pickers becomes 450 minutes; the guide's alarm gets id 1, Monday to
        // Friday (31), and is on.
        assertEquals(listOf(1, 450, 31, true), saved())
        assertTrue(a.isFinishing)
    }

    @Test
    fun firstAlarmDeniedStorageStillSavesOnCancel() {
        val a = Robolectric.buildActivity(FirstAddAlarmJkActivity::class.java).setup().get()
        // Storage was not granted in this test, so tapping add leads to a permission request.
        a.findViewById<View>(R.id.tv_add)!!.performClick()
        idle()
        val req = shadowOf(a).lastRequestedPermission
        // The request is answered by hand with every permission denied.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
            IntArray(req.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        // A refusal alone saves nothing; the alarm appears only once the dialog that follows is
        // cancelled.
        assertTrue(alarms().isEmpty())
        dialogClick(R.id.tv_cancel)
        // The dial was never moved, so the saved time is the 07:00 default of 420.
        assertEquals(listOf(1, 420, 31, true), saved())
    }

    @Test
    fun listShowsRepeatAndTimeLeftAndTheSwitchCancelsAndReArms() {
        // A stored, enabled 07:30 weekday alarm, so the list arms it once on showing.
        AlarmClockUtils.insertAlarm(Alarm(1, 450, 31, true, "闹钟1", "默认铃声", "", 80, 5))
        val a = listScreen().get()
        fun text(id: Int) = a.row().findViewById<TextView>(id)!!.text.toString()
        assertEquals(Config.getAlarmSelectedDaysString(31).toString(), text(R.id.tv_cycle))
        // While the alarm is on, the state line is a countdown ending in the ringing suffix.
        assertTrue(text(R.id.tv_state).endsWith("后响铃"))
        assertEquals(1, armed())
        // Unchecking the switch must cancel the armed entry and store the alarm as off; checking
        // again re-arms it.
        a.row().findViewById<CheckBox>(R.id.check_bok)!!.performClick()
        idle()
        assertEquals(0, armed())
        assertFalse(alarms()[0].isEnabled())
        assertEquals("未开启", text(R.id.tv_state))
        a.row().findViewById<CheckBox>(R.id.check_bok)!!.performClick()
        idle()
        assertEquals(1, armed())
        // first run: the guide over "+" closes on a tap and is not shown again
        val guide = (a.window.decorView as ViewGroup).let { it.getChildAt(it.childCount - 1) } as JkGuideView
        // The guide is the last child added to the decor view; the tap must store isGuideFirst as
        // true in SPUtils.
        guide.performClick()
        assertTrue(SPUtils.getInstance().getBoolean("isGuideFirst", false))
        // The + button starts the editor activity.
        a.findViewById<View>(R.id.bt_alarm)!!.performClick()
        assertEquals(AddAlarmJkActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCheckOnAnAlarmWithoutDaysIsUndoneAndStaysOff() {
        // Days 0 and off: an alarm with no day selected.
        AlarmClockUtils.insertAlarm(Alarm(1, 450, 0, false, "闹钟1", "默认铃声", "", 80, 5))
        val a = listScreen().get()
        a.row().findViewById<CheckBox>(R.id.check_bok)!!.performClick()
        idle()
        // The check is reverted, the row still reads as off and nothing is armed.
        assertFalse(a.row().findViewById<CheckBox>(R.id.check_bok)!!.isChecked)
        assertEquals("未开启", a.row().findViewById<TextView>(R.id.tv_state)!!.text.toString())
        assertEquals(0, armed())
    }

    @Test
    fun resumingAgainKeepsOneClockTick() {
        val c = listScreen()
        // A pause and resume, as when coming back from the editor, must not leave a second minute
        // ticker running.
        c.pause().resume() // back from the alarm editor
        idle()
        var refreshes = 0
        c.get().findViewById<RecyclerView>(R.id.rcv_alarm_list)!!.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { refreshes++ }
        })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300))
        // 300 seconds of looper time give five refreshes; a duplicate ticker would double this to
        // ten.
        assertEquals(5, refreshes) // once a minute
    }

    @Test
    fun editChangesTimeNameDaysVolumeSnoozeAndSystemSound() {
        shadowOf(app).grantPermissions(*storage)
        AlarmClockUtils.insertAlarm(Alarm(1, 420, 31, true, "闹钟1", "旧铃声", "old", 50, 5))
        val a = editScreen(alarms()[0])
        // Time set to 8:15 through the picker dialog, which is 495 minutes.
        a.findViewById<View>(R.id.ll_selected_time)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<NumberPicker>(R.id.np_hour)!!.value = 8
        ShadowDialog.getLatestDialog().findViewById<NumberPicker>(R.id.np_minute)!!.value = 15
        dialogClick(R.id.tv_sure)
        a.findViewById<View>(R.id.tv_alarm_name)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_name)!!.setText("起床")
        dialogClick(R.id.tv_sure)
        // The sixth day view, Saturday, adds bit 32 to the weekday mask: 31 + 32 = 63.
        a.findViewById<ViewGroup>(R.id.edit_alarm_days_holder)!!.getChildAt(5).performClick()
        a.findViewById<View>(R.id.tv_alarm_voice)!!.performClick()
        // The volume and snooze popups are set straight through their SeekBar progress, 90 and 10.
        shadowOf(app).latestPopupWindow.contentView.findViewById<SeekBar>(R.id.sb_volume)!!.progress = 90
        a.findViewById<View>(R.id.tv_alarm_sleep)!!.performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<SeekBar>(R.id.view_seekbar)!!.progress = 10
        a.findViewById<View>(R.id.tv_alarm_ring)!!.performClick()
        idle()
        val ring = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_dialog_ring)!!
        // Picks the first system alarm sound through the adapter's click listener, as a tap on row
        // 0 would.
        a.systemRingAdapter!!.getOnItemClickListener()!!.onItemClick(a.systemRingAdapter!!, ring, 0)
        a.findViewById<View>(R.id.tv_add)!!.performClick()
        idle()
        val s = alarms().single()
        // The saved title is the default-sound text, while the uri is that of the chosen system
        // sound.
        assertEquals(listOf(495, "起床", 63, 90, 10, "默认铃声", a.systemAlarmSounds[0].uri),
            listOf(s.timeInMinutes, s.label, s.days, s.volume, s.delayTimeInMinutes, s.soundTitle, s.soundUri))
        // Saving an existing alarm still reports add_alarm to the callback.
        assertEquals(listOf("add_alarm"), events)
        assertTrue(a.isFinishing)
    }

    @Test
    fun addsANewAlarmThenDeleteAsksFirst() {
        shadowOf(app).grantPermissions(*storage)
        editScreen(Config.createNewAlarm()).findViewById<View>(R.id.tv_add)!!.performClick()
        idle()
        assertEquals("闹钟1", alarms().single().label)
        val a = editScreen(alarms()[0])
        // The delete action only opens a confirmation dialog; nothing is removed until tv_sure.
        a.findViewById<View>(R.id.tv_right_title)!!.performClick()
        assertEquals(1, alarms().size)
        dialogClick(R.id.tv_sure)
        assertTrue(alarms().isEmpty())
        assertEquals(listOf("add_alarm", "delete_alarm"), events)
        assertTrue(a.isFinishing)
    }

    @Test
    fun editingAnOlderAlarmLeavesTheNextNewIdFree() {
        shadowOf(app).grantPermissions(*storage)
        fun save(a: AddAlarmJkActivity) = a.findViewById<View>(R.id.tv_add)!!.performClick().also { idle() }
        // Three new alarms get ids 1, 2 and 3.
        repeat(3) { save(editScreen(Config.createNewAlarm())) }
        // Re-saving alarm 1 must keep its id and not move the next free id.
        save(editScreen(alarms().single { it.id == 1 }))
        save(editScreen(Config.createNewAlarm()))
        // So the next new alarm takes 4, with no gap and no clash.
        assertEquals(listOf(1, 2, 3, 4), alarms().map { it.id }.sorted())
    }
}
