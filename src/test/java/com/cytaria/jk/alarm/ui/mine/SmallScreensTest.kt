/*
 * Covers three small screens under Robolectric. UsageDialogActivity must have a running frame
 * animation with more than one frame after setup. EmptyActivity must launch the system Settings
 * action and finish during setup. RoundConstraintLayout, built from attributes given in code, must
 * derive its corner radius from its measured height.
 */
package com.cytaria.jk.alarm.ui.mine

import android.graphics.drawable.GradientDrawable
import android.provider.Settings
import android.view.View.MeasureSpec
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.ui.home.EmptyActivity
import com.cytaria.jk.alarm.view.roundview.RoundConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmallScreensTest {

    @Test
    fun usageAnimationRuns() {
        val usage = Robolectric.buildActivity(UsageDialogActivity::class.java).setup().get()
        assertTrue(usage.drawable!!.isRunning)
        assertTrue(usage.drawable!!.numberOfFrames > 1)
    }

    @Test
    fun emptyActivityOpensSettingsAndCloses() {
        val empty = Robolectric.buildActivity(EmptyActivity::class.java).setup().get()
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(empty).nextStartedActivity.action)
        assertTrue(empty.isFinishing)
    }

    @Test
    fun roundLayoutTakesHalfItsHeightAsRadius() {
        // Builds the attributes in code, so no layout XML is needed to construct the view.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.rv_backgroundColor, "#FF2F6BFF")
            .addAttribute(R.attr.rv_cornerRadius, "4px")
            .addAttribute(R.attr.rv_isRadiusHalfHeight, "true").build()
        val view = RoundConstraintLayout(RuntimeEnvironment.getApplication(), attrs)
        // Measured and laid out at exactly 300×80. With rv_isRadiusHalfHeight set, the radius
        // becomes 80 / 2 = 40, replacing the 4px rv_cornerRadius.
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(80, MeasureSpec.EXACTLY))
        view.layout(0, 0, 300, 80)
        val background = view.background as GradientDrawable
        assertEquals(40f, background.cornerRadius)
        // "#FF2F6BFF" is parsed as ARGB; toInt() turns the Long literal into the same signed
        // colour int.
        assertEquals(0xFF2F6BFF.toInt(), background.color!!.defaultColor)
    }
}
