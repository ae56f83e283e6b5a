/*
 * Wraps each API response with its code, its message and a private result read through result().
 */
package com.example.tanwanmaoproject.base

/**
 * 接口统一返回：{"code":200,"message":"...","result":...}
 */
class BaseBean<T>(val code: Int, val message: String?, private val result: T?) {
    fun result(): T? = result
}
