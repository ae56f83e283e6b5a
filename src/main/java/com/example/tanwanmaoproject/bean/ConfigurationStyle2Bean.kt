package com.example.tanwanmaoproject.bean

/**
 * 多选配置：字段名和所选的全部值
 */
data class ConfigurationStyle2Bean(
    val stTitle: String? = null,
    val myValue: MutableList<String>? = null
)
