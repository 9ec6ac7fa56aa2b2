// Stand-in for SmartRefreshLayout 1.x (not served): the 1.x names the code uses, handing on to the served
// refresh-layout-kernel 2.1.0 (pull down to refresh, pull up at the end to load more).
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout as KernelLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener as KernelListener

open class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.scwang.smart.refresh.layout.SmartRefreshLayout(context, attrs), RefreshLayout {

    fun setOnRefreshLoadMoreListener(l: OnRefreshLoadMoreListener) {
        setOnRefreshLoadMoreListener(object : KernelListener {
            override fun onRefresh(layout: KernelLayout) = l.onRefresh(this@SmartRefreshLayout)
            override fun onLoadMore(layout: KernelLayout) = l.onLoadMore(this@SmartRefreshLayout)
        })
    }

    companion object {
        init {
            setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
            setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        }
    }
}
