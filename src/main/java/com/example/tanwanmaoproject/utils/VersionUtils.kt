/*
 * Reads this package's versionName; both a null versionName and a failed lookup give an empty
 * string.
 */
package com.example.tanwanmaoproject.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * 版本信息
 */
object VersionUtils {

    /**
     * 当前安装包的 versionName，取不到时返回 ""
     */
    @JvmStatic
    fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
