/*
 * Sets the static instance, then initialises MmkvUtil, starts Koin with the feedback modules
 * unless it is already running, and initialises the timer-stop service.
 */
package com.cytaria.jk.alarm.jkapp

import android.app.Application
import android.content.Context
import app.feedback.di.feedbackModule
import app.feedback.di.repositoryModule
import com.cytaria.jk.alarm.service.TimerStopService
import com.cytaria.jk.alarm.util.MmkvUtil
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

class JkMyApplication : Application() {

    companion object {
        lateinit var instance: JkMyApplication

        fun getContext(): Context = instance
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before any other setup, so code run by the later init calls can already use
        // getContext.
        instance = this
        MmkvUtil.init(this)
        // Koin is global to the process: start it only once
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                androidContext(this@JkMyApplication)
                modules(feedbackModule, repositoryModule)
            }
        }
        TimerStopService.init(this)
    }
}
