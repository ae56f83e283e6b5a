package com.example.tanwanmaoproject.bean

/**
 * 商品分页结果（首页/专区/店铺/搜索商品列表）
 */
data class QryIndexOrderBean(
    val record: MutableList<RecordBean> = mutableListOf(),
    val total: Int = 0,
    val pages: Int = 0
)
