// Stand-in (obfuscated names kept) for the two rx 1.x Observable operators RxUtils chains: hands on to throttleFirst and subscribe.
package com.cytaria.jk.alarm.util

import rx.Observable
import rx.Subscription
import rx.functions.Action1
import java.util.concurrent.TimeUnit

fun <T> Observable<T>.鷙龘(windowDuration: Long, unit: TimeUnit): Observable<T> = throttleFirst(windowDuration, unit)

fun <T> Observable<T>.龘鱅籲糴貜鱅(onNext: Action1<in T>): Subscription = subscribe(onNext)
