package com.example.tanwanmaoproject.bean

/**
 * 出租发布检查：hirePlateRate 平台抽成比例（小数）
 */
data class HirePubCheckBean(
    val hirePlateRate: String? = null
)
