package com.example.tanwanmaoproject.utils

/**
 * Receives whether the user granted the requested permission.
 */
interface PermissionListener {

    /**
     * @param isFlog 用户权限选择结果
     */
    fun requestResult(isFlog:Boolean)
}
