package com.example.tanwanmaoproject.bean

/**
 * 我的信息：手机绑定、真人认证（视频）状态、包赔商家标识、余额
 */
data class QryMyInfoBean(
    /** 1 已绑定手机号 */
    val bindPhone: Int = 0,
    /** 真人认证状态 */
    val videoState: Int = 0,
    /** 真人认证失败原因 */
    val videoAuthFail: String? = null,
    /** 真人认证未通过的步骤 */
    val failSteps: MutableList<Int>? = null,
    val permCoverMer: Int? = null,
    /** 可用余额 */
    val amt: String? = null
)
