package com.example.tanwanmaoproject.bean

import java.io.Serializable

/**
 * 热门游戏 / 游戏分类（也用于店铺在售游戏：各类商品数量）
 * myStatus 为本地选中状态
 */
data class QryHotGameBean(
    var gameId: String = "",
    val gameName: String? = null,
    val gameIcon: String = "",
    val pinyin: String? = null,
    /** 上号方式：0 协助上号，1 自动上号 */
    val autoLoginType: Int = 0,
    /** 成品号数量 */
    val finishProCount: String? = null,
    /** 租号数量 */
    val hireProCount: String? = null,
    /** 综合商品数量 */
    val compositeCount: String? = null,
    var myStatus: Boolean = false
) : Serializable
