package com.cytaria.jk.alarm.ui.alarm.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.LayoutRes

/**
 * 通用弹窗：加载布局，宽度铺满，交给 PopCallback 绑定子 View。
 */
class CommonPoPWindow @JvmOverloads constructor(
    context: Context,
    callback: PopCallback,
    @LayoutRes layoutRes: Int,
    heightPx: Int = ViewGroup.LayoutParams.WRAP_CONTENT
) : PopupWindow(context) {

    interface PopCallback {
        fun getPopWindowChildView(view: View?)
    }

    init {
        val view = LayoutInflater.from(context).inflate(layoutRes, null)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = heightPx
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        callback.getPopWindowChildView(view)
    }
}
