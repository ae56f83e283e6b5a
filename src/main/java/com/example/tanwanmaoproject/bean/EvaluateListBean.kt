package com.example.tanwanmaoproject.bean

/**
 * 一条评价：评价人头像、昵称、评价时间、内容、星级
 */
data class EvaluateListBean(
    val headImg: String = "",
    val nickName: String? = null,
    val evaulateTime: String? = null,
    val desc: String? = null,
    val star: Int = 0
)
