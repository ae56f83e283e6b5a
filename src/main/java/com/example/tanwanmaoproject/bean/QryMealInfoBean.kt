package com.example.tanwanmaoproject.bean

/**
 * 大商家套餐：套餐列表与保证金（应缴、已缴、待缴）
 */
data class QryMealInfoBean(
    val mealData: MutableList<MealDataBean>? = null,
    val busiDepositAmt: String? = null,
    val hasPayDepositAmt: String? = null,
    val nonPayDepositAmt: String? = null
)
