package com.example.tanwanmaoproject.bean

import java.io.Serializable

/**
 * 实名资料：certState 实名状态（写入 User.realState）
 */
data class UserQryMyProfileBean(
    val realName: String? = null,
    val certNo: String? = null,
    val certState: Int? = 0,
    val headImg: String? = null,
    val nickName: String? = null,
    val mobile: String? = null
) : Serializable
