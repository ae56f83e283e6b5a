package com.example.tanwanmaoproject.bean

/**
 * 首页/游戏主页商品标签：value 为标签类型值，myStatus 为本地选中状态
 */
data class IndexQryIndexLabelBean(
    val value: String? = null,
    val labelName: String? = null,
    var myStatus: Boolean = false
)
