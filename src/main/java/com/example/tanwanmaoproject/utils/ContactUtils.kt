/*
 * Opens this app's system settings page by delegating to Utils.gotoAppSettingPage.
 */
package com.example.tanwanmaoproject.utils

import android.content.Context

/**
 * 权限被拒后引导到设置
 */
object ContactUtils {

    /**
     * 跳到本应用的系统设置详情页
     */
    @JvmStatic
    fun getAppDetailSettingIntent(context: Context) {
        Utils.gotoAppSettingPage(context)
    }
}
