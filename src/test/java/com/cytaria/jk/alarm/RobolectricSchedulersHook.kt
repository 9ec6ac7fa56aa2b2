// rx 1.x's own schedulers cannot start under Robolectric (they ask the system class loader for android.os.Build),
// so the tests and the start hand rx one that runs on the main looper and times on the uptime clock Robolectric
// controls. Named to rx by the system property rxjava.plugin.RxJavaSchedulersHook.implementation (pom.xml, surefire).
package com.cytaria.jk.alarm

import android.os.SystemClock
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.plugins.RxJavaSchedulersHook

class RobolectricSchedulersHook : RxJavaSchedulersHook() {
    private val mainLooperOnUptime = object : Scheduler() {
        override fun createWorker(): Worker = AndroidSchedulers.mainThread().createWorker()
        override fun now(): Long = SystemClock.uptimeMillis()
    }

    override fun getComputationScheduler() = mainLooperOnUptime
    override fun getIOScheduler() = mainLooperOnUptime
    override fun getNewThreadScheduler() = mainLooperOnUptime
}
