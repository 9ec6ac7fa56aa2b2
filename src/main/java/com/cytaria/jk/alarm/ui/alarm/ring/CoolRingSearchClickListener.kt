/*
 * Handles a tap on one suggested search term: the term at index i is put into the search box,
 * saved to history and searched for. The history panel is hidden when history is empty and
 * otherwise shows the stored list in reversed order. Any playing ring is paused before
 * toRefreshSearchData runs.
 */
package com.cytaria.jk.alarm.ui.alarm.ring

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.bean.RmSearchBean
import java.util.Collections

class CoolRingSearchClickListener(private val activity: CoolRingActivity, private val rmSearchBean: RmSearchBean, private val i: Int ) :View.OnClickListener {

    override fun onClick(v: View?) {
        activity.toHideSoft()
        activity.searchContent = rmSearchBean.data!![i]
        activity.findViewById<EditText>(R.id.ring_r).text = Editable.Factory.getInstance().newEditable(rmSearchBean.data!![i])

        //更新最新熱搜的Item數據
        activity.searchHiUtils!!.insertHistory(rmSearchBean.data!![i])
        val localList = activity.searchHiUtils!!.historyList
        //加载最新的数据
        if(localList.size<=0){
            activity.findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.GONE
        }else {
            activity.findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.VISIBLE
            // The reverse changes localList in place before the list is handed to the adapter.
            Collections.reverse(localList)
            activity.searchHiAdapter?.setNewInstance(localList)
            activity.searchHiAdapter?.notifyDataSetChanged()
            activity.findViewById<RecyclerView>(R.id.re_ring_ssls).adapter = activity.searchHiAdapter
        }

        //刷新搜索数据
        activity.status = "flow"
        if (activity.isPlaying) {
            activity.pause()
        }
        activity.toRefreshSearchData()
    }
}
