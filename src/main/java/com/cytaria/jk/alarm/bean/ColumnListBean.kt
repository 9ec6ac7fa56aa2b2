/*
 * Wraps a nullable list of items, each with id, title, audio URL, duration, listen count and a
 * playing flag.
 */
package com.cytaria.jk.alarm.bean

class ColumnListBean(var data: List<Data>? = null) {
    class Data {
        var id = ""
        var title = ""
        var aword: String? = null
        var audiourl = ""
        var singer: String? = null
        var duration = 0
        var listencount = 0L
        var isPlaying = false
    }
}
