package com.cytaria.jk.alarm.ui.alarm.ring

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import com.cytaria.jk.alarm.R
import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import u7c72u8836u9c45u77e1.u7ac8u7229.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15.u9b1au9b1au9dd9u8c9cu7c72.u9dd9u9f98_2 as DownloadListener

@RunWith(RobolectricTestRunner::class)
class CoolRingActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandInServer.start()
        DownloadListener.getInstance(app).showNotification(false)
        DownloadListener.getInstance(app).start()
    }

    private fun waitUntil(cond: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(50)
        }
        assertTrue(cond())
    }

    private fun open() = Robolectric.buildActivity(CoolRingActivity::class.java).setup().get()

    @Test
    fun probe() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        println("net caps: " + cm.getNetworkCapabilities(cm.activeNetwork))
        println("canWrite before: " + Settings.System.canWrite(app))
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS)
        println("canWrite after: " + Settings.System.canWrite(app))
        val a = open()
        waitUntil { a.columnList.size == 20 }
        println("cols " + a.cloumnSub?.map { it.name + it.isSelected } + " h=" + a.findViewById<RecyclerView>(R.id.rcv_video_ring).height + " chips=" + a.findViewById<FlowLayout>(R.id.fl_jishenyiqu).childCount)
    }
}
