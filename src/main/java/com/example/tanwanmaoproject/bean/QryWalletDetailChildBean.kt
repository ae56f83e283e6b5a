package com.example.tanwanmaoproject.bean

/**
 * 钱包明细项：transType 交易类型，inoutFlag 1 收入（其余为支出），afterAmt 交易后余额
 */
data class QryWalletDetailChildBean(
    val transType: Int? = null,
    val transTime: String? = null,
    val afterAmt: String? = null,
    val inoutFlag: Int? = null,
    val transAmt: String? = null
)
