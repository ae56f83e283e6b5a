package com.example.tanwanmaoproject.bean

/**
 * 通用分页结果：record 本页数据（T 为列表类型，如 MutableList<IndexSearchMerBean>），total 总条数，pages 总页数，
 * size 本页条数
 */
data class BasePageResult<T>(
    val record: T? = null,
    val total: Int = 0,
    val pages: Int = 0,
    val size: Int = 0
)
