/*
 * Shows the splash screen, holds the user at a stored agreement gate, then routes them on after a
 * delay. initJkView starts a background fetch that stores agreement URLs in MMKV. If the agreement
 * was already accepted it calls next(); otherwise it shows JkAgreementDialog first. next() posts
 * mGoMainTask on mHandler after 4000 ms, and that task calls toHome. On first launch toHome opens
 * FirstAddAlarmJkActivity for a result, and onActivityResult calls toHome(true) again to reach
 * MainJkActivity. initJkData adds the launcher shortcuts once, and onDestroy clears the pending
 * handler task.
 */
package com.cytaria.jk.alarm.ui.splash

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.annotation.RequiresApi
import app.base.agreement.data.local.prefs.agreementStatus
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.dialog.PermissionDialog
import com.cytaria.jk.alarm.jkapi.RetrofitClient
import com.cytaria.jk.alarm.jkapi.NEW_URL
import com.cytaria.jk.alarm.ui.MainJkActivity
import com.cytaria.jk.alarm.ui.alarm.alarmclock.FirstAddAlarmJkActivity
import com.cytaria.jk.alarm.ui.base.BaseJkActivity
import com.cytaria.jk.alarm.util.ActivityStartUtil
import com.cytaria.jk.alarm.util.ChannelUtil
import com.cytaria.jk.alarm.util.LogUtils
import com.cytaria.jk.alarm.util.MmkvUtil
import com.cytaria.jk.alarm.util.SPUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

class SplashActivityZs : BaseJkActivity() {

    /**
     * Holds the permission dialog that is currently shown, so next() and the permission callbacks
     * can dismiss it.
     */
    private var premissDia: PermissionDialog? = null
    /**
     * Posts the delayed mGoMainTask; onDestroy removes everything queued here so toHome cannot run
     * after the activity is destroyed.
     */
    private val mHandler = Handler()
    private val mGoMainTask = Runnable {
        LogUtils.eTag("splash", "goMain")
        toHome()
    }
    /**
     * Request code 0x1001 (4097) marks the result coming back from FirstAddAlarmJkActivity in
     * onActivityResult.
     */
    private val REQUEST_CODE_FIRST_ALARM = 0x1001
    override fun initJkData() {
        createShortcut()
    }
    override fun initJkView(savedInstanceState: Bundle?) {
        // The fetch is launched and not awaited, so the agreement dialog can appear before the
        // URLs are stored.
        getAgreementList()
        if (agreementStatus) {
            next()
        } else {
            JkAgreementDialog.showAgreementDialog(this, object :
                JkAgreementDialog.AgreementCallBack {
                override fun onAgree() {
                    // The flag is written before next() so later launches skip the dialog and go
                    // straight to next().
                    agreementStatus = true
                    // The analytics SDK is initialised only after the user taps agree in this
                    // dialog.
                    initUM()
                    next()
                }

                override fun onDisagree() {
                    finish()
                }
            })
        }

    }

    override fun setJkLayoutId(): Int {
        return R.layout.activity_splash
    }

    fun next() {
        premissDia?.dismiss()
        mHandler.postDelayed(mGoMainTask, 4000)
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        //两天内只申请一次
        if (Date().time - MmkvUtil.getLong("permission") > 2 * 24 * 60 * 60 * 1000) {
            MmkvUtil.set("permission", Date().time)
            // The explanation dialog is shown at most once, tracked by its own flag, and appears
            // 500 ms later.
            if (!MmkvUtil.getBoolean("permissdialog_isShow")) {
                premissDia = PermissionDialog(this, "0")
                Handler(Looper.getMainLooper()).postDelayed({
                    premissDia?.show()
                }, 500)
                MmkvUtil.set("permissdialog_isShow", true)
            }

            val rxPermissions = RxPermissions(this)
            rxPermissions
                .request(*ss)
                .subscribe {
                    premissDia?.dismiss()
                    checkAndRequestPermission2()
                }
        } else {
            next()
        }
    }

    val ss = arrayOf(Manifest.permission.READ_PHONE_STATE)
    val ss2 = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    )

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission2() {
        if (!MmkvUtil.getBoolean("permissdialog_isShow1")) {
            premissDia = PermissionDialog(this, "1")
            Handler(Looper.getMainLooper()).postDelayed({
                premissDia?.show()
            }, 500)
            MmkvUtil.set("permissdialog_isShow1", true)
        }

        val rxPermissions = RxPermissions(this)
        rxPermissions
            .request(
                *ss2
            )
            .subscribe {
                premissDia?.dismiss()
                // Both branches call next(), so a denial does not change where the user goes.
                if (it.granted) {
                    next()
                } else {
                    next()
                }
            }
    }

    override fun onResume() {
        super.onResume()
        ActivityStartUtil.cancle(this)
    }

    fun toHome(isFromFirstAlarm: Boolean = false) {

        // On first launch the flag is set before FirstAddAlarmJkActivity starts. When it returns,
        // toHome(true) sees isFirst true and opens MainJkActivity with isFromFirstAlarm=true, then
        // finishes.
        if (!SPUtils.getInstance().getBoolean("isFirst", false)) {
            SPUtils.getInstance().put("isFirst", true)
            FirstAddAlarmJkActivity.actionStart(this, REQUEST_CODE_FIRST_ALARM)
        } else {
            val intent = Intent(this, MainJkActivity::class.java)
            // CLEAR_TOP reuses a running MainJkActivity instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("fromTag", 1)
            intent.putExtra("tag", "splash")
            intent.putExtra("isFromFirstAlarm",isFromFirstAlarm)
            startActivity(intent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code, including a cancel, leads on to the main screen.
        if (requestCode == REQUEST_CODE_FIRST_ALARM) {
            toHome(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //移除销毁Handler
        mHandler.removeCallbacksAndMessages(null)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed so the user cannot leave the splash during the delay or a
        // dialog.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            //屏蔽返回键
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun createShortcut() {
        // ShortcutManager and dynamic shortcuts exist only from API 25 (N_MR1).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                // The flag is set only after dynamicShortcuts is assigned, so an exception leaves
                // it false and the shortcuts are tried again on the next launch.
                val  isShortcutCreated=SPUtils.getInstance().getBoolean("isShortcutCreated",false)
                if(!isShortcutCreated){
                    val shortcutManager=getSystemService(ShortcutManager::class.java)
                    val list=ArrayList<ShortcutInfo>()
                    // Each label doubles as the shortcut id. Rank 0 and 1 set the order, and the
                    // last argument becomes the "intent" extra, "alarm" or "timer", that
                    // MainJkActivity receives.
                    createShortcutInfo("添加闹钟","添加闹钟",0,R.mipmap.addalarm,"alarm")?.let {
                        list.add(
                            it
                        )
                    }
                    createShortcutInfo("添加计时","添加计时",1,R.mipmap.jishiqi,"timer")?.let {
                        list.add(
                            it
                        )
                    }
                    // Assigning dynamicShortcuts replaces all dynamic shortcuts this app had
                    // already published.
                    shortcutManager?.dynamicShortcuts=list
                    SPUtils.getInstance().put("isShortcutCreated",true)

                }
            }catch (ex:Exception){
                ex.printStackTrace()
            }
        }

    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun createShortcutInfo(
        id: String,
        label: String,
        rank: Int,
        icon: Int,
        intent: String
    ): ShortcutInfo? {
        var info: ShortcutInfo? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val intent = createIntent(intent)
            if(intent!=null){
                info = ShortcutInfo.Builder(this, id)
                        .setShortLabel(label)
                        .setLongLabel(label)
                        .setRank(rank)
                        .setIcon(Icon.createWithResource(this, icon))
                        .setIntent(intent).build()
            }

        }
        return info
    }

    private fun createIntent(extra: String): Intent? {
       val intent = Intent(this, MainJkActivity::class.java)
       // ShortcutInfo requires its intent to have an action, so ACTION_MAIN is set. NEW_TASK lets
       // the launcher start it from outside an activity.
       intent.action=Intent.ACTION_MAIN
       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
       intent.putExtra("intent",extra)
       return intent

    }
    private fun getAgreementList(){
        // Runs on the IO dispatcher. Any exception is swallowed, so a failed request leaves
        // earlier stored URLs in place.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = RetrofitClient(NEW_URL).getService().getAgreementConfig()
                // Protocol types 1, 2, 7 and 8 map to the privacy, user, SDK-list and
                // detailed-list keys. Each pass overwrites its key, so the last matching entry of
                // a type wins.
                if(result.code==200&&result.data!=null){
                    result.data?.forEach {
                        if(it?.protocolType==1){
                            MmkvUtil.set("privacy_agreement",it?.protocolUrl)
                        }
                    }
                    result.data?.forEach {
                        if(it?.protocolType==2){
                            MmkvUtil.set("user_agreement",it?.protocolUrl)
                        }
                    }
                    result.data?.forEach {
                        if(it?.protocolType==7){
                            MmkvUtil.set("sdk_list_agreement",it?.protocolUrl)
                        }
                    }
                    result.data?.forEach {
                        if(it?.protocolType==8){
                            MmkvUtil.set("detailed_list_agreement",it?.protocolUrl)
                        }
                    }

                }
            } catch (e: Exception) {

            }
        }
    }
    private fun  initUM(){
        // preInit is called before init, with the same key and channel as the full init that
        // follows.
        UMConfigure.preInit(application,
            "YOUR_UMENG_APPKEY",
            ChannelUtil.getChannel(application))
        UMConfigure.init(this,
            "YOUR_UMENG_APPKEY",
            ChannelUtil.getChannel(application),
            UMConfigure.DEVICE_TYPE_PHONE,
            "")
        // AUTO mode lets the SDK record page views by itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true) //支持多进程打点
    }
}
