package com.example.tanwanmaoproject.bean

/**
 * 确认订单页的商品信息
 */
data class OrderConfirmOrderQryBean(
    val headImg: String = "",
    val merName: String? = null,
    /** 商品图，逗号分隔 */
    val imgs: String = "",
    val goodsTitle: String? = null,
    val orderAmt: String? = null,
    val changeBindAmt: String? = null,
    val openMerPerm: Int = 0,
    val sellBuyPerm: Int = 0
)
