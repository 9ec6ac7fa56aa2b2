/*
 * Submits FeedbackJkActivity's form over HTTP and checks the outcome on screen. The first test
 * starts StandInServer, checks that empty content is refused with a toast, then sends content and
 * contact and finds both among the server's stored feedbacks. The second test points the
 * jk.alarm.host system property at a closed port and expects a failure toast with the activity
 * left open. The reply arrives off the main looper, so both tests poll: idle the looper, then
 * sleep in real time.
 */
package com.cytaria.jk.alarm.ui.mine

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.cytaria.jk.alarm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class FeedbackJkActivityTest {

    @Test
    fun feedbackReachesTheServerAndItsAnswerIsShown() {
        StandInServer.start()
        // The count is taken first because feedbacks can already hold entries from earlier tests
        // in the same process.
        val sent = StandInServer.feedbacks.size
        val activity = Robolectric.buildActivity(FeedbackJkActivity::class.java).setup().get()
        val submit = activity.findViewById<Button>(R.id.bt_submit)
        submit.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.et_content).setText("希望增加更多铃声")
        activity.findViewById<EditText>(R.id.et_contact).setText("13800000000")
        submit.performClick()
        // Up to 100 rounds of idle plus 50 ms of real sleep, about 5 s in all. It stops once the
        // success path has finished the activity.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isFinishing) break
            Thread.sleep(50)
        }
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertEquals(sent + 1, StandInServer.feedbacks.size)
        assertEquals("希望增加更多铃声", StandInServer.feedbacks.last()["content"])
        assertEquals("13800000000", StandInServer.feedbacks.last()["contact"])
    }

    @Test
    fun aFailedSubmissionSaysSoAndStays() {
        val host = System.getProperty("jk.alarm.host")
        // ServerSocket(0) gets a free port and use closes it at once. This relies on the app
        // building its request URL from jk.alarm.host.
        System.setProperty("jk.alarm.host", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/") // nothing listens there
        try {
            val activity = Robolectric.buildActivity(FeedbackJkActivity::class.java).setup().get()
            activity.findViewById<EditText>(R.id.et_content).setText("希望增加更多铃声")
            activity.findViewById<Button>(R.id.bt_submit).performClick()
            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idle()
                if (ShadowToast.getTextOfLatestToast() != null) break
                Thread.sleep(50)
            }
            assertEquals("提交失败，请稍后重试", ShadowToast.getTextOfLatestToast())
            assertFalse(activity.isFinishing)
        } finally {
            // Puts back the earlier value, or clears the property, so later tests reach the usual
            // host.
            if (host == null) System.clearProperty("jk.alarm.host") else System.setProperty("jk.alarm.host", host)
        }
    }
}
