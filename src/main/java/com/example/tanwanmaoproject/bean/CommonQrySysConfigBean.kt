package com.example.tanwanmaoproject.bean

/**
 * 系统配置：showMypack 1 显示钱包入口，cusQrCode 官方客服二维码
 */
data class CommonQrySysConfigBean(
    val showMypack: Int? = null,
    val cusQrCode: String? = null
)
