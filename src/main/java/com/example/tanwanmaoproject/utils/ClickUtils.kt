/*
 * Throttles clicks with a single 1000 ms window shared by all callers; a true result means the
 * click may go through.
 */
package com.example.tanwanmaoproject.utils

/**
 * 防连点：isFastClick 在距上次放行超过 MIN_DELAY_TIME 时返回 true（放行），否则返回 false（丢弃）
 */
object ClickUtils {

    private const val MIN_DELAY_TIME = 1000L

    private var lastClickTime = 0L

    @JvmStatic
    fun isFastClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        // Example: calls at 0, 999 and 1000 ms return true, false, true; only an accepted call
        // resets lastClickTime.
        if (currentTime - lastClickTime >= MIN_DELAY_TIME) {
            lastClickTime = currentTime
            return true
        }
        return false
    }
}
