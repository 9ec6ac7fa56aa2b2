/*
 * Shows the saved alarms in a list, sorted and reloaded on every resume, and opens the edit screen
 * for a new alarm or a tapped one. The `alarm` field holds the alarm last sent to that screen; the
 * `edit` and `alarmToggled` callbacks then save, reschedule or cancel it and redraw the list.
 * While the fragment is resumed, a one-second handler loop redraws the list whenever its second
 * counter reaches a multiple of 60. The loop is stopped again when the view is destroyed.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import android.os.Handler
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.adapter.AlarmListAdapter
import com.cytaria.jk.alarm.ui.alarm.alarmclock.bean.Alarm
import com.cytaria.jk.alarm.ui.alarm.alarmclock.interfaces.EditAlarmInterface
import com.cytaria.jk.alarm.ui.alarm.alarmclock.interfaces.ToggleAlarmInterface
import com.cytaria.jk.alarm.ui.alarm.util.AlarmClockUtils
import com.cytaria.jk.alarm.ui.alarm.util.Config
import com.cytaria.jk.alarm.ui.alarm.util.TimeUtils
import com.cytaria.jk.alarm.ui.base.BaseJkFragment
import com.cytaria.jk.alarm.ui.jkguide.JkGuideView
import com.cytaria.jk.alarm.ui.jkguide.JkGuideViewHelper
import com.cytaria.jk.alarm.util.LogUtils
import com.cytaria.jk.alarm.util.RxUtils
import com.cytaria.jk.alarm.util.SPUtils
import kotlinx.android.synthetic.main.fragment_alarm_clock.view.*
import java.util.Collections

class AlarmClockJkFragment : BaseJkFragment(),
    ToggleAlarmInterface,
    EditAlarmInterface {

    /**
     * Delay between ticks of the refresh loop, in milliseconds.
     */
    val ONE_SECOND: Long = 1000
    /**
     * Seeded from `TimeUtils.getPassedSeconds()` on each resume and raised by one per tick. For
     * example, a seed of 59 makes the next tick, at 60, redraw the list.
     */
    private var passedSeconds = 0

    private var alarmListAdapter: AlarmListAdapter? = null
    private var alarms = ArrayList<Alarm>()
    /**
     * The alarm most recently sent to the edit screen; `edit` acts on this same object when that
     * screen reports back.
     */
    private var alarm: Alarm? = null
    /**
     * Built without an explicit Looper, so it posts to the thread that creates the fragment.
     */
    private val updateHandler = Handler()

    companion object{
        @JvmField
        var drawer_layout: DrawerLayout? = null

        // The drawer is held in the companion, so every instance shares it and each call replaces
        // the one stored before.
        fun newInstance(layout: DrawerLayout?): AlarmClockJkFragment {
            drawer_layout = layout
            return AlarmClockJkFragment()
        }
    }

    override fun initJkView() {
        requireView().rcv_alarm_list.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        alarmListAdapter = AlarmListAdapter(this@AlarmClockJkFragment)
        requireView().rcv_alarm_list.adapter = alarmListAdapter

        // Creates a fresh alarm through Config and opens the edit screen with it.
        RxUtils.doubleClick(requireView().bt_alarm,object : RxUtils.OnEvent{
            override fun onEventClick() {
                alarm = Config.createNewAlarm()
                toEditAlarm()
            }
        })
        requireView().iv_left.setOnClickListener {
            drawer_layout?.openDrawer(Gravity.LEFT, true)
        }
        showGuide()
    }

    override fun initJkData() {

    }

    override fun setJkLayoutResId(): Int = R.layout.fragment_alarm_clock

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e("Alarm onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtils.e("Alarm onDestroyView")
        // Drops the pending tick so the loop stops redrawing once the view is gone.
        updateHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        passedSeconds = TimeUtils.getPassedSeconds()
        setupAlarms()
        // One tick loop at a time: the loop from an earlier resume is dropped first.
        updateHandler.removeCallbacksAndMessages(null)
        updateCurrentTime()
    }

    /**
     * Enabled alarms are scheduled again and disabled ones are cancelled; a null argument throws
     * at `!!`.
     */
    private fun checkAlarmState(alarm: Alarm?) {
        if (alarm!!.isEnabled()) {
            Config.scheduleNextAlarm(alarm, false);
        } else {
            Config.cancelAlarmClock(alarm);
        }
    }


    private fun setupAlarms() {
        alarms = AlarmClockUtils.getAlarmList()
        if (alarms.size > 0) {
            requireView().rcv_alarm_list.visibility = View.VISIBLE
            requireView().ll_alarm_empty.visibility = View.GONE
            // Uses Alarm's own natural ordering.
            Collections.sort(alarms);
            // When Config reports no next alarm, each enabled alarm with `getDays() == -1` whose
            // minute of day is not after the current one is turned off and saved. For example, 420
            // against a current 480 is disabled.
            if (Config.getNextAlarm().isEmpty()) {
                for (nearestAlarm in alarms) {
                    if (nearestAlarm!!.getDays() == -1 && nearestAlarm.isEnabled()) {
                        when {
                            //Its time has already passed today, so it is disabled.
                            nearestAlarm.timeInMinutes <= Config.getCurrentDayMinutes() -> {
                                nearestAlarm.isEnabled = false
                                AlarmClockUtils.updateAlarm(nearestAlarm)
                            }
                        }
                    }
                }
            }
            alarmListAdapter?.setNewInstance(alarms)
            alarmListAdapter?.notifyDataSetChanged()
            // Registered again on each reload; `position` indexes the freshly loaded `alarms`.
            alarmListAdapter?.setOnItemClickListener { adapter, view, position ->
                alarm = alarms[position]
                toEditAlarm()
            }
        } else {
            // An empty list shows the empty view; the adapter keeps whatever rows it held before.
            requireView().rcv_alarm_list.visibility = View.GONE
            requireView().ll_alarm_empty.visibility = View.VISIBLE
        }
    }


    //引导图
    private fun showGuide() {
        // The persisted flag keeps the guide showing on each view setup until it has been
        // dismissed once.
        val isGuideFirst = SPUtils.getInstance().getBoolean("isGuideFirst", false)
        if (!isGuideFirst) {
            //开启引导页
            JkGuideViewHelper(activity)
                .addView(R.id.bt_alarm, 0)
                .closeOnTap()
                .dismiss(JkGuideView.OnDismissListener {
                    SPUtils.getInstance()
                        .put("isGuideFirst", true)
                }).show()
        }
    }

    /**
     * Throws if the fragment has no activity or no alarm has been chosen.
     */
    private fun toEditAlarm() {
        AddAlarmJkActivity.actionStart(
            activity!!, alarm!!,
            this
        )
    }

    /**
     * Saves first, then schedules or cancels, then redraws.
     */
    override fun alarmToggled(alarm: Alarm) {
        AlarmClockUtils.updateAlarm(alarm)
        checkAlarmState(alarm)
        alarmListAdapter?.notifyDataSetChanged()
    }

    override fun edit(status: String) {
        LogUtils.e("edit alarm $alarm")
        // Any other status string is ignored.
        when (status) {
            "add_alarm" -> {//获取闹钟列表
                setupAlarms()
                checkAlarmState(alarm)
            }
            "delete_alarm" -> {//删除闹钟
                // Marking it disabled sends `checkAlarmState` down the cancel path.
                alarm!!.isEnabled = false
                setupAlarms()
                checkAlarmState(alarm)
            }
        }
    }

    private fun updateCurrentTime() {
        if (passedSeconds % 60 == 0) {
            alarmListAdapter?.notifyDataSetChanged()
        }
        // Each tick posts the next one, so the loop runs until the handler's callbacks are
        // removed.
        updateHandler.postDelayed({
            passedSeconds++
            updateCurrentTime()
        }, ONE_SECOND)
    }

}
