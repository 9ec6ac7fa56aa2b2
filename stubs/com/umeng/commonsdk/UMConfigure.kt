// Stand-in for the umeng common SDK (not served): records the set-up calls, sends nothing.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    /** The calls made, oldest first, e.g. "init:<appKey>:<channel>". */
    val calls = mutableListOf<String>()

    @JvmStatic
    fun preInit(context: Context, appKey: String, channel: String) {
        calls.add("preInit:$appKey:$channel")
    }

    @JvmStatic
    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {
        calls.add("init:$appKey:$channel")
    }

    @JvmStatic
    fun setProcessEvent(enable: Boolean) {
        calls.add("setProcessEvent:$enable")
    }
}
