package com.example.tanwanmaoproject.bean

/**
 * 费用配置：可选的保障服务
 */
data class QryFeeConfBean(
    val permCovers: MutableList<PermCover>? = null
)
