// Stand-in for the helper that maps a ring URL to its downloaded file (not served): hands on to the ring downloader.
package com.app.permission.core.permission

import u7c72u8836u9c45u77e1.u7ac8u7229.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15.u9b1au9b1au9dd9u8c9cu7c72.u9dd9u9f98_2

object PermissionState {
    fun getRingPath(url: String?): String = u9dd9u9f98_2.file(url).path
}
