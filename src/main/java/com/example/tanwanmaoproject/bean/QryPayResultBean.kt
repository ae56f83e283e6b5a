package com.example.tanwanmaoproject.bean

/**
 * 支付结果查询：payState "2" 成功，"3" 失败，其余为处理中
 */
data class QryPayResultBean(
    val payId: String? = null,
    val payState: String? = null
)
