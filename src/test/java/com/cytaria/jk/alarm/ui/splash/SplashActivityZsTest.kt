/*
 * Walks SplashActivityZs through its start paths. On first start an agreement AlertDialog appears;
 * accepting stores consent in AgreementStore, and after a delay of between 3.9 and 4.1 s the
 * FirstAddAlarmJkActivity guide starts. Its OK result leads to MainJkActivity and the splash
 * finishes. With consent and isFirst already set, the splash goes straight to the main screen, and
 * declining closes it. The last test waits for agreement URLs from StandInServer and follows a
 * link in the dialog text.
 */
package com.cytaria.jk.alarm.ui.splash

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.feedback.agreement.AgreementStore
import com.cytaria.jk.alarm.ui.MainJkActivity
import com.cytaria.jk.alarm.ui.alarm.alarmclock.FirstAddAlarmJkActivity
import com.cytaria.jk.alarm.ui.web.WebJkActivity
import com.cytaria.jk.alarm.util.MmkvUtil
import com.cytaria.jk.alarm.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityZsTest {

    /**
     * JUnit makes a new instance for each test, so this start() call runs before every test. Its
     * return value is the base URL the agreement pages are checked against.
     */
    private val base = StandInServer.start()

    private fun start() = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()

    /**
     * With the default 0 ms this only runs the tasks already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun agreementDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun firstStartAsksConsentThenGuidesToHome() {
        val splash = start()
        val dialog = agreementDialog()
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(AgreementStore.getAgreementStatus())
        // 3900 ms after consent nothing has started yet; 200 ms more (4100 in all) brings up the
        // guide.
        idle(3900)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(200)
        val guide = shadowOf(splash).nextStartedActivity
        assertEquals(FirstAddAlarmJkActivity::class.java.name, guide.component!!.className)
        // Delivers the guide's RESULT_OK as if it had returned; the splash then opens the main
        // screen and finishes.
        shadowOf(splash).receiveResult(guide, Activity.RESULT_OK, null)
        assertEquals(MainJkActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun laterStartGoesStraightHome() {
        AgreementStore.setAgreementStatus(true)
        // With isFirst true the guide step is skipped and no agreement dialog is shown.
        SPUtils.getInstance().put("isFirst", true)
        val splash = start()
        assertNull(ShadowDialog.getLatestDialog())
        idle(4100)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainJkActivity::class.java.name, next.component!!.className)
        assertEquals("splash", next.getStringExtra("tag"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun declineCloses() {
        val splash = start()
        agreementDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(splash.isFinishing)
        assertFalse(AgreementStore.getAgreementStatus())
    }

    @Test
    fun agreementUrlsAreStoredAndLinked() {
        val splash = start()
        // The URLs are stored off the main thread, so this polls in real time, up to about 5 s,
        // until user_agreement is non-empty.
        for (i in 0 until 100) {
            if (MmkvUtil.getString("user_agreement").isNotEmpty()) break
            Thread.sleep(50)
        }
        assertEquals(base + "page/privacy.html", MmkvUtil.getString("privacy_agreement"))
        assertEquals(base + "page/agreement.html", MmkvUtil.getString("user_agreement"))
        val text = agreementDialog().findViewById<TextView>(android.R.id.message)!!.text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(2, links.size)
        // The first of the two spans opens WebJkActivity with the user agreement URL.
        links[0].onClick(agreementDialog().findViewById(android.R.id.message)!!)
        val web = shadowOf(splash).nextStartedActivity
        assertEquals(WebJkActivity::class.java.name, web.component!!.className)
        assertEquals(base + "page/agreement.html", web.getStringExtra(WebJkActivity.EXTRA_URL))
    }
}
