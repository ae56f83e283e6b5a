package com.example.tanwanmaoproject.bean

import java.io.Serializable

/**
 * 规格库存设置：type 单规格/多规格，stock 库存，spec 多规格列表
 */
data class RulesInventoryBean(
    val type: Int = 0,
    val stock: Int = 0,
    val spec: MutableList<SpecBean>? = null
) : Serializable
