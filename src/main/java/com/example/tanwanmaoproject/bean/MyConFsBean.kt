package com.example.tanwanmaoproject.bean

/**
 * 回收报价确认里的商品字段：value 为所选值的 json 数组文本，如 ["王者"]
 */
data class MyConFsBean(
    val cnName: String = "",
    val value: String = ""
)
