/*
 * Inflates the subclass's layout in onCreateView but defers initJkView and initJkData to the first
 * onResume where the fragment is not hidden, with isLoaded as the guard. onDestroyView clears the
 * flag, so a recreated view is initialised again.
 */
package com.cytaria.jk.alarm.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment 的封装
 * 调用时机不同
 * 此处看下回调函数
 */
abstract class BaseJkFragment : Fragment() {

    abstract fun setJkLayoutResId(): Int

    abstract fun initJkView()

    abstract fun initJkData()

    @JvmField
    var isLoaded: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(setJkLayoutResId(), container, false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
    }


    //首次可见时初始化View和数据
    open fun onFragmentFirstVisible() {
        initJkView()
        initJkData()
    }

    /**
     * 首次可见且未隐藏时加载，只执行一次
     */
    override fun onResume() {
        super.onResume()
        // A fragment resumed while hidden skips init here; it runs on a later resume once shown.
        if (!isLoaded && !isHidden) {
            onFragmentFirstVisible()
            isLoaded = true
        }
    }
}
