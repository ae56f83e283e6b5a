package com.solnonia.tamauth.api

/**
 * 接口统一返回：{"code":200,"message":"...","result":...}
 */
data class Wrapper<T>(
    val code: Int = 0,
    val message: String? = null,
    val result: T
)
