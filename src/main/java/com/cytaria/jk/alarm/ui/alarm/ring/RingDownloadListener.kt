/*
 * Drives the activity's download panel as a ring download moves through its lifecycle. onStart
 * shows the ll_download panel, onDownloading writes the percentage into tv_load_percent, and
 * cancel, pause, error and completion hide the panel again. Completion, and a file that is already
 * downloaded, both hand over to the activity's toRing. Errors also show a toast chosen by whether
 * the device is online.
 */
package com.cytaria.jk.alarm.ui.alarm.ring

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.util.LogUtils
import com.cytaria.jk.alarm.util.isInternetAvailable
import download.download.core.DownloadTask
import download.download.core.DownloadListener

class RingDownloadListener(val activity: CoolRingActivity) : DownloadListener {

    override fun onAlreadyDownload() {
        LogUtils.d("download onAlreadyDownload")
        activity.toRing()
    }

    override fun onCancel(task: DownloadTask) {
        LogUtils.d("download onCancel")
        // View changes are posted with runOnUiThread because these callbacks may arrive off the
        // main thread.
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
        }
    }

    override fun onCompleted(task: DownloadTask) {
        LogUtils.d("download onCompleted")
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
            activity.toRing()
        }
    }

    override fun onDownloading(task: DownloadTask?) {
        LogUtils.d("download onDownloading")
        activity.runOnUiThread {
            // If task or its progress is null, the string template shows the text null%.
            activity.findViewById<TextView>(R.id.tv_load_percent).text = "${task?.progress?.toInt()}%"
        }
    }

    override fun onError(task: DownloadTask, error: Int) {
        LogUtils.d("download onError")
        activity.runOnUiThread {
            // An offline device gets the network-error message; otherwise the download itself is
            // reported as failed.
            if (!isInternetAvailable()) {
                Toast.makeText(activity, "网络连接异常！", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity, "音频下载失败！", Toast.LENGTH_SHORT).show()
            }
            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
        }
    }

    override fun onPause(task: DownloadTask) {
        LogUtils.d("download onPause")
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
        }
    }

    override fun onPrepare(task: DownloadTask) {
        LogUtils.d("download onPrepare")
    }

    override fun onStart(task: DownloadTask) {
        LogUtils.d("download onStart")
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.VISIBLE
        }
    }
}
