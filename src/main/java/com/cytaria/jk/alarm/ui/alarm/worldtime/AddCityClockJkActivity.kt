package com.cytaria.jk.alarm.ui.alarm.worldtime

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.ui.alarm.util.ZonesTimeUtils
import com.cytaria.jk.alarm.ui.alarm.worldtime.model.CityItem
import com.cytaria.jk.alarm.ui.base.BaseJkActivity
import com.cytaria.jk.alarm.util.StatusBarUtil
import java.util.TimeZone

/** Lists the built-in cities with their UTC offsets; the one tapped is saved and RESULT_OK returned. */
class AddCityClockJkActivity : BaseJkActivity() {

    private val cities = listOf(
        "北京" to "Asia/Shanghai", "香港" to "Asia/Hong_Kong", "台北" to "Asia/Taipei", "东京" to "Asia/Tokyo",
        "首尔" to "Asia/Seoul", "新加坡" to "Asia/Singapore", "曼谷" to "Asia/Bangkok", "新德里" to "Asia/Kolkata",
        "迪拜" to "Asia/Dubai", "莫斯科" to "Europe/Moscow", "开罗" to "Africa/Cairo", "巴黎" to "Europe/Paris",
        "柏林" to "Europe/Berlin", "伦敦" to "Europe/London", "纽约" to "America/New_York",
        "芝加哥" to "America/Chicago", "洛杉矶" to "America/Los_Angeles", "温哥华" to "America/Vancouver",
        "圣保罗" to "America/Sao_Paulo", "悉尼" to "Australia/Sydney", "奥克兰" to "Pacific/Auckland",
        "檀香山" to "Pacific/Honolulu"
    )

    override fun setJkLayoutId(): Int = R.layout.activity_add_city_clock_jk

    override fun initJkView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, false)
        findViewById<TextView>(R.id.tv_title).text = "添加城市"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initJkData() {
        val list = cities.map { CityItem(0, it.second, it.first, gmtText(it.second)) }
        val adapter = object : BaseQuickAdapter<CityItem, BaseViewHolder>(R.layout.layout_city_item, list.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: CityItem) {
                holder.setText(R.id.tv_city_name, item.nickName)
                holder.setText(R.id.tv_city_zone, item.gmt)
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            ZonesTimeUtils.insertCity(list[position])
            setResult(Activity.RESULT_OK)
            finish()
        }
        val rcvCity = findViewById<RecyclerView>(R.id.rcv_city)
        rcvCity.layoutManager = LinearLayoutManager(this)
        rcvCity.adapter = adapter
    }

    private fun gmtText(zoneId: String): String {
        val minutes = TimeZone.getTimeZone(zoneId).getOffset(System.currentTimeMillis()) / 60000
        val sign = if (minutes < 0) "-" else "+"
        return String.format("GMT%s%02d:%02d", sign, Math.abs(minutes) / 60, Math.abs(minutes) % 60)
    }
}
