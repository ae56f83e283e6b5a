/*
 * Holds the reply of postOrderPayDetail in Api as three nullable parts, so the buyer and seller
 * screens can read order state, goods and delivered account separately. Every property has a
 * default, so the class can be built with no arguments.
 */
package com.example.tanwanmaoproject.bean

/**
 * 订单详情（买家、卖家共用）：payInfo 订单与支付，goodsInfo 商品，accInfo 卖家交付的账号（交付后才有）
 */
data class OrderPayDetailBean(
    val payInfo: PayInfo? = null,
    val goodsInfo: GoodsInfo? = null,
    val accInfo: AccInfo? = null
) {
    /**
     * state：0 已取消、1 待发货、2 待收货、3 已完成、4 租用中、5 待付款；orderType 商品类型（3 租号）
     */
    data class PayInfo(
        val payId: String? = null,
        val state: Int = 0,
        val orderType: Int = 0,
        val goodsAmt: String? = null,
        val orderAmt: String? = null,
        val profitAmt: String? = null,
        val orderTime: String? = null,
        val hireHour: Int = 0,
        /** 租期结束时间 */
        val hireEndTime: String? = null,
        val hasAfSale: Int = 0,
        val hasEvaluate: Int = 0,
        val merId: String? = null,
        val merName: String? = null,
        val buyerId: String? = null,
        val buyerName: String? = null
    )

    /**
     * goodsImg defaults to an empty string and gameLabels to an empty mutable list, so both can be
     * split or iterated without a null check.
     */
    data class GoodsInfo(
        val goodsId: String? = null,
        val goodsTitle: String? = null,
        /** 商品图，逗号分隔 */
        val goodsImg: String = "",
        val gameName: String? = null,
        /** 游戏的应用包名（租号启动游戏用） */
        val gamePackage: String? = null,
        val gameLabels: MutableList<String> = mutableListOf()
    )

    /**
     * All three fields are nullable, so each must be checked on its own even when accInfo is
     * present.
     */
    data class AccInfo(
        val gameAccount: String? = null,
        val gamePwd: String? = null,
        val phone: String? = null
    )
}
