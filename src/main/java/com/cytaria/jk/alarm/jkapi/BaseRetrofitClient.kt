/*
 * Builds Retrofit services on a new OkHttp client whose interceptors add common headers, log at
 * BASIC level and re-buffer each response body. Subclasses adjust the builder through
 * handleBuilder. Each getService call creates a new client and Retrofit instance, so header values
 * such as reqtime are computed once, when that client is built.
 */
package com.cytaria.jk.alarm.jkapi

import com.cytaria.jk.alarm.util.AppUtils
import com.cytaria.jk.alarm.util.DeviceUtils
import com.cytaria.jk.alarm.util.MmkvUtil
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class BaseRetrofitClient {

    /**
     * Reads the whole body into a string and wraps it in a new body with the same content type,
     * because an OkHttp body can be consumed only once; a null body stays null.
     */
    private val responseBodyInterceptor: Interceptor = Interceptor { chain ->
        val request = chain.request()

        val response = chain.proceed(request)


        val responseBody = response.body
        val contentType = responseBody?.contentType()
        //将新的body放入response中
        val newBody = response.body?.string()?.let {
            it.toResponseBody(contentType)
        }
        return@Interceptor response.newBuilder().body(newBody).build()

    }

    private fun getClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val logging = HttpLoggingInterceptor()
        logging.level = (HttpLoggingInterceptor.Level.BASIC)
        builder.addInterceptor(HttpCommonInterceptor(getCommonHeadParams()))
        builder.addInterceptor(logging)
        builder.addInterceptor(responseBodyInterceptor)
        //设置超时时间
        builder.connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        handleBuilder(builder)
        return builder.build()
    }

    open fun getCommonHeadParams(): Map<String, Any?> =
        hashMapOf<String, Any>().apply {
            // put common value to header
            val brand = DeviceUtils.getManufacturer().lowercase(Locale.getDefault())
            val reqTime: Long = System.currentTimeMillis()
            // Drops the dots from the version name, so "2.3.1" becomes 231; a name with non-digit
            // characters makes toInt throw.
            val appver = AppUtils.getAppVersionName().replace(".", "").toInt()
            put("brand", brand)
            put("reqtime", reqTime)
            put("reqAppSource", "jknz")
            put("appver", appver)
            put("reqimei", "")
            put("channel", MmkvUtil.getString("dst_chl") ?: "")

        }

    /**
     * Runs last in getClient, so it can override the timeouts set there.
     */
    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    fun <S> getService(serviceClass: Class<S>, host: Int): S {
        val retrofit = Retrofit.Builder()
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(getHost(host))
            .build()
        return retrofit.create(serviceClass)
    }

    companion object {
        private const val TIME_OUT = 5
    }
}
