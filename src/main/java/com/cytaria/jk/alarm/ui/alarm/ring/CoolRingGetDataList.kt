/*
 * Loads one page of column items for CoolRingActivity from the ring service and merges it into the
 * activity's list and adapter. The activity's from value picks the mode: 0 replaces the list and
 * ends a pull-to-refresh, and any other value appends and ends a load-more.
 */
package com.cytaria.jk.alarm.ui.alarm.ring

import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.bean.ColumnListBean
import com.cytaria.jk.alarm.jkapi.RetrofitClient
import com.cytaria.jk.alarm.jkapi.RING_URL
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.HashMap
import java.util.UUID

suspend fun CoolRingActivity.loadDataList(){
    try {
        var map = HashMap<String,Any>()
        map["a"] = "YOUR_APP_KEY"
        map["id"] = subId!!
        map["px"] = from
        map["ps"] = 20
        // Each request sends a fresh token, which is a random UUID with its dashes removed.
        map["tc"] = UUID.randomUUID().toString().replace("-", "")
        val bean = RetrofitClient(RING_URL).service.getColumnList(map)
        if (from == 0) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        if (bean.data == null) return
        // A page with fewer than 20 items, for example 13, is the last one, so load-more is turned
        // off.
        if (bean.data!!.size < 20) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        }
        if (from == 0) {
            columnList = bean.data as MutableList<ColumnListBean.Data>
            columnListAdapter?.setNewInstance(columnList)
        } else {
            columnList.addAll(bean.data as MutableList<ColumnListBean.Data>)
            columnListAdapter?.setList(columnList)
        }
        columnListAdapter!!.setOnItemClickListener(ColumnItemClickListener(this))


        columnListAdapter!!.listener = ColumnClickListener(this)
    }
    catch ( e:Exception){
        // On failure the spinner that was running is still stopped before toException handles the
        // error.
        if (from == 0) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        toException(e)
    }
}
