/*
 * Stores strings, longs and ints in the "config" preferences file. The SharedPreferences object
 * comes from MyTeUtils.getContext on first use and is then cached. While no context exists, writes
 * are dropped and reads return the given default, and the lookup is retried on the next call.
 */
package com.example.tanwanmaoproject.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * 普通键值存储（文件 "config"），第一次读写时自己取应用上下文，不需要单独 init
 */
object SpUtil {

    const val FILE_NAME = "config"

    private var sp: SharedPreferences? = null

    private fun sp(): SharedPreferences? {
        if (sp == null) {
            sp = MyTeUtils.getContext()?.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        }
        return sp
    }

    @JvmStatic
    fun writeString(key: String, value: String) {
        sp()?.edit()?.putString(key, value)?.apply()
    }

    @JvmStatic
    fun writeLong(key: String, value: Long) {
        sp()?.edit()?.putLong(key, value)?.apply()
    }

    @JvmStatic
    fun readLong(key: String, defValue: Long): Long {
        return sp()?.getLong(key, defValue) ?: defValue
    }

    @JvmStatic
    fun writeInt(key: String, value: Int) {
        sp()?.edit()?.putInt(key, value)?.apply()
    }

    @JvmStatic
    fun readInt(key: String, defValue: Int): Int {
        return sp()?.getInt(key, defValue) ?: defValue
    }
}
