/*
 * Holds shared preference key names and mutable app-wide strings that start empty.
 */
package com.example.tanwanmaoproject.net.http

object MyConfig {

    const val COOKIE = "cookie"

// 是否同意隐私协议
const val IS_READ_PRIVACY_AGREEMENT_OK = "isReadOk"


    var videoUrl = ""
    var emergencyPhone = ""//紧急联系人
    var videoExtraImg = ""//封面

}
