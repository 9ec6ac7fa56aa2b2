// Stand-in for the ring download helper (not served): hands on to the ring downloader.
package com.app.ring.helper

import download.download.core.DownloadListener

object DownloadHelper {
    fun getDownloadRingfile(url: String?): String = DownloadListener.file(url).path
    fun downloadRing(url: String?, listener: DownloadListener) = DownloadListener.download(url, listener)
}
