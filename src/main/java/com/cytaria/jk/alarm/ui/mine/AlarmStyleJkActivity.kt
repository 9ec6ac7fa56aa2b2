/*
 * Lets the user pick one of two alarm themes, persisted through Config as 0 or 1. initJkData loads
 * the saved value into styleStatus and sets the two status icons to match. Each row's click
 * handler updates the icons, styleStatus and Config together, and a double click on either preview
 * image opens it enlarged through ShowBigPhoto.
 */
package com.cytaria.jk.alarm.ui.mine

import android.os.Bundle
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.ui.alarm.util.Config
import com.cytaria.jk.alarm.ui.base.BaseJkActivity
import com.cytaria.jk.alarm.util.RxUtils
import com.cytaria.jk.alarm.util.ShowBigPhoto
import com.cytaria.jk.alarm.util.StatusBarUtil
import kotlinx.android.synthetic.main.layout_activity_alarm_style.*

/**
 * 闹钟主题
 */
class AlarmStyleJkActivity : BaseJkActivity() {

    override fun setJkLayoutId() = R.layout.layout_activity_alarm_style

    override fun initJkView(savedInstanceState: Bundle?) {
        iv_back.setOnClickListener { finish() }
        RxUtils.doubleClick(iv_style_one, object : RxUtils.OnEvent {
            override fun onEventClick() {
                ShowBigPhoto(this@AlarmStyleJkActivity, R.mipmap.icon_alarm_style_default)
                    .showDetailPhoto()
            }
        })
        RxUtils.doubleClick(iv_style_two, object : RxUtils.OnEvent {
            override fun onEventClick() {
                ShowBigPhoto(this@AlarmStyleJkActivity, R.mipmap.icon_alarm_style_inkblue)
                    .showDetailPhoto()
            }
        })
        ll_style_one.setOnClickListener {
            // Tapping the theme that is already chosen does nothing, so Config is not written
            // again.
            if (styleStatus == 0) return@setOnClickListener
            iv_style_status_one.setImageResource(R.mipmap.icon_alarm_style_status_ok)
            iv_style_status_two.setImageResource(R.mipmap.icon_alarm_style_status_none)
            styleStatus = 0
            Config.setStyle(styleStatus)
        }
        ll_style_two.setOnClickListener {
            if (styleStatus == 1) return@setOnClickListener
            iv_style_status_one.setImageResource(R.mipmap.icon_alarm_style_status_none)
            iv_style_status_two.setImageResource(R.mipmap.icon_alarm_style_status_ok)
            styleStatus = 1
            Config.setStyle(styleStatus)
        }
    }

    // Mirrors the stored theme, 0 for the first row and 1 for the second; initJkData fills it from
    // Config during onCreate, right after the listeners are set and before any click can compare
    // against it.
    @JvmField
    var styleStatus:Int = 0
    override fun initJkData() {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this, false)
        tv_title.text = "闹钟主题"

        styleStatus = Config.getStyle()
        // A stored value other than 0 or 1 matches neither branch, leaving both status icons as
        // the layout sets them.
        when (styleStatus) {
            0 -> {
                iv_style_status_one.setImageResource(R.mipmap.icon_alarm_style_status_ok)
                iv_style_status_two.setImageResource(R.mipmap.icon_alarm_style_status_none)
            }
            1 -> {
                iv_style_status_one.setImageResource(R.mipmap.icon_alarm_style_status_none)
                iv_style_status_two.setImageResource(R.mipmap.icon_alarm_style_status_ok)
            }
        }
    }
}
