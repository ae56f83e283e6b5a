package com.example.tanwanmaoproject.bean

/**
 * 访客浏览的商品详情：访问次数、访问时间等；orderType 3 为租号
 */
data class UserAccGoodsDetailsBean(
    /** 商品图，逗号分隔 */
    val imgs: String? = null,
    val goodsTitle: String? = null,
    val price: String? = null,
    val accNumber: Int? = null,
    val accDate: String? = null,
    val gameName: String? = null,
    val areaService: String? = null,
    val orderType: Int = 0
)
