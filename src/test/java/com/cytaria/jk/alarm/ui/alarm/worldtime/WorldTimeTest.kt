/*
 * Tests the world clock across three screens that share the city list kept by ZonesTimeUtils. The
 * helper picks a city in AddCityClockJkActivity, which finishes with RESULT_OK. It then shows
 * WorldTimeJkFragment in a separate host, which reads the stored list back. The edit tests launch
 * EditWorldTimeJkActivity from the Intent the list click starts. They check that deleting asks
 * through DeleteReminderDialog before the stored list shrinks, and that the local row offers no
 * delete.
 */
package com.cytaria.jk.alarm.ui.alarm.worldtime

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.dialog.DeleteReminderDialog
import com.cytaria.jk.alarm.ui.alarm.util.ZonesTimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class WorldTimeTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * findViewHolderForAdapterPosition returns null for rows not laid out; !! makes such a case
     * fail at once.
     */
    private fun row(rv: RecyclerView, pos: Int): View = rv.findViewHolderForAdapterPosition(pos)!!.itemView

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Adds 东京 through AddCityClockJkActivity, then opens the world clock and returns its list. */
    private fun addTokyoAndShowList(): Pair<AppCompatActivity, RecyclerView> {
        val add = Robolectric.buildActivity(AddCityClockJkActivity::class.java).setup().get()
        idle()
        // The row at position 3 is the one the later assertions expect to be 东京.
        row(add.findViewById(R.id.rcv_city), 3).performClick()
        assertTrue(add.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // No result is passed between the two activities, so the fragment's rows must come from
        // the stored city list.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, WorldTimeJkFragment()).commitNow()
        idle()
        return host to host.findViewById(R.id.rcv_zone_time)
    }

    @Test
    fun listShowsLocalRowThenAddedCityWithItsOwnTimeAndDate() {
        val (_, rv) = addTokyoAndShowList()
        // One local row plus the single added city.
        assertEquals(2, rv.adapter!!.itemCount)
        assertEquals("当前时间", text(row(rv, 0), R.id.tv_title))
        val tokyo = row(rv, 1)
        assertEquals("东京", text(tokyo, R.id.tv_title))
        // Tokyo is UTC+9 all year.
        val c = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // Shifts the current time by 9 hours and reads it in a UTC calendar to get Tokyo wall
        // time; e.g. 15:30 UTC gives "00:30".
        c.timeInMillis = System.currentTimeMillis() + 9 * 3600_000L
        assertEquals(String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)), text(tokyo, R.id.tv_time))
        // Calendar.MONTH counts from 0, so 1 is added to get the month shown.
        assertTrue(text(tokyo, R.id.tv_month).startsWith("${c.get(Calendar.MONTH) + 1}月${c.get(Calendar.DAY_OF_MONTH)}日"))
        // Which label appears depends on the device zone against Tokyo, so only the allowed set is
        // checked.
        assertTrue(text(tokyo, R.id.tv_day) in listOf("昨天", "今天", "明天"))
    }

    @Test
    fun deleteAsksFirstThenRemovesTheCity() {
        val (host, rv) = addTokyoAndShowList()
        row(rv, 1).performClick()
        EditWorldTimeJkActivity.mCityBean = null // as after the process was killed: the screen comes back from its Intent
        // nextStartedActivity is the Intent the row click produced, so the edit screen is built as
        // the app would launch it.
        val edit = Robolectric.buildActivity(EditWorldTimeJkActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("东京", edit.findViewById<TextView>(R.id.tv_name).text.toString())
        edit.findViewById<View>(R.id.bt_delete_city).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as DeleteReminderDialog
        assertTrue(dialog.isShowing)
        // The city is still stored while the dialog is open; only the sure button removes it.
        assertEquals(1, ZonesTimeUtils.getCityList().size)
        dialog.findViewById<View>(R.id.tv_sure)!!.performClick()
        assertEquals(0, ZonesTimeUtils.getCityList().size)
        assertTrue(edit.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
    }

    @Test
    fun localRowCannotBeDeleted() {
        val (host, rv) = addTokyoAndShowList()
        row(rv, 0).performClick()
        val edit = Robolectric.buildActivity(EditWorldTimeJkActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("当前时间", edit.findViewById<TextView>(R.id.tv_name).text.toString())
        // The local row's edit screen hides the whole delete section.
        assertEquals(View.GONE, edit.findViewById<View>(R.id.ll_delete_city).visibility)
    }
}
