package com.example.tanwanmaoproject.bean

/**
 * 订单商品的评价详情：卖家、商品、实付金额和评价列表
 */
data class OrderQryPayGoodsEvaBean(
    val saleUserHeadImg: String? = null,
    val saleUserNickName: String? = null,
    val payAmt: String? = null,
    /** 商品图，逗号分隔 */
    val goodsImgs: String? = null,
    val goodsTitle: String? = null,
    val labels: List<String>? = null,
    val evaluateList: MutableList<EvaluateListBean>? = null
)
