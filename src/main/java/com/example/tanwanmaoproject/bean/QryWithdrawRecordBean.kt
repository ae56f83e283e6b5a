package com.example.tanwanmaoproject.bean

/**
 * 提现记录：withdrawState 0 审核中、1 已到账、2 未通过
 */
data class QryWithdrawRecordBean(
    val applyAmt: String? = null,
    val handFee: String? = null,
    val recvAmt: String? = null,
    val recvAliAcc: String? = null,
    val recvAliName: String? = null,
    val withdrawDate: String? = null,
    val withdrawState: Int? = null
)
