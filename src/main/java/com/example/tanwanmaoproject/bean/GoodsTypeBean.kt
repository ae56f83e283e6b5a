package com.example.tanwanmaoproject.bean

/**
 * 店铺商品类型及数量
 */
data class GoodsTypeBean(
    val typeName: String = "",
    val typeNum: Int = 0
)
