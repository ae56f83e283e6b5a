package com.example.tanwanmaoproject.bean

/**
 * 全部游戏按首字母分组：ziMu 字母（或"热门游戏"），record 该组游戏
 */
data class NewPurchaseNoBean(
    val ziMu: String = "",
    var record: List<QryHotGameBean?> = mutableListOf()
)
