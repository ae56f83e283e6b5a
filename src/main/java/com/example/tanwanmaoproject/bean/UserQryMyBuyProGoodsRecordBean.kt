package com.example.tanwanmaoproject.bean

/**
 * 我买到的 / 我卖出的订单项
 * state 订单状态；orderType 商品类型（3 租号）；hasAfSale、hasEvaluate 1 表示已申请售后、已评价
 */
data class UserQryMyBuyProGoodsRecordBean(
    val payId: String? = null,
    val goodsId: String? = null,
    val merId: String? = null,
    val merName: String? = null,
    val merHeadImg: String = "",
    val goodsTitle: String? = null,
    /** 商品图，逗号分隔 */
    val goodsImg: String = "",
    val gameLabels: MutableList<String> = mutableListOf(),
    val goodsAmt: String? = null,
    val orderAmt: String? = null,
    /** 卖家收益 */
    val profitAmt: String? = null,
    val orderTime: String? = null,
    val orderType: Int = 0,
    val state: Int = 0,
    val hireHour: String? = null,
    val hasAfSale: Int = 0,
    val hasEvaluate: Int = 0
)
