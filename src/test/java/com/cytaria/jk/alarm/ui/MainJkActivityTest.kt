/*
 * Drives MainJkActivity under Robolectric. Each test builds it with setup() and then advances the
 * paused main looper, so that posted work such as fragment transactions has run before anything is
 * asserted. The pages (alarm, timer, navigation) are children of homeFragment. The tests cover the
 * drawer menu positions and the screens or dialog they open, one HomeJkFragment surviving
 * recreation, a "timer" extra selecting the timer page, and the back-press exit window.
 */
package com.cytaria.jk.alarm.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Switch
import androidx.drawerlayout.widget.DrawerLayout
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.dialog.EarphoneModeDialog
import com.cytaria.jk.alarm.ui.alarm.alarmclock.AlarmClockJkFragment
import com.cytaria.jk.alarm.ui.alarm.alarmclock.NavigationViewJkFragment
import com.cytaria.jk.alarm.ui.alarm.ring.CoolRingActivity
import com.cytaria.jk.alarm.ui.alarm.timer.TimerJkFragment
import com.cytaria.jk.alarm.ui.home.HomeJkFragment
import com.cytaria.jk.alarm.ui.mine.AboutUsJkActivity
import com.cytaria.jk.alarm.ui.mine.AlarmStyleJkActivity
import com.cytaria.jk.alarm.ui.mine.FeedbackJkActivity
import com.cytaria.jk.alarm.ui.mine.ProtectJkActivity
import com.cytaria.jk.alarm.ui.web.WebJkActivity
import com.cytaria.jk.alarm.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainJkActivityTest {

    /**
     * idleFor moves the looper clock forward by ms and runs every task that is due by then.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun start(intent: Intent? = null): MainJkActivity {
        val main = Robolectric.buildActivity(MainJkActivity::class.java, intent).setup().get()
        idle()
        return main
    }

    /**
     * homeFragment!! throws if the home fragment has not been created yet.
     */
    private fun MainJkActivity.home() = homeFragment!!.childFragmentManager.fragments

    @Test
    fun drawerEntriesOpenTheirScreens() {
        // The URL is stored before start so that position 5 can be checked to load it;
        // Robolectric's WebView only records the URL it is given.
        MmkvUtil.set("privacy_agreement", "http://127.0.0.1/p.html")
        val main = start()
        val alarm = main.home().filterIsInstance<AlarmClockJkFragment>().single()
        assertTrue(alarm.isVisible)
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Both fragments' drawer_layout fields must be the very DrawerLayout instance inside the
        // activity.
        assertSame(drawer, AlarmClockJkFragment.drawer_layout)
        assertSame(drawer, NavigationViewJkFragment.drawer_layout)
        val adapter = main.home().filterIsInstance<NavigationViewJkFragment>().single().menuAdapter!!
        // The positions run 0 to 7. Positions 0 to 7 except 2 open activities in the loop below,
        // while 2 opens a dialog and is checked after the loop.
        assertEquals(8, adapter.itemCount)
        val click = adapter.getOnItemClickListener()!!
        val screens = mapOf(0 to AlarmStyleJkActivity::class.java, 1 to ProtectJkActivity::class.java, 3 to CoolRingActivity::class.java,
            4 to FeedbackJkActivity::class.java, 5 to WebJkActivity::class.java, 6 to WebJkActivity::class.java, 7 to AboutUsJkActivity::class.java)
        for ((position, screen) in screens) {
            click.onItemClick(adapter, View(main), position)
            // nextStartedActivity takes the oldest started intent not yet consumed, so each pass
            // sees the intent its own click started. If no activity was started it gives null, and
            // component!! then throws.
            val next = shadowOf(main).nextStartedActivity
            assertEquals(screen.name, next.component!!.className)
            // CoolRingActivity is only checked by name. The other screens are built from the very
            // intent they were sent, to show that they start from it.
            if (screen == CoolRingActivity::class.java) continue
            val opened = Robolectric.buildActivity(screen, next).setup().get()
            // Positions 5 and 6 both open WebJkActivity, but only 5 is checked against the stored
            // URL.
            if (position == 5) assertEquals("http://127.0.0.1/p.html", shadowOf(opened.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
        click.onItemClick(adapter, View(main), 2)
        // The cast fails if the latest dialog is of another type.
        val earphone = ShadowDialog.getLatestDialog() as EarphoneModeDialog
        assertTrue(earphone.isShowing)
        // Clicking the switch must write earphone_mode = true to MMKV.
        earphone.findViewById<Switch>(R.id.sw_earphone_mode)!!.performClick()
        assertTrue(MmkvUtil.getBoolean("earphone_mode"))
    }

    @Test
    fun aRecreatedScreenKeepsOneHome() {
        // The controller is kept so recreate() can destroy and rebuild the activity; get()
        // afterwards returns the new instance.
        val c = Robolectric.buildActivity(MainJkActivity::class.java).setup()
        idle()
        c.recreate()
        idle()
        val main = c.get()
        // Exactly one HomeJkFragment may be in the activity's manager, and it must be the one held
        // in homeFragment; a second one added on recreation fails this.
        assertEquals(listOf(main.homeFragment), main.supportFragmentManager.fragments.filterIsInstance<HomeJkFragment>())
    }

    @Test
    fun shortcutTimerShowsTheTimer() {
        // The extra named "intent" with value "timer" is what selects the timer page at start.
        val main = start(Intent().putExtra("intent", "timer"))
        assertTrue(main.home().filterIsInstance<TimerJkFragment>().single().isVisible)
        assertTrue(main.home().none { it is AlarmClockJkFragment && it.isVisible })
        // Switches back at run time; the idle lets the fragment change run before the check.
        main.setMenuType("alarm")
        idle()
        assertTrue(main.home().filterIsInstance<AlarmClockJkFragment>().single().isVisible)
    }

    @Test
    @Config(instrumentedPackages = ["com.cytaria.jk.alarm.ui"]) // its System.currentTimeMillis() follows the looper clock
    fun backTwiceWithinTwoSecondsExits() {
        // Timeline: the first press comes about 3.1 s after clock zero and must not finish the
        // activity. The second comes 2.5 s later, still not finishing. The third comes 1.5 s
        // later, inside 2 s of the previous press, and must finish it.
        val main = start()
        idle(3000) // that clock starts near 0; on a device it is far past the 2 s window
        main.onBackPressed()
        assertFalse(main.isFinishing)
        idle(2500)
        main.onBackPressed()
        assertFalse(main.isFinishing)
        idle(1500)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
