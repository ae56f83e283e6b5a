package com.example.tanwanmaoproject.bean

/**
 * 用户中心：资料、商家标识、认证状态、余额、订单角标和各项数量
 */
data class QryUserCenterBean(
    val headImg: String? = null,
    val nickName: String? = null,
    val mobile: String? = null,
    val bindPhone: Int? = null,
    val accBigSeller: Int = 0,
    val hireBigSeller: Int = 0,
    val permCoverMer: Int = 0,
    val compositeBigSeller: Int = 0,
    val videoCheck: Int = 0,
    val realCheck: Int = 0,
    /** 可提现金额 */
    val balance: String? = null,
    /** 冻结金额 */
    val freezeAmt: String? = null,
    /** 作为买家的订单角标 */
    val buyerTips: Tips? = null,
    /** 作为卖家的订单角标 */
    val salerTips: Tips? = null,
    val userTitlesNumber: UserTitlesNumber? = null
) {
    /**
     * 订单角标：待付款、待发货、待收货、已取消、售后
     */
    data class Tips(
        val waitPayNum: Int = 0,
        val waitSendNum: Int = 0,
        val waitRecvNum: Int = 0,
        val endNum: Int = 0,
        val afsaleNum: Int = 0
    )

    /**
     * 收藏、足迹、关注、粉丝、访客数量
     */
    data class UserTitlesNumber(
        val collectGoodsNum: Int = 0,
        val browseGoodsNum: Int = 0,
        val careUserNumber: Int = 0,
        val fanUserNumber: Int = 0,
        val visitorUserNumber: Int = 0
    )
}
