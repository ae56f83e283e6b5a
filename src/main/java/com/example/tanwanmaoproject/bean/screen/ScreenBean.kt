package com.example.tanwanmaoproject.bean.screen

/**
 * 游戏筛选条件：finConf 为全部可筛选字段
 */
data class ScreenBean(
    var finConf: MutableList<ScreenChildBean>? = null
)
