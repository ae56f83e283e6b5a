package com.example.tanwanmaoproject.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * 设备标识：oaid 由友盟回调写入 stOaid；deviceId 取 ANDROID_ID，取不到时用首次生成并保存的 UUID
 */
object ImeiUtils {

    @JvmStatic
    var stOaid: String = ""

    private const val FILE_NAME = "device_info"
    private const val KEY_DEVICE_ID = "deviceId"

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty() && androidId != "9774d56d682e549c") {
            return androidId
        }
        // 部分设备（模拟器、老机型）没有可用的 ANDROID_ID
        val sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        var id = sp.getString(KEY_DEVICE_ID, null)
        if (id.isNullOrEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "")
            sp.edit().putString(KEY_DEVICE_ID, id).apply()
        }
        return id
    }
}
