/*
 * launchUI starts the given block in viewModelScope, so the work is cancelled when the ViewModel
 * is cleared. The returned Job lets callers cancel it or wait for it.
 */
package com.cytaria.jk.alarm.vm.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 项目中的ViewModel基类
 */
open class BaseViewModel : ViewModel(), LifecycleObserver {
    /**
     * 在主线程中执行一个协程
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job{
        return viewModelScope.launch {
            block()
        }
    }

}
