package com.example.tanwanmaoproject.bean.screen

/**
 * 筛选标签弹框里的一个选项：onClickStatus 为本地选中状态
 */
data class GameHomeBabelBean(
    var onClickStatus: Boolean = false,
    val cnName: String = "",
    val value: String = ""
)
