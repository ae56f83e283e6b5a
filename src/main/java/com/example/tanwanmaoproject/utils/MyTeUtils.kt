package com.example.tanwanmaoproject.utils

import android.app.Application
import android.content.Context
import com.example.tanwanmaoproject.base.MyApplication

/**
 * 应用上下文工具：initSDK 时保存 Application，供没有 Context 参数的工具类（SpUtil、DownloadUtil、
 * Cookie 拦截器等）使用
 */
object MyTeUtils {

    private var application: Application? = null

    fun init(app: Application) {
        application = app
    }

    /**
     * init 之前读取时退回到 MyApplication 的实例；两者都没有时返回 null
     */
    fun getContext(): Context? = application ?: MyApplication.getInstance()
}
