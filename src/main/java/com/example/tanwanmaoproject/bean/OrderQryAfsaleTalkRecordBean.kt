package com.example.tanwanmaoproject.bean

/**
 * 售后协商记录；userType 区分买家、卖家、平台
 */
data class OrderQryAfsaleTalkRecordBean(
    val headImg: String? = null,
    val submitTime: String? = null,
    val submitDesc: String? = null,
    val userType: Int? = null,
    /** 凭证图片，逗号分隔 */
    val imgs: String? = null
)
