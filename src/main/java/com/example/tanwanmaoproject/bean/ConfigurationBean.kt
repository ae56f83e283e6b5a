package com.example.tanwanmaoproject.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 商品详情的配置项：itemType SpConstant.BASIC_SELECT 为合并的单选配置（myStyleList1），
 * SpConstant.BASIC_MULTISELECT 为一个多选配置（configurationStyle1Bean）
 */
data class ConfigurationBean(
    override val itemType: Int = 0,
    val myStyleList1: MutableList<ConfigurationStyle1Bean>? = null,
    val configurationStyle1Bean: ConfigurationStyle2Bean? = null
) : MultiItemEntity
