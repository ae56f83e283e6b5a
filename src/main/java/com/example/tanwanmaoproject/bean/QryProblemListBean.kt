package com.example.tanwanmaoproject.bean

/**
 * 常见问题：标题和详情页地址
 */
data class QryProblemListBean(
    val title: String? = null,
    val url: String? = null
)
