package com.example.tanwanmaoproject.bean

/**
 * 店铺商品评价
 */
data class QryMerGoodsEvaluateRecordBean(
    val headImg: String = "",
    val nickName: String? = null,
    val evaTime: String? = null,
    val evaluateDesc: String? = null,
    val payAmt: String? = null,
    val star: Int = 0,
    /** 商品图，逗号分隔 */
    val goodsImg: String = "",
    val goodsTitle: String? = null,
    val labels: List<String> = listOf()
)
