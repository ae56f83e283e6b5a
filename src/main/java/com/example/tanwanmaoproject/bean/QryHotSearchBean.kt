package com.example.tanwanmaoproject.bean

/**
 * 热门搜索词
 */
data class QryHotSearchBean(
    val hotWord: String? = null
)
