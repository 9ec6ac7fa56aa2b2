/*
 * Gives every subclass one startup order: onCreate applies the app theme, inflates the subclass's
 * layout, asks for portrait, registers the activity with ActivityUtil, sets up the immersive bar,
 * then runs initJkView before initJkData. onDestroy passes the same activity to
 * ActivityUtil.finishActivity, pairing it with the registration.
 */
package com.cytaria.jk.alarm.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cytaria.jk.alarm.util.ActivityUtil
import com.cytaria.jk.alarm.R
import com.gyf.immersionbar.ImmersionBar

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
        ImmersionBar.with(this).init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //设置主题，一定要在父类的onCreate()之前执行
        setTheme(R.style.AppTheme)

        super.onCreate(savedInstanceState)
        setContentView(setJkLayoutId())
        /*
        强制竖排显示
        */
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }catch (e:java.lang.Exception){
        }
        ActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        // Runs last so the views bound in initJkView exist and the bar styling is done before
        // subclass code touches them.
        initActivity(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.getInstance().finishActivity(this)
    }
}
