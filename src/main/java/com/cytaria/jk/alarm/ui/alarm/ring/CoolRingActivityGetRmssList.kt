/*
 * Fetches a list of strings from the ring service and rebuilds the flow layout with one tappable
 * text view per entry. Each view's listener gets the whole response and that entry's index. Any
 * exception, including a null data list, goes to toException.
 */
package com.cytaria.jk.alarm.ui.alarm.ring

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.jkapi.RetrofitClient
import com.cytaria.jk.alarm.jkapi.RING_URL
import java.util.HashMap
import java.util.UUID

/**
 * 获取时下流行列表
 */
suspend fun CoolRingActivity.loadRmssList(){

    try {
        val condition = HashMap<String, Any>().apply {
            put("a", "YOUR_APP_KEY")
            // A fresh 32-character hex token on each call, because the hyphens are stripped from
            // the UUID.
            put("tc", UUID.randomUUID().toString().replace("-", ""))
        }

        val response = RetrofitClient(RING_URL).service.getRmSearchList(condition)
        findViewById<FlowLayout>(R.id.fl_jishenyiqu).removeAllViews()
        for (col in response.data!!.indices) {
            val convertView: View = LayoutInflater.from(this).inflate(R.layout.flow_txt, null, false)
            val tvValue = convertView.findViewById<TextView>(R.id.tv_toutiao)
            tvValue.text = response.data!![col]
            findViewById<FlowLayout>(R.id.fl_jishenyiqu).addView(convertView)
            tvValue.setOnClickListener(CoolRingSearchClickListener(this, response, col))
        }

    }catch (e:Exception){
        toException(e)
    }


}
