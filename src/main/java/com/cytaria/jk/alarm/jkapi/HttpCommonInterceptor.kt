/*
 * Copies each header pair onto the outgoing request, replacing same-named headers; a null value is
 * sent as an empty string.
 */
package com.cytaria.jk.alarm.jkapi

import okhttp3.Interceptor
import okhttp3.Response

/** 给每个请求加上公共请求头 */
class HttpCommonInterceptor(private val headParams: Map<String, Any?>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        headParams.forEach { (key, value) -> builder.header(key, value?.toString() ?: "") }
        return chain.proceed(builder.build())
    }
}
