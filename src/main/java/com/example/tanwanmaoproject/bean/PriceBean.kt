package com.example.tanwanmaoproject.bean

/**
 * 价格区间选项：choseStatus 为本地选中状态
 */
data class PriceBean(
    val stData: String = "",
    var choseStatus: Boolean = false
)
