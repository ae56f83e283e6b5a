/*
 * Masks ID numbers for display by replacing the middle characters with asterisks.
 */
package com.example.tanwanmaoproject.utils

/**
 * 证件号处理
 */
object CodeUtils {

    /**
     * 身份证号打码：保留前 4 位和后 4 位，中间每位换成 *，
     * 例如 110101199003071234 -> 1101**********1234；8 位及以下只保留首尾各 1 位；null 返回 ""
     */
    @JvmStatic
    fun idCardMask(idCard: String?): String {
        if (idCard.isNullOrEmpty()) return ""
        // Example: a 6-character value keeps 1 at each end, so 123456 becomes 1****6; values of
        // length 1 or 2 have nothing left to mask and come back unchanged.
        val keep = if (idCard.length > 8) 4 else 1
        if (idCard.length <= keep * 2) return idCard
        val sb = StringBuilder(idCard.substring(0, keep))
        for (i in 0 until idCard.length - keep * 2) {
            sb.append('*')
        }
        sb.append(idCard.substring(idCard.length - keep))
        return sb.toString()
    }
}
