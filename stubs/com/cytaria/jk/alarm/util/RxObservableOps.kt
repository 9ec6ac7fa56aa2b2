// Stand-in (obfuscated names kept) for the two rx 1.x Observable operators RxUtils chains: hands on to throttleFirst and subscribe.
package com.cytaria.jk.alarm.util

import android.os.SystemClock
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import java.util.concurrent.TimeUnit

// Taps are timed on the uptime clock; rx's computation scheduler is not used (it cannot start under Robolectric).
private val tapClock = object : Scheduler() {
    override fun createWorker(): Worker = AndroidSchedulers.mainThread().createWorker()
    override fun now(): Long = SystemClock.uptimeMillis()
}

fun <T> Observable<T>.鷙龘(windowDuration: Long, unit: TimeUnit): Observable<T> = throttleFirst(windowDuration, unit, tapClock)

fun <T> Observable<T>.龘鱅籲糴貜鱅(onNext: Action1<in T>): Subscription = subscribe(onNext)
