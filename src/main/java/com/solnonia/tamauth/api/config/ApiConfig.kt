package com.solnonia.tamauth.api.config

internal object ApiConfig {
    /**
     * Retrofit rejects a base URL without the trailing slash.
     * 服务器：本机（系统属性 tanwanmao.base.url，与 SpConstant 相同）的 cat/v1/
     */
    val HOST = System.getProperty("tanwanmao.base.url", "http://127.0.0.1:8080/").trimEnd('/') + "/cat/v1/"

    const val DEF_TIMEOUT = 15L
}
