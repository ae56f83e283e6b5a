/*
 * Reads basic app information, the display name and version name, from a Context.
 */
package com.example.tanwanmaoproject.utils

import android.content.Context

/**
 * 应用信息
 */
object AppUtils {

    /**
     * 清单里 application 的 label（应用名），取不到时返回 ""
     */
    @JvmStatic
    fun getAppName(context: Context): String {
        return try {
            context.packageManager.getApplicationLabel(context.applicationInfo).toString()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Delegates to VersionUtils so callers can get both name and version from this one object.
     */
    @JvmStatic
    fun getVersionName(context: Context): String = VersionUtils.getVersionName(context)
}
