/*
 * Loads one page of ring columns for AddAlarmJkActivity as a suspend block run in a coroutine
 * scope. The activity's from field is the page offset: zero means a fresh load that ends the
 * pull-to-refresh and replaces columnList, and any other value ends load-more and appends to it.
 * Pages hold 10 items. Any exception stops the indicator and swaps the list for the no-network
 * view.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import android.view.View
import com.cytaria.jk.alarm.bean.ColumnListBean
import com.cytaria.jk.alarm.jkapi.RetrofitClient
import com.cytaria.jk.alarm.jkapi.RING_URL
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

class RingListCallback(val activity: AddAlarmJkActivity) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = with(activity) {
        try {
            var map = hashMapOf<String, Any>()
            map["a"] = "YOUR_APP_ID"
            map["id"] = "315497"
            map["px"] = from
            map["ps"] = 10
            // A fresh random UUID with its dashes removed is sent with every request.
            map["tc"] = UUID.randomUUID().toString().replace("-", "")
            val retrofit = RetrofitClient(RING_URL).getService()
            val bean = retrofit.getColumnList(map)
            if (from == 0) {
                refreshLayout?.finishRefresh()
            } else {
                refreshLayout?.finishLoadMore()
            }
            if (bean.data == null)
                // Null data leaves the list and the load-more state untouched once the indicator
                // has stopped.
                return@with
            // A page shorter than 10 items is taken as the last one, so setEnableLoadMore gets
            // false.
            if (bean.data!!.size < 10) {
                refreshLayout?.setEnableLoadMore(false)
            } else {
                refreshLayout?.setEnableLoadMore(true)
            }
            if (from == 0) {
                columnList = bean.data as MutableList<ColumnListBean.Data>
                downloadRingAdapter?.setNewInstance(columnList)
            } else {
                columnList.addAll(bean.data as MutableList<ColumnListBean.Data>)
                downloadRingAdapter?.setList(columnList)
            }
            // The item and set listeners are attached again after every successful page, and each
            // wraps this callback.
            downloadRingAdapter!!.setOnItemClickListener(RingItemClickListener(this@RingListCallback))
            downloadRingAdapter!!.setSetListener(RingAdapterClickListener(this@RingListCallback))
        } catch (e: Exception) {
            if (from == 0) {
                refreshLayout?.finishRefresh()
            } else {
                refreshLayout?.finishLoadMore()
            }
            refreshLayout?.visibility = View.GONE
            ll_no_network?.visibility = View.VISIBLE
        }
    }
}
