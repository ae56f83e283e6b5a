package com.example.tanwanmaoproject.bean

import java.io.Serializable

/**
 * 出售发布第一步填写的内容，带到第二步
 */
data class SellPublishAccountNextStepBean(
    val goodsTitle: String = "",
    val goodsContent: String = "",
    val gameId: String = "",
    val gameAreaId: String = "",
    val gameAreaName: String = "",
    val confs: MutableList<ConFsBean>? = null,
    val gameAcc: String = "",
    val gamePwd: String = "",
    val price: String = "",
    /** 已选的截图（本地路径或网络地址） */
    val upListImage: MutableList<String>? = null,
    val permCoverId: String = "",
    val selectPer: String = "",
    val goodsId: String = ""
) : Serializable
