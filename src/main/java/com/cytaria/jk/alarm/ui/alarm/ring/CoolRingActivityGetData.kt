/*
 * Fetches sub-columns from the ring service, selects the first, then loads its list.
 */
package com.cytaria.jk.alarm.ui.alarm.ring

import android.view.View
import com.cytaria.jk.alarm.bean.ColumnSutBean
import com.cytaria.jk.alarm.jkapi.RetrofitClient
import com.cytaria.jk.alarm.jkapi.RING_URL
import com.cytaria.jk.alarm.util.LogUtils
import java.util.UUID

suspend  fun CoolRingActivity.loadData(){
    try {
        val map = hashMapOf<String,Any>()
        map["a"] = "d5be54d3df6bddba"
        map["id"] = "324821"
        map["px"] = 0
        map["ps"] = 20
        var tc = UUID.randomUUID().toString()
        // A UUID is 36 characters; removing the four dashes leaves 32 hex characters.
        map["tc"] = tc.replace("-","")
        val bean = RetrofitClient(RING_URL).service.getColumnSub(map)
        if (bean.data?.cols != null) {
            // Columns with this name are left out before display.
            cloumnSub =bean.data?.cols?.filter { it.name !="轮播图" }
            // If the filter leaves nothing, get(0) throws IndexOutOfBoundsException, which the
            // catch below hands to toException.
            cloumnSub?.get(0)!!.isSelected = true
            subId = cloumnSub?.get(0)!!.id
            LogUtils.d("subid "+cloumnSub?.get(0)!!.id)
            columnSubAdapter?.setNewInstance(cloumnSub as MutableList<ColumnSutBean.Data.Col>?)
            // Runs after subId is set, so the first column's items are loaded.
            getDataList()
            columnSubAdapter?.setOnItemClickListener(ColumnSubItemClickListener(this))
        }
    }catch (e:java.lang.Exception){
        // Any failure, from the network call or the parsing above, goes to toException.
        toException(e)
    }
}
