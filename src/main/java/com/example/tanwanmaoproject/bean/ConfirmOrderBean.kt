package com.example.tanwanmaoproject.bean

import java.io.Serializable

/**
 * 收银台订单信息
 * type：1 商品订单，2 租号订单，3 诚心卖服务费，5 规格商品
 */
data class ConfirmOrderBean(
    val type: String = "",
    val goodsId: String = "",
    val orderAmt: String? = null,
    val allPrice: String? = null,
    /** 交易服务费（换绑费） */
    val changeBindAmt: String? = null,
    /** 选择的保障服务 */
    val permCoverBean: PermCover? = null,
    /** 租号方式："1" 按小时 */
    val hireType: String? = null,
    val hireHour: String? = null,
    val goodsTitle: String? = null,
    /** 2 平台号（显示平台服务费） */
    val orderType: Int = 0,
    val plateFee: String? = null,
    /** 1 重新支付 */
    val isPayAgain: Int? = 0,
    val againPayId: String? = null,
    /** 商家已开通包赔 */
    val openMerPerm: Int = 0,
    val specId: String? = null,
    /** 购买的规格 */
    val bayStoke: String? = null
) : Serializable
