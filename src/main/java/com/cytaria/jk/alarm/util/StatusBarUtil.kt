/*
 * Adjusts views for a status bar drawn over the content. One method pushes a view's content below
 * the status bar, and the other switches the status bar icon colour by editing the decor view's
 * system UI flags.
 */
package com.cytaria.jk.alarm.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View

object StatusBarUtil {

    /** 为沉浸式状态栏下的标题栏留出状态栏高度 */
    fun setPaddingSmart(context: Context, view: View) {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Falls back to 0 when the platform dimension is not found, which leaves the view
        // unchanged.
        val height = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        // Only a fixed height is grown, because MATCH_PARENT and WRAP_CONTENT are negative.
        // Calling this twice adds the height twice.
        view.layoutParams?.let { if (it.height > 0) { it.height += height; view.layoutParams = it } }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** dark 为 true 时状态栏文字为深色 */
    fun darkMode(activity: Activity, dark: Boolean) {
        // The light status bar flag exists only from API 23, so older versions keep their icons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        val flags = decor.systemUiVisibility
        // Only this one bit is set or cleared; every other flag is kept.
        decor.systemUiVisibility = if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
