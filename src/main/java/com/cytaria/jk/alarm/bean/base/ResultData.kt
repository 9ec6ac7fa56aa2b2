/*
 * Holds either a Success carrying data or an Error carrying an exception.
 */
package com.cytaria.jk.alarm.bean.base

sealed class ResultData<out T> {
    data class Success<out T>(val data: T) : ResultData<T>()
    data class Error(val exception: Exception) : ResultData<Nothing>()
}
