// Stand-in for SmartRefreshLayout 1.x (not served; the served 2.1.0 kernel is built against the old support library and
// does not link here): pull down to refresh, pull up at the end to load more, with the 1.x calls the code uses.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

open class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), RefreshLayout {

    private var listener: OnRefreshLoadMoreListener? = null
    private var enableLoadMore = true
    private var busy = false
    private var downY = 0f
    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private val trigger = 50 * resources.displayMetrics.density

    fun setOnRefreshLoadMoreListener(l: OnRefreshLoadMoreListener) { listener = l }
    fun setEnableLoadMore(enabled: Boolean) { enableLoadMore = enabled }
    fun finishRefresh() { busy = false }
    fun finishLoadMore() { busy = false }
    fun 竈矡蠶鬚鱅() = finishRefresh()
    fun 鼕爩簾() = finishLoadMore()
    fun 竈爩癵籲(enabled: Boolean) = setEnableLoadMore(enabled)

    /** The content, or the first scrolling view inside plain containers, can scroll that way. */
    private fun canScroll(v: View, dir: Int): Boolean = v.canScrollVertically(dir) ||
        (v is ViewGroup && v !is RecyclerView && (0 until v.childCount).any { v.getChildAt(it).isShown && canScroll(v.getChildAt(it), dir) })

    /** Pulling down where the content can't scroll up, or up where it can't scroll down and loading more is on. */
    private fun pulling(dy: Float) = getChildAt(0)?.let {
        (dy > slop && !canScroll(it, -1)) || (dy < -slop && enableLoadMore && !canScroll(it, 1))
    } ?: false

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN) downY = e.y
        return !busy && e.actionMasked == MotionEvent.ACTION_MOVE && pulling(e.y - downY)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val dy = e.y - downY
        val content = getChildAt(0) ?: return false
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> content.translationY = if (!busy && pulling(dy)) dy / 2 else 0f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                content.translationY = 0f
                if (!busy && pulling(dy) && Math.abs(dy) / 2 >= trigger) {
                    busy = true
                    if (dy > 0) listener?.onRefresh(this) else listener?.onLoadMore(this)
                }
            }
        }
        return true
    }
}
