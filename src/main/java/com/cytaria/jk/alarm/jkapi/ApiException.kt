package com.cytaria.jk.alarm.jkapi

/**
 * 异常信息
 *
 */
class ApiException(
    var code: Int,
    override var message: String
) : RuntimeException()
