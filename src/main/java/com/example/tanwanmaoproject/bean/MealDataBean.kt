package com.example.tanwanmaoproject.bean

import java.io.Serializable

/**
 * 大商家套餐项：month 月数，amt 价格；myStatus 为本地选中状态
 */
data class MealDataBean(
    val id: String? = null,
    val month: String? = null,
    val amt: String? = null,
    val nonPayDepositAmt: String? = null,
    var myStatus: Boolean = false
) : Serializable
