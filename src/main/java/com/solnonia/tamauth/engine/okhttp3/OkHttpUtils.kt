package com.solnonia.tamauth.engine.okhttp3

import okhttp3.Request

/**
 * OkHttp 内部成员的读写
 */
object OkHttpUtils {

    /**
     * 请求的 tags（可改）：Request 里存的是只读 map，第一次取时换成可改的副本
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun tags(request: Request): MutableMap<Class<*>, Any> {
        val field = Request::class.java.getDeclaredField("tags")
        field.isAccessible = true
        val tags = field.get(request) as Map<Class<*>, Any>
        if (tags is LinkedHashMap<*, *>) {
            return tags as MutableMap<Class<*>, Any>
        }
        val mutable = LinkedHashMap(tags)
        field.set(request, mutable)
        return mutable
    }
}
