package com.example.tanwanmaoproject.bean

/**
 * 发起支付的结果（下单支付、租号支付、充值、开通业务、诚心卖服务费）
 * jumpType 1 支付宝（payParam 为支付串），2 扫码（payParam 为二维码地址）；payState 支付状态
 */
data class OrderPayBean(
    val payId: String? = null,
    val payState: String? = null,
    val jumpType: Int? = null,
    val payParam: String = ""
)
