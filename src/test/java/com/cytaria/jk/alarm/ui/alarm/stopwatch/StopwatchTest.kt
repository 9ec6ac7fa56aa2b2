/*
 * Drives StopwatchJkFragment inside a bare AppCompatActivity under Robolectric, clicking its
 * buttons and moving the main looper's clock by set amounts. The first test checks laps, pause,
 * continue and reset against the displayed "mm:ss.cc" text and the adapter's lap list. The second
 * test checks that the stopwatch keeps running after a back-stack replace destroys its view. Each
 * test pauses the Choreographer before building the activity, and each click is followed by idle()
 * so that posted work runs before the next assertion.
 */
package com.cytaria.jk.alarm.ui.alarm.stopwatch

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.adapter.StopWatchAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StopwatchTest {

    @Test
    fun startLapPauseContinueReset() {
        // Frames must not move the clock, or the 10 ms tick never lets idle() return.
        ShadowChoreographer.setPaused(true)
        // setup() takes the activity through create, start and resume, so commitNow can attach the
        // fragment at once.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, StopwatchJkFragment()).commitNow()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        fun click(id: Int) = host.findViewById<View>(id).performClick().also { looper.idle() }
        fun visible(id: Int) = host.findViewById<View>(id).visibility == View.VISIBLE
        val time = host.findViewById<TextView>(R.id.stopwatch_time)
        // This keeps a reference to the adapter's list, not a copy. The later assertions,
        // including the empty size after reset, hold only while the fragment changes this same
        // list in place.
        val laps = (host.findViewById<RecyclerView>(R.id.rcv_time_count).adapter as StopWatchAdapter).data

        click(R.id.bt_start)
        // Runs every tick that falls due in the next 3000 ms of looper time.
        looper.idleFor(Duration.ofMillis(3000))
        click(R.id.bt_count)
        looper.idleFor(Duration.ofMillis(2000))
        click(R.id.bt_count)
        // Newest first; the first lap's lap time is its total, the second's is the 2 s between the marks.
        assertEquals(listOf(2, 1), laps.map { it.id })
        assertEquals(laps[1].totalTime, laps[1].lapTime)
        // The 20 ms delta accepts any first total from 2980 to 3020 ms, while the second lap time
        // below is checked exactly.
        assertEquals(3000.0, laps[1].totalTime.toDouble(), 20.0)
        assertEquals(2000L, laps[0].lapTime)
        assertEquals(laps[1].totalTime + 2000L, laps[0].totalTime)
        assertEquals(true, visible(R.id.ll_time_count))

        click(R.id.bt_pause)
        assertEquals(true, visible(R.id.ll_continue))
        val paused = time.text.toString()
        // Five seconds pass on the clock while paused; the shown text must not move.
        looper.idleFor(Duration.ofMillis(5000))
        assertEquals(paused, time.text.toString())
        click(R.id.bt_continue)
        looper.idleFor(Duration.ofMillis(1000))
        val t = time.text.toString()
        // Parses "mm:ss.cc": characters 0-1 are minutes, 3-4 seconds, 6-7 hundredths (×10 ms). For
        // example "00:06.00" gives 6000, which is 3 s + 2 s before the pause plus 1 s after
        // continue, leaving out the 5 s pause.
        assertEquals(6000.0, (t.substring(0, 2).toInt() * 60000 + t.substring(3, 5).toInt() * 1000 + t.substring(6, 8).toInt() * 10).toDouble(), 30.0)

        click(R.id.bt_pause)
        click(R.id.bt_reset)
        assertEquals(0, laps.size)
        assertEquals("00:00.00", time.text.toString())
        assertEquals(true, visible(R.id.bt_start))
        assertEquals(false, visible(R.id.ll_time_count))
    }

    @Test
    fun aRunningStopwatchOutlivesItsView() {
        ShadowChoreographer.setPaused(true)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val watch = StopwatchJkFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, watch).commitNow()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        host.findViewById<View>(R.id.bt_start).performClick()
        looper.idleFor(Duration.ofMillis(1000))
        // another screen takes its place on the back stack: the fragment stays, its view goes
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        looper.idleFor(Duration.ofMillis(1000))
        assertNull(watch.view)
        // A null view together with isRunning shows the timing state lives on the fragment, not in
        // its view.
        assertTrue(watch.isRunning)
    }
}
