package com.example.tanwanmaoproject.bean

/**
 * 单选配置：字段名和所选值
 */
data class ConfigurationStyle1Bean(
    val cnName: String? = null,
    val value: String? = null
)
