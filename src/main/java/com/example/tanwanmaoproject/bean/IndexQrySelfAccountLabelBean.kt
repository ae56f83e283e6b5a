package com.example.tanwanmaoproject.bean

/**
 * 特价自营区标签：value 为对应游戏 id，myStatus 为本地选中状态
 */
data class IndexQrySelfAccountLabelBean(
    val value: String? = null,
    val labelName: String? = null,
    var myStatus: Boolean? = false
)
