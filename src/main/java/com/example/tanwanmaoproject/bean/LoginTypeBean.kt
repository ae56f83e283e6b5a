package com.example.tanwanmaoproject.bean

/**
 * 上号方式选项：srvId 为提交的值，autoLoginTypeName 为显示名
 */
data class LoginTypeBean(
    val autoLoginType: Int = 0,
    val srvId: Int = 0,
    val autoLoginTypeName: String? = null
)
