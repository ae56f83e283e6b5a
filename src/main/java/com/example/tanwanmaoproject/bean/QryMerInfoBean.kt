package com.example.tanwanmaoproject.bean

/**
 * 店铺信息
 * careStatus：0 未关注，1 已关注，2 互相关注
 */
data class QryMerInfoBean(
    val merId: String = "",
    val headImg: String? = null,
    val nickName: String? = null,
    val storeBackImg: String? = null,
    /** 店铺介绍 */
    val storeIntrod: String? = null,
    /** 店主介绍 */
    val ownerIntrod: String = "",
    val permCoverMer: Int? = null,
    val accBigSeller: Int? = null,
    val hireBigSeller: Int? = null,
    val compositeSeller: Int? = null,
    val careStatus: Int? = null,
    val saleOrderNums: Int? = null,
    /** 成交率（小数） */
    val saleRate: Double = 0.0,
    val evaluateRate: String? = null,
    /** 各类大商家保证金 */
    val accBigSellerAmt: String? = null,
    val hireDepositAmt: String? = null,
    val permCoverAmt: String? = null,
    val compositeDepositAmt: String? = null
)
