/*
 * Throttles clicks on a view so that the callback runs at most once per two-second window.
 */
package com.cytaria.jk.alarm.util

import android.view.View

import com.jakewharton.rxbinding.view.RxView

import java.util.concurrent.TimeUnit

import rx.functions.Action1

/**
 * 重复点击的helper类
 */

object RxUtils {

    /**
     * 双击事件
     * @param view  事件响应的view
     * @param onEvent   处理回调
     */
    //点击事件
    fun doubleClick(view: View, onEvent: OnEvent) {
        // The first click passes and later clicks in the window are dropped; for example, clicks
        // at 0s, 1s and 2.5s fire at 0s and 2.5s.
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(object : Action1<Void> {
                    override fun call(aVoid: Void?) {
                        onEvent.onEventClick()
                    }
                })
    }

    //回调事件
    interface OnEvent {
        fun onEventClick()
    }
}
