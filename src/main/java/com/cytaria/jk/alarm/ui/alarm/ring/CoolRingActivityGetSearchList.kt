/*
 * Builds the suspend block that fetches one page of ringtone search results for searchContent,
 * starting at searchFrom, and shows it in the search RecyclerView. The block first stops the
 * refresh or load-more spinner on refreshLayout2. The first page then either replaces searchList
 * or shows the "not found" text, and later pages are appended to it. Load-more stays enabled only
 * while full pages of 20 come back. Any exception also stops the spinner and is passed to
 * toException.
 */
package com.cytaria.jk.alarm.ui.alarm.ring

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.bean.ColumnListBean
import com.cytaria.jk.alarm.jkapi.RetrofitClient
import com.cytaria.jk.alarm.jkapi.RING_URL
import com.cytaria.jk.alarm.util.LogUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

/**
 * 搜索铃声列表：第一页（searchFrom == 0）替换列表，之后的页追加到列表
 */
internal fun CoolRingActivity.searchListBlock(): suspend CoroutineScope.() -> Unit = search@{
    try {
        val recyclerView = findViewById<RecyclerView>(R.id.re_ring_sslb)
        // A new layout manager is set on every call, so both a refresh and a load-more reuse the
        // same vertical list.
        recyclerView.layoutManager =
            LinearLayoutManager(this@searchListBlock, LinearLayoutManager.VERTICAL, false)
        val map = HashMap<String, Any>()
        map["a"] = "YOUR_APP_ID"
        map["w"] = searchContent!!
        map["px"] = searchFrom
        map["ps"] = 20
        // A new 32-character hex value is made for each request, because the dashes are stripped
        // from the UUID.
        map["tc"] = UUID.randomUUID().toString().replace("-", "")
        val bean = RetrofitClient(RING_URL).service.getSearchLbList(map)
        // The spinner is stopped before the data is checked, so it stops on an empty result too.
        if (searchFrom == 0) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout2).finishRefresh()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout2).finishLoadMore()
        }
        // Only the first page shows the empty view. A later page without data falls through to the
        // size check.
        if (searchFrom == 0 && bean.data == null) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout2).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.re_ring_sslb).visibility = View.GONE
            findViewById<TextView>(R.id.wss).visibility = View.VISIBLE
            findViewById<TextView>(R.id.wss).text = "未搜索到${searchContent}铃声"
            return@search
        }
        LogUtils.e("get search list ${bean.data?.size}")
        // 不足一页时关闭加载更多
        if (bean.data!!.size < 20) {
            // With a page size of 20, a result of 7 items turns load-more off, and a result of 20
            // items keeps it on.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout2).setEnableLoadMore(false)
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout2).setEnableLoadMore(true)
        }
        if (searchFrom == 0) {
            // From here on, searchList is the list from this response, so the appends on later
            // pages go into it.
            searchList = bean.data as MutableList<ColumnListBean.Data>
            searchListAdapter?.setNewInstance(searchList)
        } else {
            searchList.addAll(bean.data as MutableList<ColumnListBean.Data>)
            searchListAdapter?.setList(searchList)
        }
        // The click listeners are attached again after every page, to whatever adapter
        // searchListAdapter holds.
        searchListAdapter!!.setOnItemClickListener(SearchResultItemClickListener(this@searchListBlock))
        searchListAdapter!!.listener = SearchResultClickListener(this@searchListBlock)
    } catch (e: Exception) {
        // The spinner is stopped here as well, because an exception skips the calls above.
        if (searchFrom == 0) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout2).finishRefresh()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout2).finishLoadMore()
        }
        toException(e)
    }
}
