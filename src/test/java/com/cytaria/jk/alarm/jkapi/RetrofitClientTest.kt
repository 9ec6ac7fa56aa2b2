/*
 * Calls RetrofitClient's service against StandInServer, started before each test. One test checks
 * that a feedback request arrives with the shared headers. The other checks that the ring column
 * list pages by px and ps, and that search matches on title or singer.
 */
package com.cytaria.jk.alarm.jkapi

import android.os.Build
import com.cytaria.jk.alarm.bean.FeedbackBean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class RetrofitClientTest {

    @Before
    fun startServer() {
        StandInServer.start()
    }

    @Test
    fun requestCarriesTheCommonHeaders() = runBlocking {
        val result = RetrofitClient(NEW_URL).getService().getFeedResult(FeedbackBean("闹钟很好用", "13800000000"))
        assertEquals("反馈成功", result.apiData())
        // received keeps the requests the server got. last picks the newest one with this path and
        // throws if none arrived.
        val headers = StandInServer.received.last { it.path == "ntyyap/agmbrv/feedback/add.json" }.headers
        assertEquals("jknz", headers["reqappsource"])
        assertEquals("100", headers["appver"])
        // brand is expected to be the device manufacturer lowercased in the default locale.
        assertEquals(Build.MANUFACTURER.lowercase(Locale.getDefault()), headers["brand"])
        // The !! and toLong throw if reqtime is missing or not numeric, which fails the test as
        // well as a non-positive value does.
        assertTrue(headers["reqtime"]!!.toLong() > 0)
    }

    @Test
    fun ringListIsPagedAndSearched() = runBlocking {
        val service = RetrofitClient(RING_URL).getService()
        // Two pages of the same column with size 20. Page px = 0 must be full, and page px = 1
        // must hold between 1 and 19 entries with no id already seen on page 0, so the list ends
        // on the second page.
        val first = service.getColumnList(hashMapOf("id" to "315497", "px" to 0, "ps" to 20)).data!!
        val second = service.getColumnList(hashMapOf("id" to "315497", "px" to 1, "ps" to 20)).data!!
        assertEquals(20, first.size)
        assertTrue(second.size in 1 until 20)
        assertTrue(second.none { ring -> first.any { it.id == ring.id } })
        val hits = service.getSearchLbList(hashMapOf("w" to "经典", "px" to 0, "ps" to 20)).data!!
        // singer may be null, hence orEmpty; every hit must have the query in its title or its
        // singer.
        assertTrue(hits.isNotEmpty() && hits.all { it.title.contains("经典") || it.singer.orEmpty().contains("经典") })
        // A search with no match is expected to give null data rather than an empty list.
        assertNull(service.getSearchLbList(hashMapOf("w" to "没有这首", "px" to 0, "ps" to 20)).data)
    }
}
