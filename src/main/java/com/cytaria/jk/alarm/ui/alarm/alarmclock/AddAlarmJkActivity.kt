/*
 * Creates a new alarm or edits an existing one. The alarm arrives through the companion's static
 * alarm field, which actionStart sets before starting the activity, and an id of 0 marks a new
 * alarm. initJkData copies the alarm's values into the select* fields, and the dial, the day
 * toggles and the volume and snooze popups are then built from those fields. The ring popup is
 * built later, on first window focus, because its height depends on the laid-out views. Saving
 * copies the fields back into the alarm, inserts it, notifies editAlarmInterface and finishes.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.app.ring.helper.DownloadHelper
import com.cytaria.jk.alarm.jkalarmclock.widget.CirclePicker
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.adapter.DownloadRingAdapter
import com.cytaria.jk.alarm.adapter.SystemRingAdapter
import com.cytaria.jk.alarm.bean.ColumnListBean
import com.cytaria.jk.alarm.dialog.EditAlarmNameDialog
import com.cytaria.jk.alarm.dialog.SetRingShowDialog
import com.cytaria.jk.alarm.dialog.TimeSelectHourDialog
import com.cytaria.jk.alarm.ui.alarm.alarmclock.bean.Alarm
import com.cytaria.jk.alarm.ui.alarm.alarmclock.bean.AlarmSound
import com.cytaria.jk.alarm.ui.alarm.alarmclock.interfaces.EditAlarmInterface
import com.cytaria.jk.alarm.ui.alarm.util.AlarmClockUtils
import com.cytaria.jk.alarm.ui.alarm.util.Config
import com.cytaria.jk.alarm.ui.alarm.util.RingUtil
import com.cytaria.jk.alarm.ui.alarm.util.TimeUtils
import com.cytaria.jk.alarm.ui.alarm.view.CommonPoPWindow
import com.cytaria.jk.alarm.ui.base.BaseJkActivity
import com.cytaria.jk.alarm.util.LogUtils
import com.cytaria.jk.alarm.util.RxUtils
import com.cytaria.jk.alarm.util.SizeUtils
import com.cytaria.jk.alarm.util.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_add_alram_clock.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.pow

/**
 * @Description 新增闹钟
 */

class AddAlarmJkActivity : BaseJkActivity(), PopupWindow.OnDismissListener {


    /**
     * Downloaded ring the user chose. toRequestRing reads its title with !!, so it must be set
     * before toRing runs; downloadRing uses its audiourl.
     */
    var mAudioBean: ColumnListBean.Data? = null
    private var mVolumePopupWindow: CommonPoPWindow? = null
    private var mDelayPopupWindow: CommonPoPWindow?= null
    /**
     * Stays null until the first onWindowFocusChanged. Until then showPopWindow skips it, because
     * it only shows non-null windows.
     */
    var mRingPopupWindow: CommonPoPWindow?= null
    var mEditAlarmNameDialog: EditAlarmNameDialog? = null //修改闹钟名字
    var mTimeSelectHourDialog: TimeSelectHourDialog? = null
    var selectLabel = ""//选中标题
    var selectSoundUri = ""//选中铃声URI
    var selectSoundTitle = ""//选中铃声标题
    var systemRingAdapter: SystemRingAdapter? = null
    var mPosition = -1
    var mSystemPosition = -1
    // 系统铃声
    var systemAlarmSounds:ArrayList<AlarmSound> = arrayListOf()
    // 下载铃声
    var columnList:MutableList<ColumnListBean.Data> = arrayListOf()
    /**
     * 定义请求下载铃声的请求码
     */
    private val REQUEST_CODE_GENERAL_DOWNLOAD_RING = 106
    var from = 0
    private var selectId = 0 //选中ID
    /**
     * Weekday bit mask: bit i stands for Config.weekDays[i], and 0 means no day is picked.
     * toAddAlarm replaces a value of 0 or less with -1 or -2 before saving.
     */
    var selectDays = 0 //选中星期
    var selectProgress = 0 //选中音量
    var selectMinute = 0 //选中贪睡时间
    /**
     * Makes the ring popup get built only once, on the first focus change.
     */
    private var isFirstFocus = true
    /**
     * Set by initTime from the dial. toAddAlarm stores them as hour*60+minute.
     */
    var hour  = 0
    var minute = 0
    var downloadRingAdapter: DownloadRingAdapter? = null
    var refreshLayout: SmartRefreshLayout? = null
    var ll_no_network:LinearLayout? = null
    var ll_download:LinearLayout ? = null
    var tv_load_percent:TextView ? = null
    var type = 0

    override fun setJkLayoutId(): Int {
        return R.layout.activity_add_alram_clock
    }



    override fun initJkData() {
        // An id of 0 marks an alarm that has not been saved yet.
        if (alarm.id == 0){
            tv_title.text = "添加新闹钟"
            // A new id is 1 when no alarms exist, otherwise one past Config.alarmId; toAddAlarm
            // writes a new alarm's id back to Config.alarmId, so each new alarm continues from the
            // last one added.
            selectId = if (AlarmClockUtils.getAlarmList().size == 0) 1 else Config.alarmId+1
            // The default label numbers the new alarm after the current count, so with 2 saved
            // alarms it is "闹钟3".
            selectLabel = "闹钟"+(AlarmClockUtils.getAlarmList().size+1)
            selectDays = 0
            // A new alarm reuses the sound, volume and snooze of the last alarm saved by
            // toAddAlarm. Only when none exists does it fall back to the values of the passed-in
            // alarm.
            var lastConfig: Alarm? = Config.alarmLastConfig
            if (lastConfig != null){
                selectSoundTitle = lastConfig.soundTitle
                selectSoundUri = lastConfig.soundUri
                selectProgress = lastConfig.volume
                selectMinute = lastConfig.delayTimeInMinutes
            }else{
                selectSoundTitle = alarm.soundTitle
                selectSoundUri = alarm.soundUri
                selectProgress = alarm.volume
                selectMinute = alarm.delayTimeInMinutes
            }
        }else{
            tv_title.text = "编辑闹钟"
            tv_right_title.text = "删除闹钟"

            selectId = alarm.id
            selectDays = alarm.days
            selectLabel = alarm.label
            selectSoundTitle = alarm.soundTitle
            selectSoundUri = alarm.soundUri
            selectProgress = alarm.volume
            selectMinute = alarm.delayTimeInMinutes
        }
        LogUtils.e("alarm hour="+alarm.timeInMinutes)

        // Splits the stored minutes into hour and minute for the dial. For example, 450 gives 7
        // and 30.
        initAngle(alarm.timeInMinutes/60,alarm.timeInMinutes%60)
        tv_alarm_name.text = selectLabel
        tv_alarm_ring.text = selectSoundTitle
        tv_alarm_voice.text = selectProgress.toString() + "%"
        tv_alarm_sleep.text = selectMinute.toString() + "分钟"


        // initDays reads selectDays, so it must run after the branches above have set it.
        initDays()
        initVoicePopuWindow()
        initDelayPopuWindow()
    }

    override fun initJkView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this,rl_top)
        StatusBarUtil.darkMode(this, false)

        iv_back.setOnClickListener{
            MobclickAgent.onEvent(this,"Back_Alarm")
            setDismiss()
            finish()
        }
        RxUtils.doubleClick(tv_alarm_name,object : RxUtils.OnEvent{
            override fun onEventClick() {
                // Kept in a field so that setDismiss can close it.
                mEditAlarmNameDialog = EditAlarmNameDialog(this@AddAlarmJkActivity,selectLabel,object : EditAlarmNameDialog.OnChangeListener{
                    override fun onConfirmClick(name: String) {
                        tv_alarm_name.text = name
                        selectLabel = name
                    }

                })
                mEditAlarmNameDialog!!.show()
            }

        })
        RxUtils.doubleClick(ll_selected_time,object : RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@AddAlarmJkActivity,"Select_Alarm_Calendar")
                LogUtils.e("添加闹钟 hour="+hour+" minute="+minute)
                TimeSelectEventClick(this@AddAlarmJkActivity).onEventClick()
            }
        })
        RxUtils.doubleClick(tv_alarm_ring,object : RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@AddAlarmJkActivity,"Select_Alarm_Ring")
                // Choosing a ring first requests storage permissions. The type string tells
                // PermissionCallback which action was asked for.
                checkAndRequestPermission("selectRing")
            }
        })
        RxUtils.doubleClick(tv_alarm_voice,object : RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@AddAlarmJkActivity,"Select_Alarm_Volume")
                showPopWindow(mVolumePopupWindow)
            }
        })
        RxUtils.doubleClick(tv_alarm_sleep,object : RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@AddAlarmJkActivity,"Select_Alarm_DelayTime")
                showPopWindow(mDelayPopupWindow)
            }
        })
        RxUtils.doubleClick(tv_add,object : RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@AddAlarmJkActivity,"Add_Alarm")
                setDismiss()
                // Saving goes through the same permission request, with the "addAlarm" type.
                checkAndRequestPermission("addAlarm")
            }
        })
        // This view only gets its "删除闹钟" text when an existing alarm is being edited.
        RxUtils.doubleClick(tv_right_title, DeleteAlarmEventClick(this))

        ll_add_alarm.setOnClickListener{
            setDismiss()
        }
    }

    private fun initVoicePopuWindow() {
         mVolumePopupWindow = CommonPoPWindow(this, VoicePopCallback(this),
                R.layout.pop_item_voice, SizeUtils.dp2px(70f))
        if (mVolumePopupWindow!=null){
            mVolumePopupWindow!!.setOnDismissListener(this)
        }
    }

    /**
     * The height comes from onWindowFocusChanged, which computes it from the measured views.
     */
    private fun initRingPopuWindow(height:Int) {
        mRingPopupWindow = CommonPoPWindow(this, RingPopupCallback(this),
                R.layout.pop_item_ring, height)
        if (mRingPopupWindow!=null){
            mRingPopupWindow!!.setOnDismissListener(this)
        }
    }

    private fun initDelayPopuWindow() {
        mDelayPopupWindow = CommonPoPWindow(this, DelayPopupCallback(this),
                R.layout.pop_item_delay, SizeUtils.dp2px(85f))
        if (mDelayPopupWindow!=null){
            mDelayPopupWindow!!.setOnDismissListener(this)
        }
    }

    private fun initDays() {
        val days = Config.weekDays;
        Log.e("alarm day",days.toString())
        for (i in 0..6){
            // Gives the bit for day i: 1, 2, 4 … 64 for i from 0 to 6.
            val pow = 2.0.pow(i.toDouble()).toInt()
            Log.e("alarm pow",pow.toString())
            val dayButton = layoutInflater.inflate(R.layout.clock_week_item, edit_alarm_days_holder, false) as TextView
            Log.e("alarm dayText",days[i])
            dayButton.text = days[i]
            // The selectDays > 0 test is needed because the negative markers -1 and -2 have these
            // bits set in two's complement. Without it, every day would show as checked. For
            // example, a mask of 5 checks days 0 and 2.
            val check: Boolean = (selectDays > 0) && (selectDays and pow != 0)
            Log.e("alarm check",check.toString())
            dayButton.background = Config.getProperDayDrawable(this, check)
            val id:Int =  if (check) R.color.white_trans else R.color.white
            dayButton.setTextColor(resources.getColor(id))

            // The listener gets this day's bit and its button, so it can toggle that bit and the
            // button's look.
            dayButton.setOnClickListener(WeekDayClickListener(pow,dayButton,this@AddAlarmJkActivity,days))
            edit_alarm_days_holder.addView(dayButton)
        }
    }

    @SuppressLint("CheckResult")
    fun checkAndRequestPermission(type: String? = null) {
        // Asks for read and write external storage. The Observable's result is not kept, which is
        // why the CheckResult lint is suppressed.
        RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(PermissionCallback(this, type))

    }


    /**
     * Runs when any of the three popups closes. It stops the ring preview and closes the other
     * popups and dialogs.
     */
    override fun onDismiss() {
        LogUtils.e("mMessageMenuPopupWindow Dismiss")
        RingUtil.destory()
        setDismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        RingUtil.destory()
        // Stops a ring-list load that is still running, so it cannot touch views after the
        // activity is destroyed.
        ringListJob?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Stops any preview playback when the activity leaves the foreground.
        RingUtil.destory()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (isFirstFocus){
            isFirstFocus = false
            val r = Rect()
             window.decorView.getWindowVisibleDisplayFrame(r);
            //r.top：可见显示区域的顶部
            var reHeight = r.top;

            LogUtils.e("screen height "+windowManager.defaultDisplay.height)
            LogUtils.e("rl height "+rl_top.height)
            LogUtils.e("ll height "+ll_show_pop.height)
            LogUtils.e("reHeight height "+reHeight)
            LogUtils.e("density height "+getDensity())

            // The popup fills the space between the top bar and ll_show_pop. On screens with
            // density above 2 it also adds the visible frame's top offset. For example, a 2340 px
            // display, a 200 px bar, a 1500 px ll_show_pop, density 3 and a top of 80 give
            // 2340-200-1500+80 = 720.
            var height = windowManager.defaultDisplay.height - rl_top.height - ll_show_pop.height + (if (getDensity() > 2) reHeight else 0)

            LogUtils.e("pop height "+height)
            initRingPopuWindow(height)
        }
    }

    /**
     * 获取屏幕密度（等倍因子）
     */
    private fun getDensity(): Float {
        // Returns the density factor, for example 3.0 on a 480 dpi screen. The height calculation
        // above compares it against 2.
        val localDisplayMetrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(localDisplayMetrics)
        return localDisplayMetrics.density
    }

    private fun toRequestRing(){
        selectSoundTitle = mAudioBean!!.title
        // The saved URI is the local file path that DownloadHelper gives for the ring's audiourl,
        // not the remote URL.
        selectSoundUri = DownloadHelper.getDownloadRingfile(mAudioBean?.audiourl)
        tv_alarm_ring.text = mAudioBean?.title
           SetRingShowDialog(this).show()
    }


    fun downloadRing() {
        DownloadHelper.downloadRing(mAudioBean?.audiourl, RingDownloadListener(this))
    }

    fun getRingList() {
        // Runs on the main dispatcher. The job is kept so that onDestroy can cancel it.
        ringListJob = CoroutineScope(Dispatchers.Main).launch(block = RingListCallback(this))
    }
    private var ringListJob: Job? = null

    /**
     * Closes every dialog and popup that has been created. Ones that are still null are skipped.
     */
    fun setDismiss() {
        if (mEditAlarmNameDialog != null) {
            mEditAlarmNameDialog!!.dismiss()
        }
        if (mTimeSelectHourDialog != null) {
            mTimeSelectHourDialog!!.dismiss()
        }
        if (mRingPopupWindow != null) {
            mRingPopupWindow!!.dismiss()
        }
        if (mVolumePopupWindow != null) {
            mVolumePopupWindow!!.dismiss()
        }
        if (mDelayPopupWindow != null) {
            mDelayPopupWindow!!.dismiss()
        }
    }

    fun showPopWindow(mPopupWindow: CommonPoPWindow?){
        setDismiss()
        val location = IntArray(2)
        ll_show_pop.getLocationOnScreen(location)
        if (mPopupWindow != null) {
            // Centres the popup horizontally over ll_show_pop and puts its bottom edge on that
            // view's top. For example, x 0, width 1080 and a popup width of 600 give a left edge
            // of 240.
            mPopupWindow!!.showAtLocation(ll_show_pop, Gravity.NO_GRAVITY,
                    location[0] + ll_show_pop.width/2 - mPopupWindow!!.width/2, location[1]
                    - mPopupWindow!!.height)
        }
    }

    fun getSystemRing(){
        RingUtil.getAlarmSounds(this,SystemRingCallback(this))
    }

    fun toRing(){
        toRequestRing()
    }

    fun toAddAlarm(){
        // For example, at 08:00 (480 minutes) with 07:30 (450) picked and no day selected, 450 is
        // not more than 480, so the value becomes -2.
        if (selectDays <= 0) {
            // 未选星期：时间在今天还未到为 -1，否则为 -2
            selectDays = if ((hour*60+minute) > Config.getCurrentDayMinutes()) -1 else -2
        }

        // Only a new alarm moves Config.alarmId forward. An edited alarm keeps its own id.
        if (alarm.id == 0) Config.alarmId = selectId
        alarm.id = selectId
        alarm.timeInMinutes = hour*60+minute
        alarm.days = selectDays
        alarm.enabled = true
        alarm.label = selectLabel
        alarm.soundTitle = selectSoundTitle
        alarm.soundUri = selectSoundUri
        alarm.volume = selectProgress
        alarm.delayTimeInMinutes = selectMinute


        LogUtils.e("alarm $alarm")
        // Stored so that the next new alarm starts with this alarm's sound, volume and snooze.
        Config.alarmLastConfig = alarm
        AlarmClockUtils.insertAlarm(alarm)
        // Tells the screen that opened this one that an alarm was saved, before the activity
        // closes.
        editAlarmInterface?.edit("add_alarm")
        finish()
    }

    fun initAngle(hour: Int, minute: Int) {

        // Turns the stored time into the dial's angle through TimeUtils.getFloatAngle.
        val selectAngle = TimeUtils.getFloatAngle(hour,minute)
        LogUtils.e("select Angle "+selectAngle)
        timer.setInitialTime(selectAngle)

        timer.setOnTimerChangeListener(object : CirclePicker.OnTimerChangeListener {
            override fun onTimeInitail(time: Float) {
                initTime(time)
            }

            // Shows the floating time label while the user turns the dial, and marks the change as
            // coming from the user.
            override fun endTimeChanged(time: Float) {
                tv_scroll_time.visibility = (View.VISIBLE)
                initTime(time,true)
            }

            override fun eventCancel() {
                tv_scroll_time.visibility = (View.INVISIBLE)
            }

        })
    }

    /**
     * TimeUtils returns the time as "hour:minute". The part before the colon becomes hour and the
     * part after becomes minute, and a string without a colon would throw here.
     */
    private fun initTime(selectedItem: Float,isFromUser:Boolean = false) {
        val selectTime = TimeUtils.getAngleToTime(selectedItem,isFromUser)
        LogUtils.e("alarm time "+selectTime)
       val mTimeArr = selectTime.split(":")
        hour = mTimeArr[0].toInt()
        minute = mTimeArr[1].toInt()
        // Pads single digits, so 7 shows as "07".
        tv_hour.text = if(hour<10) "0$hour" else hour.toString()
        tv_minute.text = if (minute<10) "0$minute" else minute.toString()
        tv_scroll_time.text = String.format("%02d:%02d", hour, minute)
    }

    companion object{
        /**
         * Static and lateinit: actionStart must set it before the activity starts, or initJkData
         * throws UninitializedPropertyAccessException. Only one alarm can be edited at a time.
         */
        lateinit var alarm:Alarm
        var editAlarmInterface: EditAlarmInterface?=null

        /**
         * Hands over the alarm and the callback through static fields before starting the
         * activity, because no Intent extras are used.
         */
        fun actionStart(activity:Activity,alarm: Alarm,eai: EditAlarmInterface?){
            AddAlarmJkActivity.alarm = alarm
            editAlarmInterface = eai
            activity.startActivity(Intent(activity,AddAlarmJkActivity::class.java))
        }
    }
}
