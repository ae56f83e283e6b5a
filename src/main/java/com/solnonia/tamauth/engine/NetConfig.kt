package com.solnonia.tamauth.engine

import android.content.Context
import com.solnonia.tamauth.api.config.ApiConfig
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * 网络配置：OkHttpClient，每个请求都带上 headers() 当时给出的请求头
 */
object NetConfig {

    var okHttpClient: OkHttpClient? = null
        private set

    fun initialize(context: Context?, headers: () -> Map<String, String>) {
        okHttpClient = OkHttpClient.Builder()
            .connectTimeout(ApiConfig.DEF_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(ApiConfig.DEF_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(ApiConfig.DEF_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val builder = chain.request().newBuilder()
                headers().forEach { (k, v) -> builder.header(k, v) }
                chain.proceed(builder.build())
            }
            .build()
    }
}
