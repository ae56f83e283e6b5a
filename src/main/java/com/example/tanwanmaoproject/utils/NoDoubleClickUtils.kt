/*
 * Keeps one timer for the whole process, so every caller shares lastClickTime.
 */
package com.example.tanwanmaoproject.utils

/**
 * 防重复提交：isDoubleClick 在距上次点击不足 SPACE_TIME 时返回 true（重复点击，丢弃）
 */
object NoDoubleClickUtils {

    private const val SPACE_TIME = 1000L

    private var lastClickTime = 0L

    @JvmStatic
    @Synchronized
    fun isDoubleClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        // Only accepted clicks move lastClickTime: clicks at 0, 600 and 1100 ms drop the 600 and
        // accept the 1100, measured from 0.
        val isDouble = currentTime - lastClickTime < SPACE_TIME
        if (!isDouble) {
            lastClickTime = currentTime
        }
        return isDouble
    }
}
