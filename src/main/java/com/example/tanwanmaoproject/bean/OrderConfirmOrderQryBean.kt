package com.example.tanwanmaoproject.bean

/**
 * 确认订单页（购买、租号）的商品信息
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
    val sellBuyPerm: Int = 0,
    /** 租号确认订单：游戏、区服、起租时长与各档租金（按小时、10 小时、包天、包夜、包周） */
    val gameName: String? = null,
    val areaName: String? = null,
    val startHireLen: Int = 0,
    val hourPrice: String? = null,
    val tenHourPrice: String? = null,
    val dayHirePrice: String? = null,
    val eveningHirePrice: String? = null,
    val weekHirePrice: String? = null
)
