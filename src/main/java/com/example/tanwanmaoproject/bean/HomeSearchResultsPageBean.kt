package com.example.tanwanmaoproject.bean

/**
 * 搜索历史（以 json 存本地）
 */
data class HomeSearchResultsPageBean(
    val myDataList: MutableList<String>? = mutableListOf()
)
