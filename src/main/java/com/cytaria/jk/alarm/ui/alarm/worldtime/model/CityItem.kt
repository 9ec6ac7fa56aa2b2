package com.cytaria.jk.alarm.ui.alarm.worldtime.model

/** zoneName: a TimeZone id (the local row: its short name); gmt: offset text shown in the add list, "" for the local row. */
data class CityItem(var id: Int, var zoneName: String, var nickName: String, var gmt: String) : java.io.Serializable
