package com.example.tanwanmaoproject.bean

/**
 * 商品管理各页签的数量：全部、在售、已下架、已售出
 */
data class QrySaleOrOffGoodsCountBean(
    val allNum: Int = 0,
    val onLineGoodsNum: Int = 0,
    val offGoodsNum: Int = 0,
    val saleGoodsNum: Int = 0
)
