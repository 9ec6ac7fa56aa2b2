/*
 * Tests the online ringtone screen, and the online list in the alarm editor's ring popup, against
 * StandInServer, a local HTTP server that records every request it receives. Network work finishes
 * on other threads, so tests poll with waitUntil, which alternates running the main looper with
 * short real sleeps. They count requests by path with asked() to show when no further page is
 * fetched. Covered are column paging, hot-word chips and their wrapping, search with its history,
 * audio preview, and downloading a ring and setting it as the alarm sound. So are the failure
 * paths: a missing file, a refused settings permission, an unreachable host and no network.
 */
package com.cytaria.jk.alarm.ui.alarm.ring

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.ring.helper.DownloadHelper
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.dialog.SetRingShowDialog
import com.cytaria.jk.alarm.ui.alarm.alarmclock.AddAlarmJkActivity
import com.cytaria.jk.alarm.ui.alarm.util.Config
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import standin.server.StandInServer
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import download.download.core.DownloadListener

@RunWith(RobolectricTestRunner::class)
class CoolRingTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    @Before
    fun setUp() {
        // Started before any screen opens so the first requests find it.
        StandInServer.start()
        // as MainJkActivity does at start
        DownloadListener.getInstance(app).showNotification(false)
        DownloadListener.getInstance(app).start()
    }

    /**
     * Runs main-looper work due within the next 50 ms of fake time, enough for posted callbacks
     * and short animations.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    /**
     * Polls up to 100 times, running the looper and then sleeping 50 ms of real time, about five
     * seconds in all; the final assertTrue reports the failure if cond never held.
     */
    private fun waitUntil(cond: () -> Boolean) {
        for (i in 0 until 100) {
            settle()
            if (cond()) return
            Thread.sleep(50)
        }
        assertTrue(cond())
    }
    private fun open() = Robolectric.buildActivity(CoolRingActivity::class.java).setup().get()
    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
    private fun row(rv: RecyclerView, i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView
    private fun asked(path: String) = StandInServer.received.count { it.path == path }

    /** Drags a finger over the view from y [from] to y [to]; first scrolls the list to the end when pulling up. */
    private fun drag(v: View, rv: RecyclerView, from: Float, to: Float) {
        // When pulling up, the list is first scrolled to its end so the gesture reaches the
        // load-more footer instead of scrolling rows.
        if (to < from) rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the last load's finishing animation
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, from, 0))
        // Three moves step evenly: from 400 to 100 they pass 300, 200 and 100.
        for (k in 1..3) v.dispatchTouchEvent(MotionEvent.obtain(t, t + k, MotionEvent.ACTION_MOVE, 50f, from + (to - from) * k / 3, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 4, MotionEvent.ACTION_UP, 50f, to, 0))
    }

    private fun search(a: CoolRingActivity, word: String) {
        a.v<EditText>(R.id.ring_r).setText(word)
        // Submits the word as the keyboard's search key would.
        a.v<EditText>(R.id.ring_r).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun columnsLoadFirstSelectedThenPageToTheLastAndSwitch() {
        val a = open()
        // The first column's first page holds 20 rings.
        waitUntil { a.columnList.size == 20 }
        assertEquals(listOf("闹钟铃声", "热门铃声", "轻音乐", "经典老歌"), a.cloumnSub!!.map { it.name })
        // Four columns arrive, with only the first selected.
        assertEquals(listOf(true, false, false, false), a.cloumnSub!!.map { it.isSelected })
        assertEquals(a.columnList, a.columnListAdapter!!.data)
        val rv = a.v<RecyclerView>(R.id.rcv_video_ring)
        val refresh = a.v<View>(R.id.refreshLayout)
        // Pulling up loads the next page; 25 in total with no repeated id means five new rings
        // were appended.
        drag(refresh, rv, 400f, 100f)
        waitUntil { a.columnList.size == 25 }
        assertEquals(25, a.columnList.distinctBy { it.id }.size)
        // Request count for the column endpoint once the last page is in, so a further pull can be
        // shown to ask for nothing.
        val pages = asked("p/q_colres")
        drag(refresh, rv, 400f, 100f)
        settle()
        assertEquals(pages, asked("p/q_colres"))
        // another column starts again from its first page
        row(a.v(R.id.rcv_sub_ring), 2).performClick()
        // A tap on the third column replaces the list with that column's first 20 rings instead of
        // appending them.
        waitUntil { a.columnList.size == 20 && a.columnList[0].title.startsWith("轻音") }
        assertEquals(listOf(false, false, true, false), a.cloumnSub!!.map { it.isSelected })
    }

    @Test
    fun hotWordsWrapAndATapSearchesIt() {
        val a = open()
        val flow = a.v<FlowLayout>(R.id.fl_jishenyiqu)
        // Eight hot-word chips come from the server.
        waitUntil { flow.childCount == 8 }
        a.v<View>(R.id.rl_ring_ssk).performClick()
        settle()
        // Measuring at exactly three chips wide forces wrapping: the eighth chip must sit on a
        // lower row and still end inside the width.
        flow.measure(View.MeasureSpec.makeMeasureSpec(flow.getChildAt(0).width * 3, View.MeasureSpec.EXACTLY), 0)
        flow.layout(0, 0, flow.measuredWidth, flow.measuredHeight)
        assertTrue(flow.getChildAt(7).top > flow.getChildAt(0).top && flow.getChildAt(7).right <= flow.measuredWidth)
        val chip = flow.getChildAt(0).findViewById<TextView>(R.id.tv_toutiao)!!
        val word = chip.text.toString()
        chip.performClick()
        waitUntil { a.searchList.isNotEmpty() }
        assertEquals(word, a.v<EditText>(R.id.ring_r).text.toString())
        // Every result must contain the word in its title or its singer.
        assertTrue(a.searchList.all { it.title.contains(word) || it.singer!!.contains(word) })
        assertEquals(View.VISIBLE, a.v<View>(R.id.refreshLayout2).visibility)
        // The tapped word also becomes the only history entry.
        assertEquals(listOf(word), a.searchHiAdapter!!.data)
    }

    @Test
    fun searchShowsResultsPagesOrNotFoundAndRefusesEmpty() {
        val a = open()
        // An empty word is refused with a toast.
        search(a, "")
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast())
        val wss = a.v<TextView>(R.id.wss)
        // A word with no results shows the wss text naming that word.
        search(a, "没有这首")
        waitUntil { wss.visibility == View.VISIBLE }
        assertEquals("未搜索到没有这首铃声", wss.text.toString())
        search(a, "经典")
        // A hit hides that text again and shows a first page of 20.
        waitUntil { a.searchList.size == 20 && wss.visibility == View.GONE }
        drag(a.v(R.id.refreshLayout2), a.v(R.id.re_ring_sslb), 400f, 100f)
        waitUntil { a.searchList.size == 25 }
        assertTrue(a.searchList.all { it.title.contains("经典") })
    }

    @Test
    fun historyIsNewestFirstUniqueKeptDeletedAndCleared() {
        var a = open()
        // Searching a word already in history moves it to the front instead of adding it twice.
        for (w in listOf("晨光", "微风", "晨光")) search(a, w)
        assertEquals(listOf("晨光", "微风"), a.searchHiAdapter!!.data)
        // A new activity reads the same history, so it is persisted.
        a = open()
        assertEquals(listOf("晨光", "微风"), a.searchHiAdapter!!.data)
        a.v<View>(R.id.rl_ring_ssk).performClick()
        settle()
        val list = a.v<RecyclerView>(R.id.re_ring_ssls)
        // Tapping the second entry searches it again and moves it to the front.
        row(list, 1).performClick()
        assertEquals("微风", a.v<EditText>(R.id.ring_r).text.toString())
        assertEquals(listOf("微风", "晨光"), a.searchHiAdapter!!.data)
        a.v<View>(R.id.tv_cancel).performClick()
        a.v<View>(R.id.rl_ring_ssk).performClick()
        settle()
        // The delete icon on row 1, now the older entry, removes it both on screen and from
        // storage, as the fresh activity shows.
        row(list, 1).findViewById<View>(R.id.img_delete).performClick()
        assertEquals(listOf("微风"), a.searchHiAdapter!!.data)
        assertEquals(listOf("微风"), open().searchHiAdapter!!.data)
        // Clearing all history also empties what a new activity reads.
        a.v<View>(R.id.ll_ring_qkls).performClick()
        assertEquals(View.GONE, a.v<View>(R.id.ll_no_search_history).visibility)
        assertEquals(0, open().searchHiAdapter!!.data.size)
    }

    @Test
    fun aRowPreviewsASecondTapPausesAndOneRowPlays() {
        val a = open()
        waitUntil { a.columnList.size == 20 }
        // Every ring's audio is registered with ShadowMediaPlayer as 3 s long so its preview can
        // be prepared.
        a.columnList.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.audiourl), ShadowMediaPlayer.MediaInfo(3000, 0)) }
        val rv = a.v<RecyclerView>(R.id.rcv_video_ring)
        fun playing() = a.columnList.indices.filter { a.columnList[it].isPlaying }
        settle()
        // Tapping a row starts its preview.
        row(rv, 0).performClick()
        settle()
        assertTrue(a.isPlaying)
        // Tapping another row moves playback there, so only index 1 is marked as playing.
        row(rv, 1).performClick()
        settle()
        assertEquals(listOf(1), playing())
        // Tapping the playing row again pauses it, and no row stays marked.
        row(rv, 1).performClick()
        settle()
        assertFalse(a.isPlaying)
        assertEquals(listOf<Int>(), playing())
    }

    @Test
    fun setRingDownloadsWithProgressThenSetsTheAlarmSound() {
        shadowOf(app).grantPermissions(*storage)
        // The shadow MimeTypeMap starts with no mappings, so wav is mapped to audio for the
        // downloaded file.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("wav", "audio/x-wav")
        val a = open()
        waitUntil { a.columnList.size == 20 }
        settle()
        val ring = a.columnList[0]
        // tv_sm on a row downloads the ring and then sets it as the alarm sound.
        row(a.v(R.id.rcv_video_ring), 0).findViewById<View>(R.id.tv_sm).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is SetRingShowDialog }
        // The file exists with more than 1000 bytes at the path DownloadHelper derives from the
        // URL.
        assertTrue(File(DownloadHelper.getDownloadRingfile(ring.audiourl)).length() > 1000)
        assertEquals("100%", a.v<TextView>(R.id.tv_load_percent).text.toString())
        assertEquals(View.GONE, a.v<View>(R.id.ll_download).visibility)
        assertEquals("设置成功", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message)!!.text.toString())
        // The system alarm sound now points at a content URI, not a file path.
        assertTrue(Settings.System.getString(app.contentResolver, Settings.System.ALARM_ALERT).startsWith("content://"))
        // a second time the file is already there
        val fetched = asked("audio/${ring.audiourl.substringAfterLast('/')}")
        ShadowDialog.getLatestDialog().dismiss()
        row(a.v(R.id.rcv_video_ring), 0).findViewById<View>(R.id.tv_sm).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The second press issues no further request for the audio file, since it is already on
        // disk.
        assertEquals(fetched, asked("audio/${ring.audiourl.substringAfterLast('/')}"))
    }

    @Test
    fun aFailedDownloadSaysSo() {
        shadowOf(app).grantPermissions(*storage)
        val a = open()
        waitUntil { a.columnList.size == 20 }
        settle()
        // Points the first ring at a file name the download fails for, keeping the rest of the
        // URL.
        a.columnList[0].audiourl = a.columnList[0].audiourl.replaceAfterLast('/', "none.wav")
        row(a.v(R.id.rcv_video_ring), 0).findViewById<View>(R.id.tv_sm).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "音频下载失败！" }
        assertEquals(View.GONE, a.v<View>(R.id.ll_download).visibility)
        // A failed download leaves no file behind at the derived path.
        assertFalse(File(DownloadHelper.getDownloadRingfile(a.columnList[0].audiourl)).exists())
    }

    @Test
    fun aRingWhoseFileIsGoneIsNotSetAndSaysSo() {
        val a = open()
        var set = false
        // Calls the setter directly with a URL whose file was never downloaded.
        RingSetUtil.setDefaultRing(a, "http://127.0.0.1/audio/gone.wav", "gone", "nobody", object : RingSetUtil.Listener {
            override fun onSuccess() { set = true }
        })
        assertEquals("设置铃声失败！", ShadowToast.getTextOfLatestToast())
        assertFalse(set)
    }

    @Test
    fun setRingWithoutTheSettingsPermissionAsksForIt() {
        shadowOf(app).grantPermissions(*storage)
        // The WRITE_SETTINGS app-op is set to errored, so the app lacks leave to change system
        // settings.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        val a = open()
        waitUntil { a.columnList.size == 20 }
        settle()
        row(a.v(R.id.rcv_video_ring), 0).findViewById<View>(R.id.tv_sm).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // A dialog appears, but not the success dialog.
        assertFalse(ShadowDialog.getLatestDialog() is SetRingShowDialog)
    }

    @Test
    fun aFailedPageStopsTheListsLoadingIndicator() {
        val a = open()
        waitUntil { a.columnList.size == 20 }
        val refresh = a.v<SmartRefreshLayout>(R.id.refreshLayout)
        val host = System.getProperty("jk.alarm.host")
        // ServerSocket(0) takes a free port and closes it at once, so the host points where
        // connections are refused.
        System.setProperty("jk.alarm.host", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/") // nothing listens there
        try {
            drag(refresh, a.v(R.id.rcv_video_ring), 400f, 100f)
            // The pull starts a load that must still end, despite failing, with the state back at
            // None.
            assertEquals(RefreshState.Loading, refresh.state)
            waitUntil { refresh.state == RefreshState.None }
        } finally {
            System.setProperty("jk.alarm.host", host)
        }
    }

    @Test
    fun withoutNetworkTheRetryViewShows() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val net = cm.activeNetworkInfo
        // A null active network is how the shadow reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null)
        val a = open()
        assertEquals(View.VISIBLE, a.v<View>(R.id.ll_no_network).visibility)
        assertEquals(View.GONE, a.v<View>(R.id.yc1).visibility)
        shadowOf(cm).setActiveNetworkInfo(net)
        // Once the network is back, the retry button loads the first page and hides the no-network
        // view.
        a.v<View>(R.id.tv_try_again).performClick()
        waitUntil { a.columnList.size == 20 }
        assertEquals(View.GONE, a.v<View>(R.id.ll_no_network).visibility)
    }

    @Test
    fun addAlarmRingPopupListsPagesAndDownloadsOnlineRings() {
        shadowOf(app).grantPermissions(*storage)
        // Set before launch, as in the editor tests.
        AddAlarmJkActivity.alarm = Config.createNewAlarm()
        val a = Robolectric.buildActivity(AddAlarmJkActivity::class.java).setup().windowFocusChanged(true).get()
        a.v<View>(R.id.tv_alarm_ring).performClick()
        settle()
        val pop = a.mRingPopupWindow!!.contentView
        pop.findViewById<View>(R.id.layout_download).performClick()
        // The popup's download tab pages by 10, not 20 as on the main screen.
        waitUntil { a.columnList.size == 10 }
        val rv = pop.findViewById<RecyclerView>(R.id.rv_dialog_download)!!
        val refresh = pop.findViewById<View>(R.id.normal_refresh)!!
        // Each pull adds one page: from 10 to 20, then to 25 as the last.
        for (n in listOf(20, 25)) {
            drag(refresh, rv, 400f, 100f)
            waitUntil { a.columnList.size == n }
        }
        val pages = asked("p/q_colres")
        drag(refresh, rv, 400f, 100f)
        settle()
        // No further request is made once the last page is in.
        assertEquals(pages, asked("p/q_colres"))
        rv.scrollToPosition(0)
        settle()
        a.columnList.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(it.audiourl)), ShadowMediaPlayer.MediaInfo(3000, 0)) }
        row(rv, 0).performClick()
        // The first tap previews row 0 only; the second tap stops it.
        assertEquals(listOf(true, false), a.columnList.take(2).map { it.isPlaying })
        settle()
        row(rv, 0).performClick()
        assertFalse(a.columnList[0].isPlaying)
        settle()
        // tv_download fetches the ring and makes it the editor's chosen sound.
        row(rv, 0).findViewById<View>(R.id.tv_download).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is SetRingShowDialog }
        assertEquals(a.columnList[0].title, a.v<TextView>(R.id.tv_alarm_ring).text.toString())
        // selectSoundUri holds the local file path of the download, not the remote URL.
        assertEquals(DownloadHelper.getDownloadRingfile(a.columnList[0].audiourl), a.selectSoundUri)
        assertTrue(File(a.selectSoundUri).length() > 1000)
    }
}
