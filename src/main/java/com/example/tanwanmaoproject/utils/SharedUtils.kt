/*
 * Wraps one private SharedPreferences file for boolean flags. init must run first: sp is lateinit,
 * so any earlier call throws UninitializedPropertyAccessException.
 */
package com.example.tanwanmaoproject.utils

import android.content.Context
import android.content.SharedPreferences

object SharedUtils {

    const val FILE_NAME = "JsLibrary"

    lateinit var sp: SharedPreferences

    fun init(context: Context) {
        // Using the application context avoids holding on to an Activity.
        sp = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    fun putBoolean(key: String, value: Boolean) {
        // apply writes to disk asynchronously, while the in-memory value updates at once.
        sp.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sp.getBoolean(key, defaultValue)
    }

    fun contains(key: String): Boolean {
        return sp.contains(key)
    }
}
