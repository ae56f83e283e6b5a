package com.example.tanwanmaoproject.bean

/**
 * 售后详情：dealState 0 已撤销、1 处理中、2 处理完成、3 已完成；userType 查看者身份（1 买家、2 卖家）
 */
data class OrderQryAfsaleDetailBean(
    val payId: String? = null,
    val goodsTitle: String? = null,
    /** 商品图，逗号分隔 */
    val imgs: String = "",
    val merName: String? = null,
    val orderAmt: String? = null,
    val reason: String? = null,
    val dealState: Int = 0,
    val refundAmt: String? = null,
    val createTime: String? = null,
    val userType: Int = 0
)
