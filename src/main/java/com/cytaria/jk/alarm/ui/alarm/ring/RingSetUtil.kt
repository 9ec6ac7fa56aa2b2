/*
 * Makes a downloaded ringtone file the system's default alarm sound. DownloadHelper gives the
 * local path for the audio URL. The media store is then searched for a row with the same file
 * name. If such a row exists, its content URI is used. If not, a new row marked as an alarm is
 * inserted and the file's bytes are copied into it. The URI is written both through
 * RingtoneManager and to Settings.System.ALARM_ALERT, and only then is the Listener told of
 * success. On failure, a toast is the only signal.
 */
package com.cytaria.jk.alarm.ui.alarm.ring

import android.app.Activity
import android.content.ContentValues
import android.database.Cursor
import android.media.RingtoneManager
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.webkit.MimeTypeMap
import android.widget.Toast
import java.io.File
import com.cytaria.jk.alarm.util.LogUtils
import com.app.ring.helper.DownloadHelper

object RingSetUtil {

    /**
    * 设置默认闹铃
    *
    * @param activity activity
    * @param audioUrl 铃声地址
    * @param title   标题
    * @param artist  艺术家
    */
    fun setDefaultRing(
        activity: Activity?,
        audioUrl: String?,
        title: String?,
        artist: String?,
        listener: Listener?
    ) {
        // Any exception shows the failure toast, and the listener is not called.
        var cursor: Cursor? = null
        try {
            val sdcardPath = DownloadHelper.getDownloadRingfile(audioUrl)
            // The path decides which audio table is searched and written, either the internal or
            // the external one.
            val audioUri = MediaStore.Audio.Media.getContentUriForPath(sdcardPath)

            val values: ContentValues
            // Look up an existing media row by file name so the same file is not inserted twice.
            cursor = activity!!.contentResolver.query(
                audioUri!!,
                arrayOf(MediaStore.MediaColumns._ID),
                MediaStore.MediaColumns.DISPLAY_NAME + "=? ",
                arrayOf(File(sdcardPath).name),
                null
            )
            val ringUri: Uri?
            if (cursor != null && cursor.moveToFirst()) {
                val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                // For a row id of 42, this gives the audio table's URI with "/42" added at the
                // end.
                ringUri = Uri.withAppendedPath(audioUri, "" + id)
                LogUtils.e("ring uri 111$ringUri")
                if (ringUri == null) {
                    Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
                } else {
                    // Writing system settings needs the write-settings permission; without it this
                    // throws into the catch.
                    RingtoneManager.setActualDefaultRingtoneUri(
                        activity,
                        RingtoneManager.TYPE_ALARM,
                        ringUri
                    )
                    // The same URI is also stored directly under ALARM_ALERT, so that setting
                    // matches the RingtoneManager default.
                    Settings.System.putString(
                        activity.contentResolver,
                        Settings.System.ALARM_ALERT,
                        ringUri.toString()
                    )
                    listener?.onSuccess()
                }
            } else {
                values = ContentValues()
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, File(sdcardPath).name)
                values.put(MediaStore.MediaColumns.TITLE, title)
                // The MIME type is looked up from the extension, so "bell.mp3" gives "mp3", which
                // maps to "audio/mpeg".
                values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(sdcardPath.substringAfterLast('.')))
                values.put(MediaStore.Audio.Media.ARTIST, artist)
                // IS_ALARM marks the new row as an alarm sound.
                values.put(MediaStore.Audio.Media.IS_ALARM, true)
                if (activity.contentResolver == null) {
                    Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
                    return
                } else {
                    val newUri = activity.contentResolver.insert(audioUri, values)
                    // The file's bytes are copied into the new row. If no output stream is
                    // returned, nothing is copied, but newUri is still set as the alarm below.
                    newUri?.let { u -> activity.contentResolver.openOutputStream(u)?.use { o -> File(sdcardPath).inputStream().use { it.copyTo(o) } } }

                    LogUtils.e("ring uri 222$newUri")
                    if (newUri == null) {
                        Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
                    } else {
                        RingtoneManager.setActualDefaultRingtoneUri(
                            activity,
                            RingtoneManager.TYPE_ALARM,
                            newUri
                        )
                        Settings.System.putString(
                            activity.contentResolver,
                            Settings.System.ALARM_ALERT,
                            newUri.toString()
                        )
                        listener?.onSuccess()
                    }
                }

            }
        } catch (e: Exception) {
            Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
        } finally {
            // The cursor is closed on every path, including the early return and the catch.
            cursor?.close()
        }
    }

    /**
     * There is only a success callback, so callers hear nothing when setting the ringtone fails.
     */
    interface Listener {
        fun onSuccess()
    }
}
