/*
 * Checks whether WeChat is installed and opens this app's system settings page.
 */
package com.example.tanwanmaoproject.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

/**
 * 通用工具
 */
object Utils {

    private const val WX_PACKAGE = "com.tencent.mm"

    /**
     * 是否装了微信（能查到微信的包并且有启动入口）
     */
    @JvmStatic
    fun isWxAppInstalledAndSupported(context: Context): Boolean {
        // getPackageInfo throws NameNotFoundException when the package is absent, which gives
        // false. A package that is present but has no launch intent also gives false.
        return try {
            context.packageManager.getPackageInfo(WX_PACKAGE, 0)
            context.packageManager.getLaunchIntentForPackage(WX_PACKAGE) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 打开本应用的系统设置详情页（去开权限）
     */
    @JvmStatic
    fun gotoAppSettingPage(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", context.packageName, null)
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
