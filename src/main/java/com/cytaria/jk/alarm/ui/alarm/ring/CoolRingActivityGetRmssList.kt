package com.cytaria.jk.alarm.ui.alarm.ring

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.jkapi.RetrofitClient
import java.util.HashMap
import java.util.UUID

/**
 * 获取时下流行列表
 */
suspend fun CoolRingActivity.getRmssList(){

    try {
        val condition = HashMap<String, Any>().apply {
            put("a", "YOUR_APP_KEY")
            // Each request sends a fresh 32-character hex token, with the dashes stripped.
            put("tc", UUID.randomUUID().toString().replace("-", ""))
        }

        val mJagatService = RetrofitClient(4).service
        val response = mJagatService.getRmSearchList(condition)
        // Clearing first stops repeated loads from stacking duplicate chips.
        findViewById<FlowLayout>(R.id.fl_jishenyiqu).removeAllViews()
        // A null data field throws here and is handled by the catch below.
        for (col in response.data!!.indices) {
            val convertView: View = LayoutInflater.from(this).inflate(R.layout.flow_txt, null, false)
            val tvValue = convertView.findViewById<TextView>(R.id.tv_toutiao)
            tvValue.text = response.data!![col]
            findViewById<FlowLayout>(R.id.fl_jishenyiqu).addView(convertView)
            tvValue.setOnClickListener {
                type = 2
                resetList(col)
                mCurrentPageSearch = 1
                if (findViewById<TabLayout>(R.id.mTabLayout).getTabAt(0)?.isSelected!!) {
                    tvColumn.gone()
                } else if (findViewById<TabLayout>(R.id.mTabLayout).getTabAt(1)?.isSelected!!) {
                    tvSearch.gone()
                }
                val tab: TabLayout.Tab = findViewById<TabLayout>(R.id.mTabLayout).getTabAt(1)!!
                // The search request is sent only once the second tab is actually selected.
                tab.select()
                if (tab.isSelected) {
                    mCurrentPageSearch = 1
                    // A new keyword always starts from page 1, with 20 results per page.
                    val condition = HashMap<String, Any>().apply {
                        put("a", "YOUR_APP_KEY")
                        put("q", response.data!![col])
                        put("rn", 20)
                        put("pn", mCurrentPageSearch)
                    }
                    getSearchList(condition)
                }
            }
        }

    }catch (e:Exception){
        toException(e)
    }


}
