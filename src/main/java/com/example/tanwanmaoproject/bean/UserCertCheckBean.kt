package com.example.tanwanmaoproject.bean

/**
 * 身份校验结果：applyNo 签约申请编号
 */
data class UserCertCheckBean(
    val applyNo: String = ""
)
