/*
 * Provides two unrelated helpers: an emulator guess built from Build fields, and masking of the
 * middle of a phone number.
 */
package com.example.tanwanmaoproject.utils

import android.os.Build

/**
 * 手机相关
 */
object PhoneUtils {

    /**
     * 是否像模拟器（虚拟机）：true 时不去取 oaid
     */
    @JvmStatic
    fun verify(): Boolean {
        // A single match is enough to return true. The checks are plain substring and prefix
        // tests, so a real device whose build strings contain one of these marks is also reported
        // as an emulator.
        return (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT == "google_sdk"
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu"))
    }

    /**
     * 手机号中间四位打码：13812345678 -> 138****5678；不足 11 位时原样返回
     */
    @JvmStatic
    fun changPhoneNumber(phone: String): String {
        if (phone.length < 11) return phone
        // Keeps indexes 0 to 2 and everything from index 7 on, so a 12-character input keeps its
        // last five characters. Nothing checks that the characters are digits.
        return phone.substring(0, 3) + "****" + phone.substring(7)
    }
}
