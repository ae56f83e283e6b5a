package com.example.tanwanmaoproject.bean

/**
 * 访客：看过我商品的用户；accNumber 看过我几个商品，accDate 最近一次访问时间，goodsId 最近看的商品
 */
data class QryUserVisitorBean(
    val visitorId: String = "",
    val headImg: String? = null,
    val nickName: String? = null,
    val accNumber: Int? = null,
    val accDate: String? = null,
    val goodsId: String = ""
)
