package com.example.tanwanmaoproject.bean

/**
 * 商品详情里同店铺的其他商品
 */
data class MerGoods(
    val goodsId: String? = null,
    /** 商品图，逗号分隔 */
    val goodsImg: String? = null,
    val goodsTitle: String? = null,
    val goodsType: Int? = null,
    val goodsPrice: String? = null,
    /** 想要人数（点进详情时带过去） */
    val userWants: String? = null
)
