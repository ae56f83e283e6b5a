package com.example.tanwanmaoproject.bean

/**
 * 常见问题搜索分页结果
 */
data class QryProblemInfoBean(
    val record: MutableList<QryProblemListBean> = mutableListOf(),
    val total: Int = 0,
    val pages: Int = 0
)
