package com.example.tanwanmaoproject.bean

/**
 * 原因选项（取消订单、申请售后等）：myStatus 为本地选中状态
 */
data class CommonQryReasonConfBean(
    val reasonId: String? = null,
    val reason: String? = null,
    var myStatus: Boolean = false
)
