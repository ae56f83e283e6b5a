package com.solnonia.tamauth.utils

import android.content.Context
import android.content.pm.PackageManager
import com.solnonia.tamauth.api.OpenApi

/**
 * 外挂检测：手机上装了下面这些修改器、脚本工具之一就算检测到；
 * 用户 token 交给 OpenApi，之后的鉴权、心跳请求带上它
 */
class MyPackageManager(private val context: Context, userToken: String) {

    interface AppCheckCallback {
        fun onAppDetected(appName: String)
        fun onNoUndesiredAppFound()
    }

    companion object {
        /** 修改器、脚本工具的包名 */
        private val UNDESIRED_PACKAGES = listOf(
            "catch_.me_.if_.you_.can_",
            "com.huluxia.gametools",
            "com.xxAssistant",
            "com.touchsprite.android",
            "com.cyjh.mobileanjian"
        )
    }

    init {
        OpenApi.updateUserToken(userToken)
    }

    fun checkForUndesiredApps(cb: AppCheckCallback) {
        val pm = context.packageManager
        for (pkg in UNDESIRED_PACKAGES) {
            try {
                val info = pm.getApplicationInfo(pkg, 0)
                cb.onAppDetected(pm.getApplicationLabel(info).toString())
                return
            } catch (e: PackageManager.NameNotFoundException) {
                // 没装
            }
        }
        cb.onNoUndesiredAppFound()
    }
}
