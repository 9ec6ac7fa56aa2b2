package com.cytaria.jk.alarm.ui.mine

import android.os.Bundle
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.ui.base.BaseJkActivity
import com.cytaria.jk.alarm.util.AppUtils
import com.cytaria.jk.alarm.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_about_us_jk.*

/**
 * 关于我们
 */
class AboutUsJkActivity : BaseJkActivity() {

    override fun setJkLayoutId() = R.layout.activity_about_us_jk

    override fun initJkView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        iv_back.setOnClickListener { finish() }
        tv_title.text = "关于我们"
    }

    override fun initJkData() {
        tv_version.text = "版本 " + AppUtils.getAppVersionName()
    }
}
