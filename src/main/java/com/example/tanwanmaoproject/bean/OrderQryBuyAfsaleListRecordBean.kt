package com.example.tanwanmaoproject.bean

/**
 * 售后订单列表项；dealState 处理状态
 */
data class OrderQryBuyAfsaleListRecordBean(
    /** 售后所属订单（即售后单号） */
    val payId: String = "",
    val merCover: String = "",
    /** 商品图，逗号分隔 */
    val imgs: String = "",
    val goodsTitle: String? = null,
    val merName: String? = null,
    val dealState: Int? = null,
    val refundAmt: String? = null
)
