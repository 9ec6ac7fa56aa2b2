package com.cytaria.jk.alarm.ui.jkguide

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes

/**
 * 引导层的构建器：addView 指定要突出的 View（shape 0 为圆形，其余为圆角矩形），
 * closeOnTap 让引导层可点击关闭，dismiss 设置关闭回调，show 显示在 Activity 之上。
 */
class JkGuideViewHelper(private val activity: Activity?) {

    private var targetId = 0
    private var shape = 0
    private var tapToClose = false
    private var onDismissListener: JkGuideView.OnDismissListener? = null
    private var guideView: JkGuideView? = null

    fun addView(@IdRes id: Int, shape: Int): JkGuideViewHelper {
        targetId = id
        this.shape = shape
        return this
    }

    fun closeOnTap(): JkGuideViewHelper {
        tapToClose = true
        return this
    }

    fun dismiss(listener: JkGuideView.OnDismissListener): JkGuideViewHelper {
        onDismissListener = listener
        return this
    }

    fun show() {
        val act = activity ?: return
        val decor = act.window.decorView as ViewGroup
        // 等布局完成后再找目标，Fragment 的 View 此时已挂到 Activity 上
        decor.post {
            val target = act.findViewById<View>(targetId) ?: return@post
            val view = JkGuideView(act, target, shape)
            view.isClickable = true
            if (tapToClose) {
                view.setOnClickListener { dismiss() }
            }
            decor.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            guideView = view
        }
    }

    private fun dismiss() {
        (guideView?.parent as? ViewGroup)?.removeView(guideView)
        guideView = null
        onDismissListener?.onDismiss()
    }
}
