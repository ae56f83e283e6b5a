package com.example.tanwanmaoproject.bean

/**
 * 全局搜索结果：gameId 关键字对应的游戏（没有则为空），page 商品分页
 */
data class SearchGobleSearchBean(
    val gameId: String? = null,
    val page: QryIndexOrderBean? = null
)
