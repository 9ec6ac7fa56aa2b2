/*
 * Reports whether the device has a Wi-Fi, cellular or ethernet connection, and wraps suspend calls
 * so that thrown exceptions come back as error results. The check asks the ConnectivityManager
 * from the application context: on Android M and newer it reads the active network's capabilities,
 * and on older versions it reads the active network's legacy type.
 */
package com.cytaria.jk.alarm.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import com.cytaria.jk.alarm.bean.base.ResultData
import com.cytaria.jk.alarm.jkapp.JkMyApplication

fun isInternetAvailable(): Boolean {
    val connectivityManager = JkMyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val network = connectivityManager?.activeNetwork
        val capabilities = connectivityManager?.getNetworkCapabilities(network)
        // A null manager, no active network, or a network with only other transports gives false.
        capabilities != null && (
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
    } else {
        val activeNetwork = connectivityManager?.activeNetworkInfo
        // The legacy path accepts only Wi-Fi and mobile types, so ethernet counts here only on M
        // and newer.
        activeNetwork != null && (
                activeNetwork.type == ConnectivityManager.TYPE_WIFI ||
                activeNetwork.type == ConnectivityManager.TYPE_MOBILE)
    }
}
suspend fun <T> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> {
    return try {
        // Any Exception thrown by call is returned as ResultData.Error rather than propagating.
        call()
    } catch (e: Exception) {
        ResultData.Error(e)
    }
}
