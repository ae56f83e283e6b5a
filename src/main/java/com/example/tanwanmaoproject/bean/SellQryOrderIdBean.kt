package com.example.tanwanmaoproject.bean

/**
 * 诚心卖付费后查询到的上架商品 id
 */
data class SellQryOrderIdBean(
    val id: String? = null
)
