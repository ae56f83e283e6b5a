/*
 * Each construction writes channel into "channel_info" under the key "channel" and replaces any
 * earlier value. The object keeps no state of its own.
 */
package com.example.tanwanmaoproject.utils

import android.content.Context

/**
 * 渠道信息存储：创建时把当前安装包的渠道号（ATMAN_CHANNEL）写入 "channel_info"
 */
class SharedPreferencesHelper(context: Context, channel: String) {

    init {
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_CHANNEL, channel).apply()
    }

    companion object {
        private const val FILE_NAME = "channel_info"
        private const val KEY_CHANNEL = "channel"
    }
}
