/*
 * Converts dp to pixels by the system display density; the +0.5 rounds positive values to the
 * nearest pixel.
 */
package com.cytaria.jk.alarm.util

import android.content.res.Resources

object SizeUtils {
    fun dp2px(dpValue: Float): Int = (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
