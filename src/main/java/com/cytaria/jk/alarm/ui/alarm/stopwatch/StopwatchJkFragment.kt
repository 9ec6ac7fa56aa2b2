/*
 * Runs a stopwatch screen whose elapsed time is counted in 10 ms ticks by a Handler runnable that
 * reschedules itself on the uptime clock while isRunning is true. The start, pause and continue
 * buttons swap which controls are visible, then call togglePlayPause, which flips isRunning and
 * either starts the tick loop or cancels it and shows the paused time. totalTicks accumulates
 * across runs, while currentTicks and uptimeAtStart describe only the current run, so scheduling
 * stays anchored to that run's start. The lap button records a Lap from the current total and
 * keeps the list newest-first with LapComparator; reset cancels pending ticks and clears all
 * counters and laps.
 */
package com.cytaria.jk.alarm.ui.alarm.stopwatch

import android.graphics.Typeface
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.adapter.StopWatchAdapter
import com.cytaria.jk.alarm.ui.alarm.stopwatch.bean.Lap
import com.cytaria.jk.alarm.ui.alarm.util.TimeUtils
import com.cytaria.jk.alarm.ui.base.BaseJkFragment
import com.umeng.analytics.MobclickAgent

import java.util.Collections
import java.util.concurrent.TimeUnit

class StopwatchJkFragment : BaseJkFragment() {
    /**
     * True while the tick loop should keep rescheduling itself; updateRunnable checks it on every
     * tick.
     */
    var isRunning = false
    /**
     * Ticks since the last reset, across pauses; the shown time is totalTicks * UPDATE_INTERVAL
     * ms.
     */
    private var totalTicks = 0
    /**
     * Ticks in the current run only; zeroed on pause so the next run's schedule starts from its
     * own uptimeAtStart.
     */
    private var currentTicks = 0
    private var uptimeAtStart: Long = 0
    private val updateHandler = Handler()
    var stopWatchAdapter: StopWatchAdapter? = null
    private var laps = ArrayList<Lap>()
    private var currentLap = 1

    override fun setJkLayoutResId(): Int {
        return 2131427427
    }

    override fun initJkView() {
        //打点日志
        MobclickAgent.onEvent(context, "Stop_Watch")
        requireView().findViewById<TextView>(R.id.stopwatch_time).typeface = Typeface.MONOSPACE
        requireView().findViewById<RecyclerView>(R.id.rcv_time_count).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        stopWatchAdapter = StopWatchAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_time_count).adapter =
            stopWatchAdapter
        // Each of these buttons flips isRunning rather than setting it, so the visible control
        // must match the running state for the toggle to go the right way.
        requireView().findViewById<TextView>(R.id.bt_start).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                //点击日志
                MobclickAgent.onEvent(context, "Start_Stop_Watch")
                requireView().findViewById<TextView>(R.id.bt_start).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_pause).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_continue).visibility = View.GONE
                togglePlayPause()
            }
        })

        requireView().findViewById<TextView>(R.id.bt_pause).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                requireView().findViewById<TextView>(R.id.bt_start).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_pause).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_continue).visibility =
                    View.VISIBLE
                togglePlayPause()
            }
        })

        requireView().findViewById<TextView>(R.id.bt_continue).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                requireView().findViewById<TextView>(R.id.bt_start).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_pause).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_continue).visibility = View.GONE
                togglePlayPause()
            }
        })

        requireView().findViewById<TextView>(R.id.bt_reset).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Drops every pending tick on updateHandler, so reset works whether the stopwatch
                // is running or paused.
                updateHandler.removeCallbacksAndMessages(null)
                isRunning = false
                currentTicks = 0
                totalTicks = 0
                currentLap = 1
                laps.clear()
                stopWatchAdapter?.notifyDataSetChanged()

                requireView().findViewById<TextView>(R.id.bt_start).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_pause).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_continue).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_time_count).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.stopwatch_time).text =
                    TimeUtils.formatStopwatchTime(0L)
            }
        })

        requireView().findViewById<TextView>(R.id.bt_count).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // With no earlier lap, the split equals the total elapsed time.
                if (laps.isEmpty()) {
                    Log.e("Lap 000 = ", ((totalTicks * UPDATE_INTERVAL).toString()))
                    laps.add(Lap(currentLap++, (totalTicks * UPDATE_INTERVAL), (totalTicks * UPDATE_INTERVAL)))
                } else {
                    Log.e(
                        "Lap 111 = ",
                        ((totalTicks * UPDATE_INTERVAL).toString() + "--" + ((totalTicks * UPDATE_INTERVAL) - laps[0].totalTime).toString())
                    )
                    // laps[0] is the newest lap because the list is kept sorted by descending id,
                    // so the split is the elapsed time minus that lap's totalTime; e.g. 4500 ms
                    // now and 3000 ms at the last lap gives 1500.
                    laps.add(
                        Lap(currentLap++, (totalTicks * UPDATE_INTERVAL) - laps[0].totalTime, (totalTicks * UPDATE_INTERVAL))
                    )
                }
                requireView().findViewById<LinearLayout>(R.id.ll_time_count).visibility = View.VISIBLE
                Collections.sort(laps, LapComparator())
                stopWatchAdapter?.notifyDataSetChanged()
            }
        })
        // Hands laps to the adapter; the click handlers above change laps and then call
        // notifyDataSetChanged.
        stopWatchAdapter?.setNewInstance(laps)
    }

    override fun initJkData() {

    }

    private fun togglePlayPause() {
        isRunning = !isRunning
        updateStopwatchState()
    }

    private val UPDATE_INTERVAL = 10L

    private val updateRunnable = object : Runnable {
        override fun run() {
            // The next tick is due at uptimeAtStart + currentTicks * 10 ms rather than 10 ms after
            // now, so handler delays don't accumulate; e.g. tick 50 of a run is due 500 ms after
            // the run began.
            if (isRunning) {
                updateDisplayedText()
                // The display happens before the increment, so each tick shows the count reached
                // by the previous one.
                totalTicks++
                currentTicks++
                updateHandler.postAtTime(
                    this,
                    uptimeAtStart + currentTicks * UPDATE_INTERVAL
                )
            }
        }
    }

    private fun updateDisplayedText() {
        // Returns when the fragment has no view or lacks the time label, so a late tick does not
        // reach requireView.
        if (view?.findViewById<TextView>(R.id.stopwatch_time) == null) {
            return
        }
        // Shrinks the text once an hour is reached: 360000 ticks is 3600000 ms, which toHours
        // turns into 1.
        if (TimeUnit.MILLISECONDS.toHours(totalTicks * UPDATE_INTERVAL) > 0) {
            requireView().findViewById<TextView>(R.id.stopwatch_time).textSize = 40f
        } else {
            requireView().findViewById<TextView>(R.id.stopwatch_time).textSize = 50f
        }
        requireView().findViewById<TextView>(R.id.stopwatch_time).text =
            TimeUtils.formatStopwatchTime(totalTicks * UPDATE_INTERVAL)
    }

    private fun updateStopwatchState() {
        if (isRunning) {
            // post queues the first tick to run after this call returns on the same looper, so
            // uptimeAtStart is set before that tick reads it.
            updateHandler.post(updateRunnable)
            uptimeAtStart = SystemClock.uptimeMillis()
        } else {
            // Clock time of this run plus the ticks of earlier runs; e.g. 100 earlier ticks and
            // 503 ms since this run began show 1503 ms.
            val remainingTime = SystemClock.uptimeMillis() - uptimeAtStart + (totalTicks - currentTicks) * UPDATE_INTERVAL
            updateHandler.removeCallbacksAndMessages(null)
            requireView().findViewById<TextView>(R.id.stopwatch_time).text =
                TimeUtils.formatStopwatchTime(remainingTime)
            currentTicks = 0
            totalTicks--
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
        // Cancels the queued tick; with isRunning false, a tick that still runs does not
        // reschedule.
        updateHandler.removeCallbacks(updateRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Redraws the stored elapsed time when the fragment returns to the foreground.
        updateDisplayedText()
    }
}
