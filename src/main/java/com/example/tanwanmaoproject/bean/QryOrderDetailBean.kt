package com.example.tanwanmaoproject.bean

/**
 * 商品详情
 * goodsType：1、2 成品号，3 租号，4..10 综合商品；goodsState：0 已下架，1 在售，2 已售出
 */
data class QryOrderDetailBean(
    val orderId: String? = null,
    val gameId: String? = null,
    val gameName: String? = null,
    val areaName: String? = null,
    val goodsTitle: String? = null,
    val goodsDesc: String? = null,
    /** 商品图，逗号分隔 */
    val imgs: String? = null,
    val orderPrice: String? = null,
    val viewNum: String = "",
    val newState: Int? = null,
    val goodsType: Int = 0,
    val goodsState: Int = 0,
    /** 1 自己发布的商品 */
    val selfGoods: Int = 0,
    /** 上号方式 */
    val sourceLoginType: Int = 0,
    /** 来源：0 个人发布，其它为平台/商家号 */
    val source: Int = 0,
    val sincereSell: Int = 0,
    val canBuy: Int = 0,
    val canHire: Int = 0,
    /** 是否可购买包赔 */
    val buyPerm: Int = 0,
    /** 商家是否已开通包赔 */
    val openMerPerm: Int = 0,
    /** 是否开启租号出售 */
    val openHireSell: Int = 0,
    /** 1 已收藏 */
    var collectStatus: Int = 0,
    val tradeStartTime: String? = null,
    val tradeEndTime: String? = null,
    /** 起租时长、可出租总时长（小时） */
    val startHireLen: Int? = null,
    val allHireLen: Int? = null,
    /** 已付款人数 */
    val payAmount: Int? = null,
    /** 商品配置（基础参数） */
    val confVals: MutableList<ConFsBean>? = null,
    /** 规格（综合商品） */
    val spec: MutableList<SpecBean>? = null,
    val merGoods: MutableList<MerGoods>? = null,
    val merInfo: MerInfo? = null
) {
    /**
     * 商品所属店铺
     */
    data class MerInfo(
        val merId: String? = null,
        val headImg: String? = null,
        val nickName: String? = null,
        val permCoverMer: Int = 0,
        val hireBigSeller: Int = 0,
        val accBigSeller: Int = 0,
        val compositeSeller: Int = 0,
        val saleOrderNums: Int? = null,
        /** 成交率（小数） */
        val saleRate: Double = 0.0,
        val saleGoods: Int? = null,
        val safeTransDay: Int? = null,
        val evaluateRate: String? = null,
        val evaluateCount: Int? = null
    )
}
