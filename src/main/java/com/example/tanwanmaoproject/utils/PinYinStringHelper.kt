/*
 * Maps every character of a string to exactly one character, so the output is as long as the
 * input. ASCII is uppercased, and characters outside U+4E00..U+9FA5 are kept. Han characters are
 * first looked up by GB2312 zone-position code in a table of letter ranges. If that fails they go
 * through ICU Han-Latin transliteration on Android 10 and later, and otherwise they are kept
 * unchanged.
 */
package com.example.tanwanmaoproject.utils

import android.os.Build
import java.nio.charset.Charset

/**
 * 汉字转拼音首字母（用于游戏列表按 A-Z 分组）：
 * 常用字（GB2312 一级汉字）按区位码区间查首字母；其余汉字在 Android 10 及以上用系统 ICU 转写；
 * 英文字母转成大写，其它字符原样保留
 */
object PinYinStringHelper {

    /** 各首字母在 GB2312 一级汉字里的起始区位码，最后一个是一级汉字结束位置（不含） */
    private val SEC_POS_VALUES = intArrayOf(
        1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
        3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590
    )
    /**
     * FIRST_LETTERS has one entry fewer than SEC_POS_VALUES. Letter i covers codes from
     * SEC_POS_VALUES[i] up to, but not including, SEC_POS_VALUES[i + 1], which keeps the i + 1
     * index in bounds.
     */
    private val FIRST_LETTERS = charArrayOf(
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L',
        'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'
    )

    /**
     * The charset is looked up once. If the platform lacks GB2312, null switches the table lookup
     * off and Han characters go straight to ICU.
     */
    private val gb2312: Charset? by lazy {
        try {
            Charset.forName("GB2312")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 每个字取拼音首字母，例如 "王者荣耀" -> "WZRY"，"和平精英2" -> "HPJY2"；null 返回 ""
     */
    @JvmStatic
    fun getFirstPingYin(str: String?): String {
        if (str.isNullOrEmpty()) return ""
        val sb = StringBuilder()
        for (c in str) {
            sb.append(firstLetter(c))
        }
        return sb.toString()
    }

    private fun firstLetter(c: Char): Char {
        // Letters in ASCII become uppercase; uppercaseChar leaves digits and punctuation
        // unchanged.
        if (c.code < 128) {
            return c.uppercaseChar()
        }
        if (c !in '\u4e00'..'\u9fa5') {
            return c
        }
        fromGb2312(c)?.let { return it }
        fromIcu(c)?.let { return it }
        return c
    }

    private fun fromGb2312(c: Char): Char? {
        val charset = gb2312 ?: return null
        val bytes = c.toString().toByteArray(charset)
        // Only a two-byte encoding yields a zone-position code; anything else falls through to
        // ICU.
        if (bytes.size != 2) return null
        // Subtracting 160 from each byte gives the zone and the position, joined as zone times 100
        // plus position. For example, bytes 0xB0 0xA1 give (176 - 160) * 100 + (161 - 160) = 1601,
        // the first boundary, so the letter is 'A'.
        val code = ((bytes[0].toInt() and 0xff) - 160) * 100 + ((bytes[1].toInt() and 0xff) - 160)
        // Codes outside the covered range return null so ICU can try instead.
        if (code < SEC_POS_VALUES[0] || code >= SEC_POS_VALUES[SEC_POS_VALUES.size - 1]) return null
        for (i in FIRST_LETTERS.indices) {
            if (code >= SEC_POS_VALUES[i] && code < SEC_POS_VALUES[i + 1]) {
                return FIRST_LETTERS[i]
            }
        }
        return null
    }

    private fun fromIcu(c: Char): Char? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
        return try {
            val latin = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII")
                .transliterate(c.toString())
            // Takes the first letter of the transliteration. A non-ASCII letter, no letter at all,
            // or any thrown error gives null, and the caller then keeps the original character.
            val first = latin.firstOrNull { it.isLetter() } ?: return null
            if (first.code < 128) first.uppercaseChar() else null
        } catch (e: Throwable) {
            null
        }
    }
}
