/*
 * Runs a first-launch guide that builds one default alarm, lets the user adjust its time and
 * weekdays, and then saves it. initJkData creates the draft alarm and fills the circular picker
 * and the weekday labels. initJkView wires the buttons, shows a permission dialog, and waits for a
 * tap on the screen overlay before it reveals the editing controls. The picker callbacks, the time
 * dialog and the weekday toggles all change the one shared `alarm` field. The add button goes
 * through the storage-permission check to toAddAlarm, which normalises the days, stores and
 * inserts the alarm, and closes the screen.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.TextView

import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.dialog.CancelReminderDialog
import com.cytaria.jk.alarm.dialog.NeedPermissionDialog
import com.cytaria.jk.alarm.dialog.TimeSelectHourDialog
import com.cytaria.jk.alarm.ui.alarm.alarmclock.bean.Alarm
import com.cytaria.jk.alarm.ui.alarm.util.AlarmClockUtils
import com.cytaria.jk.alarm.ui.alarm.util.Config
import com.cytaria.jk.alarm.ui.alarm.util.TimeUtils
import com.cytaria.jk.alarm.ui.base.BaseJkActivity
import com.cytaria.jk.alarm.ui.mine.ProtectJkActivity
import com.cytaria.jk.alarm.util.RxUtils
import com.cytaria.jk.alarm.util.StatusBarUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_first_alarm_new.*

import com.cytaria.jk.alarm.jkalarmclock.widget.CirclePicker
import com.tbruyelle.rxpermissions2.RxPermissions
import org.jetbrains.anko.startActivity
import kotlin.math.pow

class FirstAddAlarmJkActivity : BaseJkActivity() {


    /**
     * Draft alarm shared by every handler; it is assigned in initJkData, so no listener may run
     * before that.
     */
    private lateinit var alarm: Alarm
    /**
     * Makes the overlay reveal run only once, although the overlay also hides itself.
     */
    private var isClickScreen = false

    companion object {

        /**
         * Starts this screen for a result so the caller receives onActivityResult with the given
         * requestCode.
         */
        fun actionStart(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, FirstAddAlarmJkActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }


    }

    override fun setJkLayoutId(): Int {
        return R.layout.activity_first_alarm_new
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // The alarm is saved when permission is granted and also when the user cancels the
        // reminder dialog; only the settings path leaves it unsaved.
        RxPermissions(this).request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
            .subscribe { permission ->
                if (permission.granted) {
                    toAddAlarm()
                } else {
                    val reminderDialog =
                        CancelReminderDialog(this, "为确保闹钟正常响铃，需要您授权相应的储存权限！")
                    reminderDialog.setOpenListen(object : CancelReminderDialog.Linsten {
                        override fun open() {
                            // Opens this app's system details page through a package: URI; nothing
                            // is saved here, so the user has to press add again after returning.
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts("package", packageName, null)
                            intent.data = uri
                            startActivity(intent)
                        }

                        override fun cancel() {
                            toAddAlarm()
                        }
                    })
                    reminderDialog.show()
                }
            }
    }

    /**
     * A new dialog is created on each tap of the time row and stored here, replacing the previous
     * one.
     */
    var mTimeSelectHourDialog: TimeSelectHourDialog? = null


    override fun initJkData() {
        // Creates a fixed draft with id 1; days = 31 sets bits 1+2+4+8+16, which selects the first
        // five entries of Config.weekDays.
        alarm = Config.createNewAlarm()
        alarm.id = 1
        alarm.label = "闹钟1"
        alarm.days = 31
        // Splits minutes into hour and minute; for example, 450 gives hour 7 and minute 30.
        val initTime = alarm.timeInMinutes / 60
        initAngle(initTime, alarm.timeInMinutes % 60)
        initDays()
    }

    private fun initAngle(hour: Int, minute: Int) {
        val angle = TimeUtils.getFloatAngle(hour, minute)
        // Sets the picker from an angle and replaces its listener; the time dialog calls this
        // method again. A drag reports through endTimeChanged with isDrag true, and the initial
        // position through onTimeInitail; both write the time back through initTime.
        timer.setInitialTime(angle)
        timer.setOnTimerChangeListener(object :
            CirclePicker.OnTimerChangeListener {
            override fun eventCancel() {

            }

            override fun endTimeChanged(time: Float) {
                initTime(time, true)
            }


            override fun onTimeInitail(startTime: Float) {
                initTime(startTime)
            }

        })
    }


    private fun initDays() {
        val daysText = Config.weekDays
        Log.e("alarm day", daysText.toString())
        // Each of the seven labels maps to bit 2^i; for example, i = 3 is mask 8.
        for (i in 0..6) {
            val pow = 2.0.pow(i.toDouble()).toInt()
            Log.e("alarm pow", pow.toString())
            val dayText =
                layoutInflater.inflate(
                    R.layout.item_week_day,
                    edit_alarm_days_holder,
                    false
                ) as TextView
            Log.e("alarm dayText", daysText[i])
            dayText.text = daysText[i]
            // The days > 0 test stops the negative one-off values -1 and -2, whose
            // two's-complement bits are set, from lighting labels.
            val todCheck = alarm.days > 0 && alarm.days and pow != 0
            Log.e("alarm check", todCheck.toString())
            dayText.background = Config.getProperDayDrawable(this, todCheck)
            dayText.setTextColor(
                if (todCheck) {
                    resources.getColor(R.color.colorBald)
                } else {
                    resources.getColor(R.color.colorBlue)
                }
            )
            dayText.setOnClickListener {
                // A negative one-off value is cleared before toggling so that its bits do not
                // become weekdays.
                if (alarm.days < 0) {
                    alarm.days = 0
                }

                // check is true when the bit was clear and is now being set, so the drawable and
                // colour follow the new state; with days 31, tapping i = 5 gives 31 and 32 == 0,
                // so days becomes 63.
                val check = alarm.days and pow == 0
                if (check) {
                    alarm.days = Config.addBit(alarm.days, pow)

                } else {
                    alarm.days = Config.removeBit(alarm.days, pow)
                }
                dayText.background = Config.getProperDayDrawable(this, check)
                dayText.setTextColor(
                    if (check) {
                        resources.getColor(R.color.colorBald)
                    } else {
                        resources.getColor(R.color.colorBlue)
                    }
                )
            }
            edit_alarm_days_holder.addView(dayText)
        }
    }


    private fun initTime(time: Float, isDrag: Boolean = false) {
        // Turns the picker angle into an "H:M" string, zero-pads both parts and stores the total
        // minutes; "7:5" shows 07 and 05 and stores 425.
        val alarmTime = TimeUtils.getAngleToTime(time, isDrag)
        val split = alarmTime.split(":")
        val hour = split[0].toInt()
        val minute = split[1].toInt()
        tv_hour.text = if (hour < 10) "0$hour" else hour.toString()
        tv_minute.text = if (minute < 10) "0$minute" else minute.toString()

        // This combined label is the one visible before the overlay is tapped.
        tv_week_time.text = String.format("%02d:%02d", hour, minute)
        alarm.timeInMinutes = hour * 60 + minute
    }


    override fun initJkView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "Guide")
        StatusBarUtil.setPaddingSmart(this, tv_title2)
        StatusBarUtil.darkMode(this, false)
        RxUtils.doubleClick(ll_selected_time, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The dialog is seeded with the current minutes; sure() only moves the picker
                // through initAngle, and timeInMinutes changes through the picker callbacks in
                // initTime.
                mTimeSelectHourDialog = TimeSelectHourDialog(this@FirstAddAlarmJkActivity,alarm.timeInMinutes)
                mTimeSelectHourDialog?.setOnSelectButtonListener(object :
                    TimeSelectHourDialog.OnSelectButtonListener {
                    override fun sure(alarmtime: Int) {
                        initAngle(alarmtime / 60, alarmtime % 60)

                    }
                })
                mTimeSelectHourDialog?.show()
            }
        })
        RxUtils.doubleClick(tv_later, object : RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        RxUtils.doubleClick(tv_add, object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkAndRequestPermission()
            }
        })

        // The protection-permission prompt appears every time the view is initialised; open()
        // navigates to ProtectJkActivity.
        val permissionDialog = NeedPermissionDialog(this)
        permissionDialog.setOnSelectButtonListener(object :
            NeedPermissionDialog.OnSelectButtonListener {
            override fun open() {
                startActivity<ProtectJkActivity>()

            }
        })
        permissionDialog.show()

        iv_screen.setOnClickListener {
            // The first tap swaps the guide views for the hour, minute and weekday editors and
            // hides the overlay itself.
            if (!isClickScreen) {
                isClickScreen = true
                tv_title2.visibility= View.VISIBLE
                tv_title3.visibility=View.VISIBLE
                tv_title1.visibility = View.GONE
                tv_hour.visibility=View.VISIBLE
                 tv_colon.visibility=View.VISIBLE
                tv_minute.visibility=View.VISIBLE
                tv_week_time.visibility=View.GONE
                iv_time_guide.visibility=View.GONE
                edit_alarm_days_holder.visibility=View.VISIBLE
                iv_week_guide.visibility = View.GONE
                ll_guide_time.visibility = View.VISIBLE
                iv_screen.visibility = View.GONE
                // The picker becomes editable only from this point on.
                timer.setEditable(true)
                tv_guide_status.text = "滑动圆圈或点击数字设置闹钟"
                tv_guide_status.setTextColor(Color.parseColor("#adb3bc"))
            }
        }
    }


    private fun toAddAlarm() {

        // With no weekday chosen, a one-off alarm is stored as -1 when its time is later than the
        // current minute of the day, otherwise as -2; at 10:00 (600) an alarm at 450 gives -2, and
        // an equal time also gives -2.
        if (alarm.days <= 0) {
            alarm.days =
                if (alarm.timeInMinutes > Config.getCurrentDayMinutes()) -1 else -2
        }
        // The id and the enabled alarm are stored in Config before the database insert, and the
        // screen then closes.
        Config.alarmId = alarm.id
        alarm.enabled = true
        Config.alarmLastConfig = alarm
        AlarmClockUtils.insertAlarm(alarm)
        finish()
    }


}
