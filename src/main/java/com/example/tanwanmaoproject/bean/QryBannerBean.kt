package com.example.tanwanmaoproject.bean

/**
 * 轮播图：jumpType 1 打开 jumpTarget 网页，2 切换到主页第二个页签
 */
data class QryBannerBean(
    val bannerImg: String? = null,
    val jumpType: String? = null,
    val jumpTarget: String = "",
    /** 网页是否显示标题栏 */
    val navBar: Int = 0
)
