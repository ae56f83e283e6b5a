/*
 * Attaches the stored cookies to every outgoing request. The interceptor reads the name=value
 * strings that CookieStore keeps in a private SharedPreferences file and joins them into one
 * Cookie header before passing the request on.
 */
package com.example.tanwanmaoproject.net.http.interceptor

import android.content.Context
import com.example.tanwanmaoproject.net.http.MyConfig
import com.example.tanwanmaoproject.utils.MyTeUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 请求拦截：把 ReceivedCookiesInterceptor 保存的 cookie（SharedPreferences 的 MyConfig.COOKIE）
 * 合成一个请求头 Cookie（"a=1; b=2"）带上
 */
class AddCookiesInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        val cookies = CookieStore.read()
        // An empty set, which includes the case where no context is available, leaves the request
        // unchanged.
        if (cookies.isNotEmpty()) {
            // header() replaces any Cookie header already on the request. For example, {a=1, b=2}
            // becomes "a=1; b=2", in set iteration order.
            builder.header("Cookie", cookies.joinToString("; "))
        }
        return chain.proceed(builder.build())
    }
}

/**
 * cookie 保存在 SharedPreferences 文件 "cookie" 的 MyConfig.COOKIE 键下（字符串集合）
 */
internal object CookieStore {

    private const val FILE_NAME = "cookie"

    fun read(): Set<String> {
        // With no context, read returns an empty set and write drops the cookies without saving
        // them.
        val context = MyTeUtils.getContext() ?: return emptySet()
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            .getStringSet(MyConfig.COOKIE, null) ?: emptySet()
    }

    fun write(cookies: Set<String>) {
        val context = MyTeUtils.getContext() ?: return
        // A copy is stored rather than the caller's set. apply() updates memory at once and writes
        // to disk in the background.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            .edit().putStringSet(MyConfig.COOKIE, HashSet(cookies)).apply()
    }
}
