package com.example.tanwanmaoproject.bean

/**
 * 商品列表项（首页、搜索、专区、店铺、聊天选商品）
 * orderType：1、2 成品号，3 租号，4..10 综合商品
 */
data class RecordBean(
    val orderId: String = "",
    val goodsTitle: String? = null,
    /** 商品图，逗号分隔 */
    val imgs: String? = null,
    val orderFee: String? = null,
    val orderType: Int? = null,
    val gameName: String? = null,
    val gameLabels: List<String> = listOf(),
    val merId: String? = null,
    val merName: String? = null,
    val merCover: String? = null,
    /** 是否包赔商家 */
    val merPermCo: Int? = null,
    /** 是否签约商家 */
    val businessman: Int? = null,
    /** 1 在线 */
    val lineState: Int? = null,
    val timeDesc: String? = null,
    val userWants: String? = null,
    val payAmount: Int? = null,
    val showEaseBuy: Int? = null,
    val showRestSale: Int? = null,
    val showGoodsPerm: Int? = null,
    val showCanPerm: Int? = null,
    val sincereSell: Int? = null,
    val showMerSend: Int? = null,
    /** 上号方式 */
    val loginType: Int? = null,
    /** 起租时长（小时） */
    val startHireLen: Int? = null,
    /** 聊天选商品时的本地勾选状态 */
    var choseStatus: Boolean = false
)
