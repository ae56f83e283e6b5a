package com.solnonia.tamauth.api.data.req

/**
 * 心跳：鉴权码、截图（JPEG 的 base64）、类型
 */
data class HireHeartReq(val authCode: String, val imgs: String, val type: Int)
