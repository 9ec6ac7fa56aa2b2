/*
 * Runs a countdown-timer screen: the circular picker and a minutes dialog set a duration, held in
 * minute/second and copied into Config.timerSeconds, and the start, pause, continue and stop
 * buttons post TimerState events on EventBus instead of counting down here. Idle, Running, Paused
 * and Finish events come back through the onMessageEvent subscribers, which move the picker and
 * switch the buttons in updateViewStates. A popup lists saved timer presets from TimerLableUtils
 * in a four-column grid; tapping one loads its duration and toggles the timer, and an edit mode
 * lets presets be deleted. Bus subscription starts in initJkView and ends in onDestroyView.
 */
package com.cytaria.jk.alarm.ui.alarm.timer

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.adapter.TimerAdapter
import com.cytaria.jk.alarm.dialog.TimeSelectMinuteDialog
import com.cytaria.jk.alarm.service.TimerStopService
import com.cytaria.jk.alarm.jkalarmclock.widget.CirclePicker
import com.cytaria.jk.alarm.ui.alarm.timer.bean.Timer
import com.cytaria.jk.alarm.ui.alarm.timer.bean.TimerComparator
import com.cytaria.jk.alarm.ui.alarm.timer.bean.TimerState
import com.cytaria.jk.alarm.ui.alarm.util.Config
import com.cytaria.jk.alarm.ui.alarm.util.TimeUtils
import com.cytaria.jk.alarm.ui.alarm.util.TimerLableUtils
import com.cytaria.jk.alarm.ui.alarm.view.CommonPoPWindow
import com.cytaria.jk.alarm.ui.base.BaseJkFragment
import com.cytaria.jk.alarm.util.RxUtils
import com.cytaria.jk.alarm.util.SizeUtils
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimerJkFragment : BaseJkFragment() {


    /**
     * Assigned only in the popup's getPopWindowChildView callback, and every use goes through ?.,
     * so calls made before that do nothing.
     */
    private var timerAdapter: TimerAdapter? = null

    /**
     * Duration currently picked, split into minutes and seconds; written by initTime and read by
     * both start buttons (zero and zero blocks starting) and by the minutes dialog.
     */
    private var minute = 0
    private var second = 0

    private var mTimerPopupWindow: CommonPoPWindow? = null

    /**
     * Edit/cancel toggle inside the popup; it is hidden whenever the preset list is empty.
     */
    private var tv_pop_edit: TextView? = null
    /**
     * Name for a new preset: set to a numbered default when the custom panel opens, then replaced
     * by any non-empty text typed into et_name.
     */
    private var timerLabel: String = ""

    /**
     * Whether starting from the custom panel also saves a preset; tv_zdy_select flips it and swaps
     * its icon to match.
     */
    private var isAddLabel: Boolean = true

    /**
     * Presets shown in the popup; positions passed by the adapter's click and delete callbacks
     * index into this list.
     */
    private var timerList: ArrayList<Timer> = ArrayList()

    /**
     * true means the next tap on tv_pop_edit turns delete mode on, false means it turns it off.
     */
    private var isEdit = true

    /**
     * Reloads presets from storage, rebinds them to the adapter and re-attaches the adapter's
     * click and delete listeners.
     */
    private fun addTimerAdapter() {
        // Default presets with ids 1 and 2, each 1800 seconds (30 minutes), are inserted only if
        // missing and not deleted before; deleting one sets Config.timerRead or Config.timerRun so
        // it is not seeded again.
        if (TimerLableUtils.getTimerWithId(1) == null) {
            if (!Config.timerRead) {
                TimerLableUtils.insertTimer(Timer(1, "阅读", 1800))
            }
        }
        if (TimerLableUtils.getTimerWithId(2) == null) {
            if (!Config.timerRun) {
                TimerLableUtils.insertTimer(Timer(2, "跑步", 1800))
            }
        }
        timerList.clear()
        var timers = TimerLableUtils.getTimerList()
        // Keeps only the last 16 entries in storage order, e.g. 20 stored keeps entries 4 through
        // 19.
        if (timers.size > 16) {
            timerList.addAll(timers.subList(timers.size - 16, timers.size))
        } else {
            timerList = timers
        }
        // A non-empty list also resets the toggle to non-edit mode, so a reload always leaves
        // delete mode off.
        if (timerList.size == 0) {
            tv_pop_edit?.visibility = View.GONE
        } else {
            tv_pop_edit?.visibility = View.VISIBLE
            tv_pop_edit?.setText("编辑")
            timerAdapter?.setEditTimer(false)
            isEdit = true
        }
        // Sorting happens after the cut to 16, so which presets are kept depends on storage order,
        // not on the comparator.
        timerList.sortWith(TimerComparator())
        timerAdapter?.setNewInstance(timerList)
        timerAdapter?.notifyDataSetChanged()

        // A tap closes the popup and loads the preset, e.g. 1800 seconds gives initAngle(30, 0);
        // toPlayOrPause then starts or pauses according to Config.timerState, not the tapped
        // preset.
        timerAdapter?.setOnItemClickListener { _, _, position ->
            mTimerPopupWindow?.dismiss()
            val time = timerList.get(position).timerTime
            initAngle(time / 60, time % 60)
            toPlayOrPause()
        }

        timerAdapter?.setDeleteListener(object : TimerAdapter.Linstener {
            override fun onClick(position: Int) {
                // The default presets record their deletion in Config before the row is removed
                // from storage and from the list.
                if (timerList.get(position).id == 1) {
                    Config.setTimerRead()
                } else if (timerList.get(position).id == 2) {
                    Config.setTimerRun()
                }
                TimerLableUtils.deleteTimerList(timerList.get(position).id);
                timerList.removeAt(position)
                if (timerList.size == 0) {
                    tv_pop_edit?.visibility = View.GONE
                } else {
                    tv_pop_edit?.visibility = View.VISIBLE
                }
                timerAdapter?.notifyDataSetChanged()
            }

        })

    }

    /**
     * Converts minutes and seconds into a dial angle through TimeUtils, sets it on the picker and
     * attaches a fresh change listener each call.
     */
    @SuppressLint("SetTextI18n")
    private fun initAngle(minut: Int, secound: Int) {
        val elapsedAngle = TimeUtils.getMinuteFloatAngle(minut, secound)
        requireView().findViewById<CirclePicker>(R.id.timer).setInitialTime(elapsedAngle)
        requireView().findViewById<CirclePicker>(R.id.timer).setOnTimerChangeListener(object : CirclePicker.OnTimerChangeListener {
            override fun onTimeInitail(angle: Float) {
                initTime(angle);
            }

            // A drag ending on the dial passes false, so seconds are dropped and the duration
            // snaps to whole minutes.
            override fun endTimeChanged(angle: Float) {
                initTime(angle, false)
            }

            override fun eventCancel() {

            }

        })
    }

    /**
     * Parses the minutes:seconds string from TimeUtils, e.g. "5:07" gives minute 5, second 7,
     * labels "05" and "07" and Config.timerSeconds 307; with mustchange false the same angle gives
     * second 0 and 300.
     */
    private fun initTime(angle: Float, mustchange: Boolean = true) {
        val s = TimeUtils.getMinuteAngleToTime(angle)
        val time = s.split(":")
        minute = time[0].toInt()
        if (mustchange) {
            second = time[1].toInt()
        } else {
            second = 0
        }
        // Single digits get a leading zero so the labels always show two digits.
        requireView().findViewById<TextView>(R.id.tv_minute).setText(if (minute < 10) "0" + minute else minute.toString())
        if (mustchange) {
            requireView().findViewById<TextView>(R.id.tv_secounds).setText(if (second < 10) "0" + second else second.toString())
        } else {
            requireView().findViewById<TextView>(R.id.tv_secounds).setText("00")
        }
        // toPlayOrPause starts from this value when the state is Idle or Finished.
        Config.timerSeconds = minute * 60 + second
    }


    /**
     * Builds the preset popup; its callback receives the inflated child view and sets up the grid,
     * adapter and edit toggle before filling the list.
     */
    @SuppressLint("SetTextI18n")
    private fun initTimerPopuWindow() {
        mTimerPopupWindow = CommonPoPWindow(
                activity!!, object : CommonPoPWindow.PopCallback {

            override fun getPopWindowChildView(childView: View?) {

                var timer_rv: RecyclerView? = childView?.findViewById(R.id.timer_rv)
                tv_pop_edit = childView?.findViewById(R.id.tv_pop_edit)

                // Four columns with vertical scrolling turned off, so every preset row has to fit,
                // which the 16-item cap in addTimerAdapter keeps bounded.
                timer_rv?.setLayoutManager(object : GridLayoutManager(requireContext(), 4, GridLayoutManager.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false //禁止滚动
                    }
                })
                timerAdapter = TimerAdapter()
                timer_rv?.setAdapter(timerAdapter)

                // Switches the label between 编辑 and 取消 and tells the adapter whether to show
                // delete controls.
                tv_pop_edit?.setOnClickListener {
                    if (isEdit) {
                        tv_pop_edit?.setText("取消")
                        timerAdapter?.setEditTimer(true)
                    } else {
                        tv_pop_edit?.setText("编辑")
                        timerAdapter?.setEditTimer(false)
                    }
                    isEdit = !isEdit
                }

                // Runs after the adapter exists, because addTimerAdapter reaches it only through
                // ?. calls.
                addTimerAdapter()
            }
        }, 2131427447
        )
    }

    /**
     * Dismisses mTimerPopupWindow first, then places the given popup centred over ll_start and
     * above it by the popup's height plus 158dp. Example: ll_start at x 100, width 400, popup
     * width 300 gives x = 100 + 200 - 150 = 150.
     */
    private fun showPopWindow(popupWindowObj: CommonPoPWindow?) {
        mTimerPopupWindow?.dismiss()
        val location: IntArray = IntArray(2)
        requireView().findViewById<LinearLayout>(R.id.ll_start).getLocationOnScreen(location)
        popupWindowObj?.showAtLocation(
            requireView().findViewById<LinearLayout>(R.id.ll_start),
            Gravity.NO_GRAVITY,
            location[0] + requireView().findViewById<LinearLayout>(R.id.ll_start).width / 2 - popupWindowObj.width / 2,
            location[1] - popupWindowObj.height - SizeUtils.dp2px(158f)
        )
    }


    override fun setJkLayoutResId(): Int {
        return 2131427428;
    }

    /**
     * Restores the dial and buttons from saved Config values, e.g. 125 seconds gives initAngle(2,
     * 5).
     */
    override fun initJkData() {
        val timer = Config.timerSeconds
        initAngle(timer / 60, timer % 60)
        updateViewStates(Config.timerState)
    }

    @SuppressLint("SetTextI18n")
    override fun initJkView() {
        MobclickAgent.onEvent(context, "Timer")
        EventBus.getDefault().register(this)
        // A timer that ended is reset to Idle with zero seconds and the flag cleared, before later
        // code reads these values.
        if (Config.timerEnd) {
            Config.timerState = TimerState.Idle
            Config.timerSeconds = 0;
            Config.timerEnd = false;
        }
        // Opens the custom panel in place of the main start button and builds a numbered default
        // label. Each default preset not yet deleted is subtracted, e.g. 4 stored with both
        // defaults kept gives 4 - 1 - 1 + 1 = 3.
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_click_zdy), object : RxUtils.OnEvent {
            @SuppressLint("SetTextI18n")
            override fun onEventClick() {
                MobclickAgent.onEvent(context, "Add_Timer")
                requireView().findViewById<RelativeLayout>(R.id.rl_bj_or_zdy).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_zdy).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.bt_start).visibility = View.GONE
                var i_read = if (Config.timerRead) 0 else 1;
                var i_run = if (Config.timerRun) 0 else 1;
                timerLabel = "计时器" + (TimerLableUtils.getTimerList().size - i_read - i_run + 1)
                requireView().findViewById<EditText>(R.id.et_name).setHint(timerLabel)
            }

        })

        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_click_bj), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(context, "My_Timer")
                showPopWindow(mTimerPopupWindow)
            }

        })


        // Cancelling restores the main layout and clears the typed name.
        requireView().findViewById<TextView>(R.id.bt_zdy_cancel).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rl_bj_or_zdy).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_zdy).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.bt_start).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.et_name).setText("")
        }
        requireView().findViewById<TextView>(R.id.tv_zdy_select).setOnClickListener {
            if (isAddLabel) {
                // setCompoundDrawables draws nothing unless bounds are set, so each icon gets its
                // intrinsic size first.
                val drawable = resources.getDrawable(2131493035);
                drawable.setBounds(
                    0,
                    0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
                ); //设置边界
                requireView().findViewById<TextView>(R.id.tv_zdy_select).setCompoundDrawables(drawable, null, null, null);
                requireView().findViewById<TextView>(R.id.tv_zdy_select).setCompoundDrawablePadding(SizeUtils.dp2px(10f));

            } else {
                val drawable = resources.getDrawable(2131493036);
                drawable.setBounds(
                    0,
                    0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
                ); //设置边界
                requireView().findViewById<TextView>(R.id.tv_zdy_select).setCompoundDrawables(drawable, null, null, null);
                requireView().findViewById<TextView>(R.id.tv_zdy_select).setCompoundDrawablePadding(SizeUtils.dp2px(10f));
            }
            isAddLabel = !isAddLabel
        }

        // The dialog opens at the current total seconds and returns a total, e.g. 95 gives
        // initAngle(1, 35).
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_selected_time), object : RxUtils.OnEvent {
            override fun onEventClick() {
                var timeSelectMinuteDialog =
                    TimeSelectMinuteDialog(requireActivity(), minute * 60 + second)
                timeSelectMinuteDialog.setOnSelectButtonListener(object :
                        TimeSelectMinuteDialog.OnSelectButtonListener {
                        override fun sure(sencond: Int) {
                            initAngle(sencond / 60, sencond % 60);
                        }

                    })
                timeSelectMinuteDialog.show();
            }

        })

        // A zero duration shows a toast and starts nothing.
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.bt_start), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (minute == 0 && second == 0) {
                    Toast.makeText(requireActivity(), "请先设定计时时间！", Toast.LENGTH_LONG).show()
                    return;
                }
                MobclickAgent.onEvent(context, "Start_Timer")
                toPlayOrPause();
            }

        })

        // When saving is on, the preset is stored under the next Config.timerLabelId with the
        // current duration and the popup list is reloaded, then the timer toggles as usual.
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.bt_zdy_start), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (minute == 0 && second == 0) {
                    Toast.makeText(requireActivity(), "请先设定计时时间！", Toast.LENGTH_LONG).show()
                    return;
                }
                if (isAddLabel) {
                    TimerLableUtils.insertTimer(
                        Timer(
                            ++Config.timerLabelId,
                            timerLabel,
                            minute * 60 + second
                        )
                    )
                    addTimerAdapter();
                }
                MobclickAgent.onEvent(context, "Start_Timer")
                toPlayOrPause()
            }
        })

        // Pause and continue both go through toPlayOrPause, so the action taken depends on
        // Config.timerState, not on which button was pressed.
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.bt_pause), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toPlayOrPause();
            }

        })

        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.bt_continue), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toPlayOrPause();
            }

        })

        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.bt_stop), object : RxUtils.OnEvent {
            override fun onEventClick() {
                stopTimer();
            }
        })

        // Only non-empty text replaces the label, so clearing the field keeps the last name typed.
        requireView().findViewById<EditText>(R.id.et_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if ((s?.length ?: 0) > 0) {
                    timerLabel = s.toString()
                }
            }

        })
        initTimerPopuWindow()

    }

    /**
     * Posts Idle to the bus and hides the notification with TimerStopService.NOTIFY_ID.
     */
    private fun stopTimer() {
        EventBus.getDefault().post(TimerState.Idle)
        Config.hideNotification(TimerStopService.NOTIFY_ID)
    }

    /**
     * Idle and Finished start from Config.timerSeconds, Paused resumes from its remaining tick,
     * and Running pauses at its tick; no other state has a branch, so nothing is posted for it.
     */
    private fun toPlayOrPause() {
        when (val state = Config.timerState) {
            is TimerState.Idle -> EventBus.getDefault()
                .post(TimerState.Start(Config.timerSeconds))
            is TimerState.Paused -> EventBus.getDefault().post(TimerState.Start(state.tick))
            is TimerState.Running -> EventBus.getDefault().post(TimerState.Pause(state.tick))
            is TimerState.Finished -> EventBus.getDefault()
                .post(TimerState.Start(Config.timerSeconds))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Dismisses the popup and ends the bus subscription started in initJkView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mTimerPopupWindow?.dismiss()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Subscribers run on the main thread because they touch views; Idle moves the dial back to
     * zero.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Idle) {
        initAngle(0, 0)
        updateViewStates(state)
    }

    /**
     * Ticks are seconds, e.g. 75 moves the dial to 1 minute 15.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Running) {
        initAngle(state.tick / 60, state.tick % 60)
        updateViewStates(state)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Paused) {
        initAngle(state.tick / 60, state.tick % 60)
        updateViewStates(state)
    }

    /**
     * Finish resets the dial and buttons, then posts TimerState.Finished on the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Finish) {
        initAngle(0, 0)
        updateViewStates(state)
        EventBus.getDefault().post(TimerState.Finished)
    }

    /**
     * Idle, Finish and Finished enable the dial and time row and show the start row; Running shows
     * pause, Paused shows continue, and both hide start and lock the dial.
     */
    private fun updateViewStates(state: TimerState) {
        when (state) {
            is TimerState.Idle, is TimerState.Finish, is TimerState.Finished -> {
                requireView().findViewById<LinearLayout>(R.id.ll_selected_time).isEnabled = true
                requireView().findViewById<LinearLayout>(R.id.ll_start).visibility = View.VISIBLE

                requireView().findViewById<LinearLayout>(R.id.ll_stop).visibility = View.GONE

                requireView().findViewById<CirclePicker>(R.id.timer).setScrollBtn(true)
            }
            is TimerState.Running -> {
                requireView().findViewById<LinearLayout>(R.id.ll_selected_time).isEnabled = false
                requireView().findViewById<LinearLayout>(R.id.ll_start).visibility = View.GONE

                requireView().findViewById<LinearLayout>(R.id.ll_stop).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.bt_pause).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.bt_continue).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.bt_stop).visibility = View.VISIBLE

                requireView().findViewById<CirclePicker>(R.id.timer).setScrollBtn(false)
            }
            is TimerState.Paused -> {
                requireView().findViewById<LinearLayout>(R.id.ll_selected_time).isEnabled = false
                requireView().findViewById<LinearLayout>(R.id.ll_start).visibility = View.GONE

                requireView().findViewById<LinearLayout>(R.id.ll_stop).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.bt_pause).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.bt_continue).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.bt_stop).visibility = View.VISIBLE

                requireView().findViewById<CirclePicker>(R.id.timer).setScrollBtn(false)
            }
        }
    }

}
