/*
 * Keeps search history as a JSON string array under a single MMKV key. Each read of historyList
 * parses storage again, and the edit methods change that copy and write it back through
 * setHistoryList. An empty list is stored as an empty string, which the reader turns back into an
 * empty list.
 */
package com.cytaria.jk.alarm.util

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SearchHiUtils {
    /**
     * 获取历史
     */
    // 判断历史数据是否为空。空就重新创建一个对象
    val historyList: MutableList<String>
        get() {

            // 判断历史数据是否为空。空就重新创建一个对象
            val jsonSearch: String = MmkvUtil.getString("ssls_lb")
            return if(TextUtils.isEmpty(jsonSearch)){
                ArrayList()
            }else{
                val listType = object : TypeToken<List<String>>() {}.type
                val gson = Gson()
                gson.fromJson(jsonSearch, listType)
            }
        }

    /**
     * 插入历史，
     * 1，把集合中有内容为name的从集合中移除，
     * 2，在集合中添加一条name内容。保证内容唯一
     */
    fun insertHistory(name: String) {
        // Read once into a local, because each historyList access builds a new list from storage.
        val delHistoryList = historyList
        val iterator = delHistoryList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next() == name) {
                iterator.remove()
            }
        }
        // The name goes to the end, so it moves to the newest position and appears only once; for
        // example, ["a","b"] plus "a" becomes ["b","a"].
        delHistoryList.add(name)
        setHistoryList(delHistoryList)
    }

    /**
     * 删除历史,删除集合中有内容为name的内容。
     */
    fun deleteHistoryList(name: String): MutableList<String> {
        val delHistoryList = historyList
        val iterator = delHistoryList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next() == name) {
                iterator.remove()
            }
        }
        setHistoryList(delHistoryList)
        return delHistoryList
    }

    /**
     * 清空历史
     */
    fun clearHistory() {
        MmkvUtil.set("ssls_lb", "")
    }

    /**
     * 设置历史
     */
    fun setHistoryList(list: MutableList<String>) {
        //判断集合大小
        if (list.isEmpty()) {
            // An empty string is stored instead of "[]", which matches the emptiness check in
            // historyList.
            MmkvUtil.set("ssls_lb", "")
            return
        }
        val jsonString: String = Gson().toJson(list)
        MmkvUtil.set("ssls_lb", jsonString)
    }
}
