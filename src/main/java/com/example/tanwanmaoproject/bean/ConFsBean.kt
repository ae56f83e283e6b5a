package com.example.tanwanmaoproject.bean

import java.io.Serializable

/**
 * 商品字段（基础参数 / 筛选条件）：cnName 中文名，enName 字段名，value 所选/所填的值
 */
data class ConFsBean(
    var cnName: String? = "",
    var enName: String? = "",
    var value: MutableList<String> = mutableListOf(),
    val hasValue: Boolean = false
) : Serializable
