/*
 * Checks and opens the overlay (draw over other apps) permission. Below Android 6.0 the check
 * reports granted, and the request falls back to the app's general settings page through
 * Utils.gotoAppSettingPage.
 */
package com.example.tanwanmaoproject.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * 悬浮窗权限
 */
object MyPermissionUtils {

    /**
     * 是否已有悬浮窗（显示在其他应用上层）权限；6.0 以下安装即授予
     */
    @JvmStatic
    fun checkFloatPermission(activity: Activity): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(activity)
        } else {
            true
        }
    }

    /**
     * 打开本应用的悬浮窗权限设置页
     */
    @JvmStatic
    fun requestSettingCanDrawOverlays(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            // The package: URI opens the overlay switch for this app directly instead of the list
            // of all apps.
            intent.data = Uri.parse("package:" + activity.packageName)
            activity.startActivity(intent)
        } else {
            Utils.gotoAppSettingPage(activity)
        }
    }
}
