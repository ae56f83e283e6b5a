/*
 * Exposes suspend calls to an authorization service through one shared Retrofit instance.
 * `initialize` must run before any request: it hands `NetConfig` a header supplier that reads
 * `userToken`, then builds Retrofit on `ApiConfig.HOST`. Each request wraps its arguments in a
 * request object and unwraps the returned `Wrapper` with `convert`.
 */
package com.solnonia.tamauth.api

import android.content.Context
import android.util.Log

import com.google.gson.GsonBuilder
import com.solnonia.tamauth.api.config.ApiConfig
import com.solnonia.tamauth.api.config.GsonTypeAdapterFactory
import com.solnonia.tamauth.api.data.req.HireHeartReq
import com.solnonia.tamauth.api.data.req.LoginReq
import com.solnonia.tamauth.api.data.resp.HireHeartResp
import com.solnonia.tamauth.api.data.resp.LoginResp
import com.solnonia.tamauth.api.excp.ApiException
import com.solnonia.tamauth.api.service.OpenService
import com.solnonia.tamauth.engine.NetConfig

import okhttp3.Call

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 开放API
 */
object OpenApi {
    private var _retrofit: Retrofit? = null

    /**
     * Throws if `initialize` has not run yet, because `_retrofit` is still null.
     */
    private val retrofit: Retrofit get() = _retrofit!!

    /**
     * Stays empty until `updateUserToken` receives a non-empty value.
     */
    private var userToken = ""

    /**
     * 初始化函数
     */
    fun initialize(context: Context? = null) {
        // The lambda reads `userToken` each time it is invoked, so later token updates take effect
        // without reinitializing.
        NetConfig.initialize(context) { createHeaders() }
        _retrofit = defRetrofit(ApiConfig.HOST)
    }

    /**
     * 创建请求头
     */
    private fun createHeaders(): HashMap<String, String> {
        return hashMapOf("Authorization" to userToken)
    }

    /**
     * 更新用户token
     */
    fun updateUserToken(userToken: String) {
        // An empty token is rejected, and the previously stored token is kept.
        if (userToken.isEmpty()) {
            Log.w("OpenApi", "用户token无效")
            return
        }
        this.userToken = userToken
    }

    /**
     * 悬赏认领订单鉴权
     */
    suspend fun hireOrderAutoLogin(authUrl: String, id: String): LoginResp {
        return openService.hireOrderAutoLogin(LoginReq(authUrl, id)).convert()
    }

    /**
     *  悬赏心跳
     */
    suspend fun hireHeart(authCode: String, imgs: String, type: Int): HireHeartResp {
        return openService.hireHeart(HireHeartReq(authCode, imgs, type)).convert()
    }

    /**
     * 接口结果封装
     */
    private fun <T> Wrapper<T>.convert(): T {
        // Any other code, such as 401, becomes `ApiException(401, message)`. On 200, `result` is
        // returned without further checks.
        if (code != 200) {
            throw ApiException(code, message)
        }
        return result
    }

    //--------------------------------------private---------------------------------------------------

    /**
     * 代理获取接口
     */
    private val openService: OpenService
        get() {
            // A new service proxy is created on every access.
            return retrofit.create(OpenService::class.java)
        }

    /**
     * 默认Retrofit初始化
     */
    private fun defRetrofit(host: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(host)
            .callFactory(NetConfig.okHttpClient as Call.Factory)
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder().registerTypeAdapterFactory(GsonTypeAdapterFactory()).create()
                )
            )
            .build()
    }

    private fun def(value: String?, defV: String): String {
        return if (value.isNullOrEmpty()) defV else value
    }
}
