package com.example.tanwanmaoproject.bean.screen

/**
 * 一个筛选字段
 * type：input 输入框，select 单选，multiSelect 多选；inputType：string / number
 * exSelector 为 true 时作为列表上方的标签单独显示；onClickStatus 为本地选中状态
 */
data class ScreenChildBean(
    val cnName: String? = null,
    val enName: String? = null,
    val type: String? = null,
    val options: List<String>? = null,
    val inputType: String? = null,
    val placeHolder: String? = null,
    val require: Boolean = false,
    val exSelector: Boolean = false,
    var onClickStatus: Boolean = false
)
