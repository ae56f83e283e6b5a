/*
 * Kotlin extensions for getting and setting per-class tags on an OkHttp Request; the setter edits
 * the map from OkHttpUtils.tags in place and returns the same request.
 */
package com.solnonia.tamauth.engine.ext

import com.solnonia.tamauth.engine.okhttp3.OkHttpUtils
import okhttp3.Request

inline fun <reified T : Any> Request.tagOf(): T? = tag(T::class.java)

@Throws(IllegalAccessException::class, NoSuchFieldException::class)
inline fun <reified T : Any> Request.tagOf(value: T?): Request {
    if (value == null) {
        // A null value removes the entry for T instead of storing null.
        tags().remove(T::class.java)
    } else {
        tags()[T::class.java] = value
    }
    return this
}

@Throws(IllegalAccessException::class, NoSuchFieldException::class)
fun Request.tags(): MutableMap<Class<*>, Any> = OkHttpUtils.tags(this)
