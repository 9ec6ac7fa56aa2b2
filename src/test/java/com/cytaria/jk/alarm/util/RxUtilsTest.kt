package com.cytaria.jk.alarm.util

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RxUtilsTest {

    @After
    fun resetHooks() = RxJavaHooks.reset()

    @Test
    fun doubleClickDropsRepeatsWithinTwoSeconds() {
        val clock = TestScheduler()
        RxJavaHooks.setOnComputationScheduler { clock }
        val view = View(RuntimeEnvironment.getApplication())
        var taps = 0
        RxUtils.doubleClick(view, object : RxUtils.OnEvent {
            override fun onEventClick() {
                taps++
            }
        })
        view.performClick()
        view.performClick()
        clock.advanceTimeBy(1900, TimeUnit.MILLISECONDS)
        view.performClick()
        assertEquals(1, taps)
        clock.advanceTimeBy(200, TimeUnit.MILLISECONDS)
        view.performClick()
        assertEquals(2, taps)
    }
}
