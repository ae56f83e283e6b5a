package com.example.tanwanmaoproject.bean

/**
 * 基础参数的一个选项：stStatus 为本地选中状态
 */
data class BasicParametersSelectMultiselectBean(
    val stTitle: String = "",
    var stStatus: Boolean = false
)
