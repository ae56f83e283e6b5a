package com.example.tanwanmaoproject.bean

/**
 * 关注 / 粉丝列表项；careStatus：0 未关注，1 已关注，2 互相关注
 */
data class QryUserCareShopListBean(
    /** 店铺（用户）id */
    val merId: String = "",
    val headImg: String? = null,
    val nickName: String? = null,
    val careUserFanNumber: Int? = null,
    val careStatus: Int? = null
)
