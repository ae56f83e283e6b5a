/*
 * A permission counts as authorized only when ContextCompat.checkSelfPermission returns
 * PERMISSION_GRANTED; every other answer gives false.
 */
package com.example.tanwanmaoproject.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * 运行时权限查询
 */
object PermissionUtils {

    /**
     * 该权限当前是否已授予
     */
    @JvmStatic
    fun isAuthorized(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
