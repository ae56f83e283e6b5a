package com.example.tanwanmaoproject.bean

import java.io.Serializable

/**
 * 基础参数（必填字段）
 */
data class BasicParametersBean(
    val confs: MutableList<ConFsBean> = mutableListOf()
) : Serializable
