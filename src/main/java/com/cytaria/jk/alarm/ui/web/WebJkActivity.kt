package com.cytaria.jk.alarm.ui.web

import android.os.Bundle
import android.webkit.WebViewClient
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.ui.base.BaseJkActivity
import com.cytaria.jk.alarm.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_web_jk.*

class WebJkActivity : BaseJkActivity() {

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
    }

    override fun setJkLayoutId() = R.layout.activity_web_jk

    override fun initJkView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        iv_back.setOnClickListener { onBackPressed() }
        tv_title.text = intent.getStringExtra(EXTRA_TITLE)
        web_view.settings.javaScriptEnabled = true
        web_view.webViewClient = WebViewClient()
    }

    override fun initJkData() {
        web_view.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    override fun onBackPressed() {
        if (web_view.canGoBack()) web_view.goBack() else super.onBackPressed()
    }
}
