/*
 * A backend reply wrapper whose apiData returns the payload only for code 200 and otherwise throws
 * ApiException.
 */
package com.cytaria.jk.alarm.jkapi

/**
 * api请求的统一返回结构
 *
 */
data class ApiResult<T>(val code: Int, val message: String, var data: T?) {

    fun apiData(): T? {
        if (code != 200) {
            throw ApiException(code, message)
        }
        return data
    }

}
