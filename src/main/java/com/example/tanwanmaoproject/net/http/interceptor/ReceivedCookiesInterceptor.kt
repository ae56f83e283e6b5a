/*
 * Merges the Set-Cookie values of each response into CookieStore, keyed by cookie name. The
 * read-merge-write runs while holding a lock on CookieStore, so two responses handled at once do
 * not overwrite each other's result.
 */
package com.example.tanwanmaoproject.net.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 响应拦截：响应带 Set-Cookie 时，取每条 cookie 的 "name=value" 部分保存（同名的新值替换旧值），
 * 之后的请求由 AddCookiesInterceptor 带上
 */
class ReceivedCookiesInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val setCookies = response.headers("Set-Cookie")
        if (setCookies.isNotEmpty()) {
            synchronized(CookieStore) {
                val cookies = LinkedHashMap<String, String>()
                for (old in CookieStore.read()) {
                    cookies[old.substringBefore('=')] = old
                }
                for (header in setCookies) {
                    // Attributes after the first ';' are dropped, so "sid=abc; Path=/" keeps
                    // "sid=abc". A piece without '=' is skipped.
                    val pair = header.substringBefore(';').trim()
                    if (pair.contains('=')) {
                        cookies[pair.substringBefore('=')] = pair
                    }
                }
                CookieStore.write(cookies.values.toSet())
            }
        }
        return response
    }
}
