package com.example.tanwanmaoproject.bean

/**
 * 游戏主页头部：游戏名、图标、背景图、商品数、想要人数（单位：万）
 */
data class IndexQryGameTwoLevelShowBean(
    val gameName: String? = null,
    val gameIcon: String? = null,
    val gameBgImg: String? = null,
    val borrowGoods: String? = null,
    val wantNum: String? = null
)
