package com.cytaria.jk.alarm.bean.base

// Not sealed: FeedbackViewModel's `when` checks only Success, which Kotlin 1.7 refuses on a sealed type
abstract class ResultData<out T> {
    data class Success<out T>(val data: T) : ResultData<T>()
    data class Error(val exception: Exception) : ResultData<Nothing>()
}
