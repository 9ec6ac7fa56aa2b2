/*
 * A concrete client for one host type; its OkHttp builder gets the shared cookie jar.
 */
package com.cytaria.jk.alarm.jkapi

import app.feedback.cookie.CookieJarProvider
import okhttp3.CookieJar
import okhttp3.OkHttpClient

class RetrofitClient(hostType: Int) : BaseRetrofitClient() {

    /**
     * The renamed getter avoids a JVM signature clash with getService() below; the service is
     * built once, on first use.
     */
    @get:JvmName("service") val service: JkApiService by lazy {
        getService(
            JkApiService::class.java,hostType
        )
    }

    fun getService(): JkApiService {
        return service
    }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        val cookieJar: CookieJar = CookieJarProvider.getCookieJar()
        builder.cookieJar(cookieJar)
    }

}
