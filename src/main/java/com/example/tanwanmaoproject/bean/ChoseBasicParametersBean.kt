package com.example.tanwanmaoproject.bean

import java.io.Serializable

/**
 * 已选择/已填写的基础参数
 */
data class ChoseBasicParametersBean(
    val confs: MutableList<ConFsBean> = mutableListOf()
) : Serializable
