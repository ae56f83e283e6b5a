/*
 * Throttles clicks with a single 800 ms window shared by every caller, since lastClickTime lives
 * in this singleton.
 */
package com.example.tanwanmaoproject.utils

/**
 * 防连点：isNotFastClick 在距上次放行超过 DELAY 时返回 true（不是快速点击，放行）
 */
object ClickUtil {

    private const val DELAY = 800L

    private var lastClickTime = 0L

    @JvmStatic
    fun isNotFastClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        // Example: calls at 0, 500 and 800 ms return true, false, true, and a rejected call does
        // not move the window. lastClickTime starts at 0, so the first call passes.
        if (currentTime - lastClickTime >= DELAY) {
            lastClickTime = currentTime
            return true
        }
        return false
    }
}
