package com.example.tanwanmaoproject.bean

/**
 * 我发布的商品分页结果
 */
data class UserQrySaleOrOffGoodsBean(
    val record: MutableList<Record> = mutableListOf(),
    val total: Int = 0,
    val pages: Int = 0
)
