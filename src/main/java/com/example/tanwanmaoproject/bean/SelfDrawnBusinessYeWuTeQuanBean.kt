package com.example.tanwanmaoproject.bean

import androidx.annotation.DrawableRes

/**
 * 大商家业务特权：图标、标题、说明
 */
data class SelfDrawnBusinessYeWuTeQuanBean(
    @DrawableRes val image: Int = 0,
    val stTitle: String = "",
    val stContext: String = ""
)
