package com.example.tanwanmaoproject.bean

/**
 * 店铺搜索结果
 */
data class IndexSearchMerBean(
    val merId: String? = null,
    val merName: String? = null,
    val headImg: String? = null
)
