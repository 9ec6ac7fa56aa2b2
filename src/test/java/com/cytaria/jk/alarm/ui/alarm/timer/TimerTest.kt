/*
 * Exercises TimerJkFragment through its own views, dialogs and popup under Robolectric. The global
 * Config timer fields are reset before each test, because they outlive any single activity. show()
 * closes earlier hosts and builds a fresh activity and fragment. Helpers set a duration through
 * the minute/second picker dialog, open the preset popup and read notification 9999. The
 * assertions read Config.timerState, visibility, toasts, the notification and TimerLableUtils
 * storage.
 */
package com.cytaria.jk.alarm.ui.alarm.timer

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.adapter.TimerAdapter
import com.cytaria.jk.alarm.dialog.TimeSelectMinuteDialog
import com.cytaria.jk.alarm.ui.alarm.timer.bean.Timer
import com.cytaria.jk.alarm.ui.alarm.timer.bean.TimerState
import com.cytaria.jk.alarm.ui.alarm.util.Config
import com.cytaria.jk.alarm.ui.alarm.util.TimerLableUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TimerTest {
    /**
     * A getter, so the shadow is looked up again on each use rather than cached at construction.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * Every built activity is kept so close() can pause, stop and destroy it. show() calls close()
     * first, so only one host is live at a time.
     */
    private val controllers = ArrayList<ActivityController<AppCompatActivity>>()
    private lateinit var host: AppCompatActivity

    @Before
    fun reset() {
        // Without this, a Running or Finished state left by an earlier test would leak into the
        // next one.
        Config.timerState = TimerState.Idle
        Config.timerSeconds = 0
        Config.timerEnd = false
    }

    @After
    fun close() {
        controllers.forEach { it.pause().stop().destroy() }
        controllers.clear()
    }

    private fun show() {
        close()
        val c = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controllers.add(c)
        host = c.get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, TimerJkFragment()).commitNow()
        looper.idle()
    }

    private fun click(id: Int) = host.findViewById<View>(id).performClick().also { looper.idle() }
    private fun visible(id: Int) = host.findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Joins the minute and second text views as "mm:ss", e.g. "01:28" for 88 s left.
     */
    private fun shown() = host.findViewById<TextView>(R.id.tv_minute).text.toString() + ":" + host.findViewById<TextView>(R.id.tv_secounds).text
    /**
     * Gives null when notification 9999 was never posted or has been cancelled, which the stop
     * test relies on.
     */
    private fun notification() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(9999)

    /**
     * Splits seconds across the two pickers: 90 sets minute 1 and second 30, then the sure button
     * confirms.
     */
    private fun setSeconds(s: Int) {
        click(R.id.ll_selected_time)
        val dialog = ShadowDialog.getLatestDialog() as TimeSelectMinuteDialog
        dialog.findViewById<NumberPicker>(R.id.np_minute)!!.value = s / 60
        dialog.findViewById<NumberPicker>(R.id.np_second)!!.value = s % 60
        dialog.findViewById<View>(R.id.tv_minute_sure)!!.performClick()
    }

    private fun popupAdapter(): TimerAdapter {
        click(R.id.tv_click_bj)
        // latestPopupWindow is the popup just opened by clicking tv_click_bj.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        return popup.contentView.findViewById<RecyclerView>(R.id.timer_rv).adapter as TimerAdapter
    }

    @Test
    fun refusesZero() {
        show()
        click(R.id.bt_start)
        // With 0 seconds set, start is refused with a toast, and the state stays Idle with the
        // start controls still shown.
        assertEquals("请先设定计时时间！", ShadowToast.getTextOfLatestToast())
        assertTrue(Config.timerState is TimerState.Idle)
        assertTrue(visible(R.id.ll_start))
    }

    @Test
    fun countsDownPausesContinuesAndFinishesWithNotification() {
        show()
        setSeconds(3)
        assertEquals("00:03", shown())
        click(R.id.bt_start)
        assertTrue(visible(R.id.ll_stop) && visible(R.id.bt_pause) && !visible(R.id.ll_start))
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals("00:02", shown())
        // Running.tick holds the seconds left: 3 at start, 2 after one second of looper time.
        assertEquals(2, (Config.timerState as TimerState.Running).tick)
        click(R.id.bt_pause)
        assertTrue(Config.timerState is TimerState.Paused && visible(R.id.bt_continue) && !visible(R.id.bt_pause))
        looper.idleFor(Duration.ofSeconds(5))
        assertEquals("00:02", shown())
        click(R.id.bt_continue)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals("00:01", shown())
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals("00:00", shown())
        // Two more seconds take tick to 0. The state becomes Finished, timerEnd is set and the end
        // notification is posted.
        assertTrue(Config.timerState is TimerState.Finished && Config.timerEnd)
        assertTrue(visible(R.id.ll_start) && !visible(R.id.ll_stop))
        assertEquals("计时结束", shadowOf(notification()).contentText)
    }

    @Test
    fun stopGoesBackToIdleAndHidesNotification() {
        show()
        setSeconds(90)
        click(R.id.bt_start)
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals("01:28", shown())
        // A running timer keeps notification 9999 posted.
        assertTrue(notification() != null)
        click(R.id.bt_stop)
        assertTrue(Config.timerState is TimerState.Idle)
        assertEquals("00:00", shown())
        assertNull(notification())
        // Three more seconds leave "00:00", so no tick is still counting after stop.
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals("00:00", shown())
    }

    @Test
    fun presetsPopupShowsDefaultsAndCustomStartsOneAndEditDeletesForGood() {
        // A stored 300 s preset with id 3. It sorts ahead of the two defaults (ids 1 and 2, per
        // the later assertions), which are longer.
        TimerLableUtils.insertTimer(Timer(3, "泡茶", 300))
        show()
        var adapter = popupAdapter()
        assertEquals(listOf("泡茶", "阅读", "跑步"), adapter.data.map { it.label })
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val rv = popup.contentView.findViewById<RecyclerView>(R.id.timer_rv)
        // Edit mode switches the button text to 取消 and shows a delete icon on each row.
        popup.contentView.findViewById<View>(R.id.tv_pop_edit).performClick()
        assertEquals("取消", popup.contentView.findViewById<TextView>(R.id.tv_pop_edit).text.toString())
        looper.idle()
        // Row 1 holds the default with id 1. Deleting it removes it from the adapter and from
        // TimerLableUtils storage.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_delete).performClick()
        looper.idle()
        assertEquals(listOf("泡茶", "跑步"), adapter.data.map { it.label })
        assertNull(TimerLableUtils.getTimerWithId(1))
        // Tapping the 300 s preset closes the popup and starts the timer straight away with tick
        // 300.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        looper.idle()
        assertTrue(!popup.isShowing)
        assertEquals(300, (Config.timerState as TimerState.Running).tick)
        // Stops the running timer before the popup is reopened in a new activity.
        click(R.id.bt_stop)

        // A new activity and fragment reload the presets from storage, and the deleted default
        // stays gone.
        show()
        adapter = popupAdapter()
        assertEquals(listOf("泡茶", "跑步"), adapter.data.map { it.label })
    }

    @Test
    fun presetsKeepTheLast16StoredThenSortByLength() {
        // Stores 18 presets: id 3 is 27 min (1620 s) down to id 20 at 10 min (600 s). All are
        // shorter than the 1800 s defaults. 18 + 2 = 20, and keeping 16 drops the first four
        // stored. The rest sort by ascending length: id 20 (600 s) first, id 7 (1380 s) last of
        // the stored, then defaults 1 and 2.
        for (id in 3..20) TimerLableUtils.insertTimer(Timer(id, "计时器$id", (30 - id) * 60))
        show()
        // Defaults (1800 s) are appended to the 18 stored, so ids 3 to 6 fall off the front.
        assertEquals((20 downTo 7).toList() + listOf(1, 2), popupAdapter().data.map { it.id })
    }
}
