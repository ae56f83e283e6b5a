package com.example.tanwanmaoproject.bean

/**
 * 我发布的商品详情（编辑商品时回填）
 */
data class UserQryPubGoodsDetailBean(
    val goodsTitle: String = "",
    val goodsContent: String = "",
    /** 商品图，逗号分隔 */
    val imgs: String = "",
    val gameId: String = "",
    val gameName: String = "",
    val gameAreaId: String = "",
    val gameAreaName: String = "",
    val confs: MutableList<ConFsBean>? = null,
    val gameAcc: String = "",
    val gamePwd: String = "",
    val connectMobile: String? = null,
    val connectQq: String? = null,
    val connectWx: String? = null,
    val price: String? = null,
    /** 可交易时间段 */
    val tradeStartTime: String? = null,
    val tradeEndTime: String? = null,
    /** 1 诚心卖 */
    val sincereSell: Int? = null,
    val newPub: Int? = null,
    /** 上号方式：0 协助上号，1 自动上号 */
    val autoLoginType: Int = 0,
    /** 租号设置 */
    val startHireLen: String? = null,
    val tenHourPrice: String? = null,
    val dayHirePrice: String? = null,
    val weekHirePrice: String? = null,
    val eveningHirePrice: String? = null
)
