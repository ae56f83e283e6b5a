package com.example.tanwanmaoproject.bean

/**
 * 订单分页结果
 */
data class UserQryMyBuyProGoodsBean(
    val record: MutableList<UserQryMyBuyProGoodsRecordBean> = mutableListOf(),
    val total: Int = 0,
    val pages: Int = 0
)
