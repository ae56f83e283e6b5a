/*
 * Stateless helpers that join strings with commas, convert between byte arrays and hex text, and
 * turn dp or sp values into pixels. The hex methods work in pairs: bytesToHexString writes two
 * lowercase digits per byte, and stringToBytes or hexString2Bytes read two digits back into one
 * byte.
 */
package com.example.tanwanmaoproject.utils

import android.content.Context
import android.util.TypedValue
import android.widget.TextView
import java.util.Locale

object MyUtils {
      /**
       * Every element except the last gets a trailing comma, so ["a","b","c"] gives "a,b,c" and an
       * empty list gives "".
       */
      fun getBackArrSt(myList: List<String>): String {
          var backArrStr = ""
          var i = 0
          for (s in myList) {
              if (i >= myList.size - 1) {
                  backArrStr += s
              } else {
                  backArrStr += "$s,"
              }
              i++
          }
          return backArrStr
      }
    fun setTvNumberSize(textView: TextView, number: String) {
        val arr = number.split(".")
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            16F
        )
    }


    /**
     * Returns null for null or empty input. For example, byte 10 becomes "a" and is padded to
     * "0a", and byte -1 becomes "ff".
     */
    fun bytesToHexString(src: ByteArray?): String? {
        val stringBuilder = StringBuilder("")
        if (src == null || src.isEmpty()) {
            return null
        }
        for (i in src.indices) {
            // Masking with 0xFF drops sign extension; without it, byte -1 would print as
            // "ffffffff".
            val v: Int = src[i].toInt() and 0xFF
            val hv = Integer.toHexString(v)
            if (hv.length < 2) {
                stringBuilder.append(0)
            }
            stringBuilder.append(hv)
        }
        return stringBuilder.toString()
    }

    /**
     * Uppercasing lets lowercase digits match the uppercase table in charToByte. Odd-length input
     * ignores the final character because length is rounded down, so "0aFF" gives [0x0A, 0xFF].
     */
    fun stringToBytes(hexString: String?): ByteArray? {
        if (hexString == null || hexString == "") {
            return null
        }
        val hexString = hexString.uppercase(Locale.getDefault())
        val length = hexString.length / 2
        val hexChars = hexString.toCharArray()
        val d = ByteArray(length)
        for (i in 0 until length) {
            val pos = i * 2
            // The first digit is the high nibble and the second the low one: 'A' (10) shl 4 or 'F'
            // (15) = 0xAF.
            d[i] = (charToByte(hexChars[pos]).toInt() shl 4 or charToByte(hexChars[pos + 1]).toInt()).toByte()
        }
        return d
    }

    /**
     * Each argument is the ASCII code of one hex digit, parsed with Byte.decode. The first is
     * shifted into the high nibble and XORed with the second, so '3','F' gives 0x30 xor 0x0F =
     * 0x3F.
     */
    fun uniteBytes(src0: Byte, src1: Byte): Byte {
        var _b0 = java.lang.Byte.decode("0x" + String(byteArrayOf(src0))).toByte()
        _b0 = (_b0.toInt() shl 4).toByte()
        val _b1 = java.lang.Byte.decode("0x" + String(byteArrayOf(src1))).toByte()
        return (_b0.toInt() xor _b1.toInt()).toByte()
    }


    /**
     * The index in this table is the digit's value, so '0'..'9' map to 0..9 and 'A'..'F' to
     * 10..15.
     */
    private fun charToByte(c: Char): Byte {
        return "0123456789ABCDEF".indexOf(c).toByte()
    }
    /**
     * Same pairing as stringToBytes, but it goes through uniteBytes on the string's encoded bytes,
     * and Byte.decode accepts either letter case.
     */
    fun hexString2Bytes(src: String?): ByteArray? {
        if (src == null || src.isEmpty()) {
            return null
        }
        val ret = ByteArray(src.length / 2)
        val tmp = src.toByteArray()
        for (i in 0 until (tmp.size / 2)) {
            ret[i] = uniteBytes(tmp[i * 2], tmp[i * 2 + 1])
        }
        return ret
    }


    /**
     * Scales by display density; 16 dp at density 2.0 gives 32f.
     */
    fun dip2px(mContext: Context, dip: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dip, mContext.resources.displayMetrics);
    }


    /**
     * Scales by the font-scaled density, so the result also follows the user's text-size setting.
     */
    fun sp2px(mContext: Context, sp: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp.toFloat(), mContext.resources.displayMetrics);
    }


}
