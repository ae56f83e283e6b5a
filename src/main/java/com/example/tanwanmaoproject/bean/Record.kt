package com.example.tanwanmaoproject.bean

import java.io.Serializable

/**
 * 我发布的商品（商品管理 / 在售商品），编辑时带到发布页
 * goodsState：0 已下架，1 在售，2 已售出；offSubState 下架原因
 */
data class Record(
    val goodsId: String = "",
    /** 商品图，逗号分隔 */
    val goodsImgs: String = "",
    val goodsTitle: String = "",
    val pubPrice: String = "",
    val goodsState: Int = 0,
    val feeRate: Double = 0.0,
    val gameId: String = "",
    val gameName: String = "",
    val createTime: String = "",
    val goodsPrice: String? = null,
    /** 本地记录的列表类型 */
    var oderStatus: String = "",
    val offSubState: Int = 0,
    val goodsType: Int = 0,
    val labels: MutableList<String> = mutableListOf()
) : Serializable
