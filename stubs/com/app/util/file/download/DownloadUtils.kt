// Stand-in for the file download helper (not served): hands on to the ring downloader.
package com.app.util.file.download

import download.download.core.DownloadListener

object DownloadUtils {
    fun download(url: String?, listener: DownloadListener) = DownloadListener.download(url, listener)
}
