/*
 * Wraps the "app_status" preferences file in a single shared instance. The first init creates it
 * and later init calls are ignored. Writes use apply, so they return at once and reach disk in the
 * background.
 */
package com.example.tanwanmaoproject.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * 应用状态存储（如是否同意隐私协议），MyApplication.onCreate 里 init
 */
class PreferencesUtil private constructor(context: Context) {

    /**
     * Taking the application context keeps the long-lived instance from holding an Activity.
     */
    private val sp: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val FILE_NAME = "app_status"

        private var instance: PreferencesUtil? = null

        @JvmStatic
        fun init(context: Context) {
            if (instance == null) {
                instance = PreferencesUtil(context)
            }
        }

        /**
         * init 之前调用会抛出 IllegalStateException
         */
        @JvmStatic
        fun getInstance(): PreferencesUtil {
            return instance ?: throw IllegalStateException("PreferencesUtil.init 未调用")
        }
    }

    fun getAppStatusBoolean(key: String, defValue: Boolean): Boolean {
        return sp.getBoolean(key, defValue)
    }

    fun putAppStatusBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }
}
