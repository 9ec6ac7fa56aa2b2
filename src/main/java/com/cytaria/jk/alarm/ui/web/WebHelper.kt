package com.cytaria.jk.alarm.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.cytaria.jk.alarm.util.MmkvUtil

object WebHelper {

    /** Opens the page whose URL MmkvUtil keeps under key. */
    fun showWeb(context: Context, key: String, title: String, type: Int) {
        open(context, MmkvUtil.getString(key), title)
    }

    /** Opens the given URL. */
    fun showNewWeb(context: Context, url: String, tag: String) {
        open(context, url, "")
    }

    private fun open(context: Context, url: String, title: String) {
        val intent = Intent(context, WebJkActivity::class.java)
            .putExtra(WebJkActivity.EXTRA_URL, url)
            .putExtra(WebJkActivity.EXTRA_TITLE, title)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
