package com.solnonia.tamauth.api.excp

/**
 * 接口返回 code 不是 200
 */
class ApiException(val code: Int, message: String?) : Exception(message)
