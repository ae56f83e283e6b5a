package com.example.tanwanmaoproject.bean

/**
 * 支付渠道：paySubType -1 为余额支付；isCheck 为本地选中状态
 */
data class PayChannelBean(
    val paySubType: Int = 0,
    val payType: Int = 0,
    val payBalance: String? = null,
    var isCheck: Boolean? = false
)
