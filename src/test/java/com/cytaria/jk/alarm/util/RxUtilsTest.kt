/*
 * Checks that RxUtils.doubleClick passes the first tap to its listener and drops further taps for
 * two seconds. Looper time is advanced with idleFor between taps.
 */
package com.cytaria.jk.alarm.util

import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RxUtilsTest {

    @Test
    fun doubleClickDropsRepeatsWithinTwoSeconds() {
        val view = View(RuntimeEnvironment.getApplication())
        var taps = 0
        RxUtils.doubleClick(view, object : RxUtils.OnEvent {
            override fun onEventClick() {
                taps++
            }
        })
        view.performClick()
        view.performClick()
        // Taps two and three come 0 and 1900 ms after the first, inside the window, so taps stays
        // 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        view.performClick()
        assertEquals(1, taps)
        // This brings the clock to 2100 ms, past the 2 s window, so the next tap counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        view.performClick()
        assertEquals(2, taps)
    }
}
