package com.example.tanwanmaoproject.bean

/**
 * 游戏区服；myStatus 为本地选中状态
 */
data class QryGameSrvBean(
    val srvId: Int = 0,
    val srvName: String? = null,
    var myStatus: Boolean = false,
    /** 区服类型：2 为平台号区服 */
    val plateType: Int? = null
)
