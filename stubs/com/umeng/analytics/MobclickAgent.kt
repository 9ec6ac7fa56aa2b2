// Stand-in for the umeng analytics SDK (not served): records calls, sends nothing.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    enum class PageMode { AUTO, MANUAL }

    val events = mutableListOf<String>()
    var pageMode: PageMode? = null

    @JvmStatic
    fun onEvent(context: Context?, eventId: String) {
        events.add(eventId)
    }

    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {
        pageMode = mode
    }
}
