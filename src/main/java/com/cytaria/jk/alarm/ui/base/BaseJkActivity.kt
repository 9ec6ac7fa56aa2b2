package com.cytaria.jk.alarm.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cytaria.jk.alarm.util.ActivityUtil
import app.feedback.cookie.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e
import u7c72u8836u9c45u77e1.u7c72u8836u9c45u77e1.u8836u9c45u9f15.u9dd9u9f98_2

/**
 * Activity 基类
 * 主要任务：统一处理部分共用代码
 */
abstract class BaseJkActivity : AppCompatActivity() {

    abstract fun setJkLayoutId(): Int

    abstract fun initJkView(savedInstanceState: Bundle?)

    abstract fun initJkData()

    open fun initActivity(savedInstanceState: Bundle?) {
        //初始化View
        initJkView(savedInstanceState)

        //初始化数据
        initJkData()
    }

    /**
     * 初始化沉浸式
     */
    open fun initImmersionBar() {
        u9dd9u9f98_2.龘蠶鬚矡鱅龘鷙(this).颱齇蠶爩貜鬚();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //设置主题，一定要在父类的onCreate()之前执行
        setTheme(u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.蠶鱅鼕())

        super.onCreate(savedInstanceState)
        setContentView(setJkLayoutId())
        /*
        强制竖排显示
        */
        try {
            // Any exception from the orientation request is swallowed so onCreate still completes.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }catch (e:java.lang.Exception){
        }
        // Every activity registers here and onDestroy hands it back to ActivityUtil, so both calls
        // stay paired.
        ActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        // Runs last, because initJkView and initJkData rely on the content view set above.
        initActivity(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.getInstance().finishActivity(this)
    }
}
