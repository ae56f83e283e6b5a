package com.example.tanwanmaoproject.bean

import java.io.Serializable

/**
 * 保障服务（包赔）：permType 1 为账号包赔（价格 = 订单金额 × feeRate），2 为不购买
 * choseStatus 为本地选中状态
 */
data class PermCover(
    val id: Int = 0,
    val name: String? = null,
    val feeRate: Double = 0.0,
    val permCoverDay: Int = 0,
    var choseStatus: Boolean = false,
    val period: Int = 0,
    val permType: String = "",
    var price: String? = null,
    /** 1 永久包赔 */
    val foreverState: Int? = null
) : Serializable
