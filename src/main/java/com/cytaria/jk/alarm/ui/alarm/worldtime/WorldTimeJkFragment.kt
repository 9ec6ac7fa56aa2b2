/*
 * Lists world-time cities, led by an entry for the device's own zone, and redraws the list once a
 * minute. onResume calls setupDateTime, which rebuilds the list from ZonesTimeUtils, binds it to
 * the adapter and starts a one-second Handler loop in updateCurrentTime; onPause removes every
 * pending callback to stop that loop. The add button and item clicks open other screens with
 * REQUEST_CODE_EDIT_CITY, and a RESULT_OK reply triggers a redraw.
 */
package com.cytaria.jk.alarm.ui.alarm.worldtime

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.adapter.TimeZonesAdapter
import com.cytaria.jk.alarm.ui.alarm.util.TimeUtils
import com.cytaria.jk.alarm.ui.alarm.util.ZonesTimeUtils
import com.cytaria.jk.alarm.ui.alarm.worldtime.model.CityItem
import com.cytaria.jk.alarm.ui.base.BaseJkFragment
import com.umeng.analytics.MobclickAgent

import java.util.TimeZone

class WorldTimeJkFragment : BaseJkFragment() {

    var timeZonesAdapter :TimeZonesAdapter? = null
    val ONE_SECOND = 1000L // 1 second in milliseconds
    val updateHandler = Handler()

    /**
     * Seconds counter advanced by updateCurrentTime; only its value modulo 60 matters.
     */
    var passedSeconds = 0
    val REQUEST_CODE_EDIT_CITY = 100


    override fun setJkLayoutResId(): Int {
        return R.layout.fragment_world_time_jk
    }

    override fun initJkView() {
        MobclickAgent.onEvent(context,"World_Time")
        requireView().findViewById<RecyclerView>(R.id.rcv_zone_time).layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.VERTICAL, false)
        timeZonesAdapter = TimeZonesAdapter();
        val rcvZoneTime = requireView().findViewById<RecyclerView>(R.id.rcv_zone_time)
        rcvZoneTime.adapter = timeZonesAdapter;
    }

    override fun initJkData() {

    }

    //把当前时间添加到list的第一个
    private fun insertItem (cityItem: CityItem):MutableList<CityItem>{
        val findAll = ZonesTimeUtils.getCityList()
        val tempList: MutableList<CityItem> = mutableListOf()
        tempList.add(cityItem);
        for (zone in findAll) {
            tempList.add(zone);
        }
        return tempList;
    }


    private fun setupDateTime() {
        passedSeconds = TimeUtils.getPassedSeconds()

        updateCurrentTime()
        requireView().findViewById<TextView>(R.id.bt_add_city).setOnClickListener {
            startActivityForResult(Intent(requireActivity(), AddCityClockJkActivity::class.java),REQUEST_CODE_EDIT_CITY)
        }

        // Id 0 and nickname "当前时间" mark the device-zone entry; EditWorldTimeJkActivity hides
        // delete for that nickname.
        val cityItem = CityItem(0,TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT), "当前时间","")
        val dataList = insertItem(cityItem)
        timeZonesAdapter?.setNewInstance(dataList);
        // The listener indexes the dataList built in this call, so positions match the list just
        // given to the adapter.
        timeZonesAdapter?.setOnItemClickListener() {
                adapter, view, position ->
                EditWorldTimeJkActivity.actionStart(requireActivity(),REQUEST_CODE_EDIT_CITY,dataList[position])
            }

    }

    private fun updateCurrentTime() {
        // Example: starting at 125, the next refresh comes when the counter reaches 180, 55 ticks
        // later, and then every 60 ticks.
        if (passedSeconds % 60 == 0) {
            timeZonesAdapter?.notifyDataSetChanged();
        }

        // 继续更新时间
        updateHandler.postDelayed({
            passedSeconds++
            updateCurrentTime()
        }, ONE_SECOND)
    }



    /**
     * Without this, every onResume would start another chain alongside the old one.
     */
    override fun onPause() {
        super.onPause()
        updateHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        setupDateTime();

    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_EDIT_CITY) {
            if (resultCode == Activity.RESULT_OK) {
                timeZonesAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
