package com.example.tanwanmaoproject.bean

/**
 * 首页实时播报：用户头像和赚到的金额
 */
data class QryRealTimeDataBean(
    val headImg: String? = null,
    val amt: String? = null
)
