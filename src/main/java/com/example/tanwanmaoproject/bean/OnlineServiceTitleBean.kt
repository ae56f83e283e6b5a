package com.example.tanwanmaoproject.bean

/**
 * 常见问题分类；status 为本地选中状态
 */
data class OnlineServiceTitleBean(
    val id: String = "",
    val name: String? = null,
    var status: Boolean = false
)
