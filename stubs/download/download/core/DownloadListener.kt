// Stand-in for the ring download library (not served): listener type, and the downloader as its companion.
// Fetches a URL with okhttp on a worker thread into <external or internal files>/ring; callbacks arrive on that thread.
package download.download.core

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import kotlin.concurrent.thread

/**
 * download calls onAlreadyDownload when file(url) exists; otherwise onPrepare, then on a new
 * thread onStart, onDownloading after each read of up to 8 KB, and onCompleted once the .part file
 * is renamed; a failed status gives onError with its code, an exception -1.
 */
interface DownloadListener {
    fun onPrepare(task: DownloadTask)
    fun onStart(task: DownloadTask)
    fun onDownloading(task: DownloadTask?)
    fun onAlreadyDownload()
    fun onCompleted(task: DownloadTask)
    fun onError(task: DownloadTask, error: Int)
    fun onCancel(task: DownloadTask)
    fun onPause(task: DownloadTask)

    companion object {
        private var dir: File? = null
        private val client by lazy { OkHttpClient() }

        fun getInstance(ctx: Context) = apply { dir = File(ctx.getExternalFilesDir(null) ?: ctx.filesDir, "ring") }
        fun showNotification(show: Boolean) {} // this stand-in posts no notifications
        fun start() { dir?.mkdirs() }

        /** The local file a ring URL is downloaded to. */
        fun file(url: String?): File {
            val u = url ?: ""
            return File(dir, Integer.toHexString(u.hashCode()) + "_" + u.substringBefore('?').substringAfterLast('/'))
        }

        fun download(url: String?, listener: DownloadListener) {
            val f = file(url)
            if (f.exists()) return listener.onAlreadyDownload()
            val task = DownloadTask(url ?: "", f)
            listener.onPrepare(task)
            thread {
                val tmp = File(f.path + ".part")
                try {
                    listener.onStart(task)
                    client.newCall(Request.Builder().url(task.url).build()).execute().use { r ->
                        if (!r.isSuccessful) return@thread listener.onError(task, r.code)
                        val total = r.body!!.contentLength()
                        var done = 0L
                        r.body!!.byteStream().use { input ->
                            tmp.outputStream().use { out ->
                                val buf = ByteArray(8192)
                                while (true) {
                                    val n = input.read(buf)
                                    if (n < 0) break
                                    out.write(buf, 0, n)
                                    done += n
                                    if (total > 0) task.progress = done * 100f / total
                                    listener.onDownloading(task)
                                }
                            }
                        }
                    }
                    tmp.renameTo(f)
                    task.progress = 100f
                    listener.onCompleted(task)
                } catch (e: Exception) {
                    tmp.delete()
                    listener.onError(task, -1)
                }
            }
        }
    }
}
