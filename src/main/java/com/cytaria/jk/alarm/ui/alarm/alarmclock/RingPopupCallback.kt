/*
 * Builds the ringtone picker popup with a system tab and a download tab, and wires both to the
 * activity. getPopWindowChildView stores the refresh layout, download progress views and
 * no-network panel on the activity, attaches new adapters, and ends by requesting system
 * ringtones. activity.type records the active tab, 0 for system and 1 for download. Tab clicks
 * swap views and call RingUtil.destory. Download data loads through toRefreshGetData, which the
 * tab, the retry text and pull-to-refresh all drive, with activity.from as the page counter.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.adapter.DownloadRingAdapter
import com.cytaria.jk.alarm.adapter.SystemRingAdapter
import com.cytaria.jk.alarm.ui.alarm.view.CommonPoPWindow
import com.cytaria.jk.alarm.ui.alarm.util.RingUtil
import com.cytaria.jk.alarm.util.isInternetAvailable
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class RingPopupCallback(activity: AddAlarmJkActivity) : CommonPoPWindow.PopCallback {

    private val activity: AddAlarmJkActivity

    init {
        this.activity = activity
    }

    override fun getPopWindowChildView(view: View?) {
        val layout_system = view?.findViewById<LinearLayout>(R.id.layout_system)
        val tv_system_label = view?.findViewById<TextView>(R.id.tv_system_label)
        val view_system_label = view?.findViewById<View>(R.id.view_system_label)
        val layout_download = view?.findViewById<LinearLayout>(R.id.layout_download)
        val tv_download_label = view?.findViewById<TextView>(R.id.tv_download_label)
        val view_download_label = view?.findViewById<View>(R.id.view_download_label)
        val rv_dialog_ring = view?.findViewById<RecyclerView>(R.id.rv_dialog_ring)
        // These views are kept on the activity because toRefreshGetData and the listeners below
        // read them back from it.
        activity.refreshLayout = view?.findViewById(R.id.normal_refresh)
        val rv_dialog_download = view?.findViewById<RecyclerView>(R.id.rv_dialog_download)
        activity.ll_download = view?.findViewById<LinearLayout>(R.id.ll_download)
        activity.tv_load_percent = view?.findViewById<TextView>(R.id.tv_load_percent)
        activity.ll_no_network = view?.findViewById<LinearLayout>(R.id.ll_no_network)
        val refresh_data = view?.findViewById<TextView>(R.id.refresh_data)
        val ll_ring_bg = view?.findViewById<RelativeLayout>(R.id.ll_ring_bg)
        rv_dialog_ring?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Fresh adapters are created each time the popup view is built, replacing any the activity
        // held.
        activity.systemRingAdapter = SystemRingAdapter()
        rv_dialog_ring?.adapter = activity.systemRingAdapter
        rv_dialog_download?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        activity.downloadRingAdapter = DownloadRingAdapter()
        rv_dialog_download?.adapter = activity.downloadRingAdapter
        layout_system?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the tab that is already active returns early, so views aren't reset and
                // RingUtil.destory isn't called.
                if (activity.type == 0) return
                tv_system_label?.alpha = 1f
                tv_download_label?.alpha = 0.6f
                view_system_label?.visibility = View.VISIBLE
                rv_dialog_ring?.visibility = View.VISIBLE
                view_download_label?.visibility = View.INVISIBLE
                activity.refreshLayout?.visibility = View.GONE
                activity.ll_no_network?.visibility = View.GONE
                ll_ring_bg?.setBackgroundResource(R.mipmap.bg_ring_des_r)
                RingUtil.destory()
                activity.type = 0
            }
        })
        // The retry text passes true, so an offline retry shows a toast. The tab and refresh paths
        // use the default false.
        refresh_data?.setOnClickListener { toRefreshGetData(true) }

        layout_download?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity.type == 1) return
                tv_system_label?.alpha = 0.6f
                tv_download_label?.alpha = 1f
                view_system_label?.visibility = View.INVISIBLE
                rv_dialog_ring?.visibility = View.GONE
                view_download_label?.visibility = View.VISIBLE
                ll_ring_bg?.setBackgroundResource(R.mipmap.bg_ring_des_l)
                // Switching to the download tab reloads the list, or shows the no-network panel
                // when offline.
                toRefreshGetData()
                RingUtil.destory()
                activity.type = 1
            }
        })

        activity.refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more advances the page counter, for example from 0 to 1, before fetching.
                // Pull-to-refresh resets it to 0 and pauses any playing ringtone first.
                activity.from += 1
                toRefreshGetData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                activity.from = 0
                if (RingUtil.isPlaying) {
                    RingUtil.pause()
                }
                toRefreshGetData()
            }
        })
        // System ringtones are requested as soon as the view is built, whatever tab is selected.
        activity.getSystemRing()
    }

    /**
     * Checks connectivity before fetching. Online, it shows the refresh layout and calls
     * getRingList. Offline, it hides the list, shows the no-network panel and toasts only when
     * toast is true.
     */
    private fun toRefreshGetData(toast: Boolean? = false) {
        if (isInternetAvailable()) {
            activity.refreshLayout?.visibility = View.VISIBLE
            activity.ll_no_network?.visibility = View.GONE
            activity.getRingList()
        } else {
            activity.refreshLayout?.visibility = View.GONE
            activity.ll_no_network?.visibility = View.VISIBLE
            if (toast!!)
                Toast.makeText(activity, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
        }
    }


}
