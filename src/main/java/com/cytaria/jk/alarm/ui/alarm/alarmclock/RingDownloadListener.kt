/*
 * Shows the progress of a ring download in the alarm-editing activity. Each UI change is posted
 * through ThreadUtils.runOnUiThread. The download panel appears on start and its percentage label
 * updates while downloading. The panel is hidden again on completion, error, cancel or pause. A
 * finished download, or a file that is already there, goes on to the activity's toRing.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock

import android.view.View
import android.widget.Toast
import com.cytaria.jk.alarm.util.LogUtils
import com.cytaria.jk.alarm.util.ThreadUtils
import com.cytaria.jk.alarm.util.isInternetAvailable
import download.download.core.DownloadTask
import download.download.core.DownloadListener

class RingDownloadListener(private val activity: AddAlarmJkActivity) : DownloadListener {

    override fun onPrepare(task: DownloadTask) {
        LogUtils.d("download onPrepare")
    }

    override fun onStart(task: DownloadTask) {
        ThreadUtils.runOnUiThread {
            LogUtils.d("download onStart")
            activity.ll_download?.visibility = View.VISIBLE
        }
    }

    override fun onDownloading(task: DownloadTask?) {
        ThreadUtils.runOnUiThread {
            LogUtils.d("download onDownloading")
            // The progress is truncated by toInt, so 42.9 shows as 42%.
            activity.tv_load_percent?.text = "${task?.progress?.toInt()}%"
        }
    }

    override fun onAlreadyDownload() {

        LogUtils.d("download onAlreadyDownload")
        activity.toRing()
    }

    override fun onCompleted(task: DownloadTask) {
        ThreadUtils.runOnUiThread {
            LogUtils.d("download onCompleted")
            activity.ll_download?.visibility = View.GONE
            activity.toRing()
        }
    }

    override fun onError(task: DownloadTask, errorCode: Int) {
        ThreadUtils.runOnUiThread {
            LogUtils.d("download onError ${errorCode}")
            // The network toast appears only when no connection is available; with any other error
            // the panel just closes without a message.
            if (!isInternetAvailable()) {
                Toast.makeText(activity, "网络连接异常！", Toast.LENGTH_LONG).show()
            }
            activity.ll_download?.visibility = View.GONE
        }
    }

    override fun onCancel(task: DownloadTask) {
        ThreadUtils.runOnUiThread {
            LogUtils.d("download onCancel")
            activity.ll_download?.visibility = View.GONE
        }
    }

    /**
     * Pausing hides the panel in the same way as cancelling.
     */
    override fun onPause(task: DownloadTask) {
        ThreadUtils.runOnUiThread {
            LogUtils.d("download onPause")
            activity.ll_download?.visibility = View.GONE
        }
    }

}
