package com.example.tanwanmaoproject.net.http

import com.example.tanwanmaoproject.base.BaseBean
import com.example.tanwanmaoproject.bean.BasePageResult
import com.example.tanwanmaoproject.bean.IndexQryGameTwoLevelShowBean
import com.example.tanwanmaoproject.bean.IndexQryIndexLabelBean
import com.example.tanwanmaoproject.bean.IndexSearchMerBean
import com.example.tanwanmaoproject.bean.OrderQryPayGoodsEvaBean
import com.example.tanwanmaoproject.bean.QryBannerBean
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.bean.QryHotSearchBean
import com.example.tanwanmaoproject.bean.QryIndexOrderBean
import com.example.tanwanmaoproject.bean.QryMyInfoBean
import com.example.tanwanmaoproject.bean.QryOrderDetailBean
import com.example.tanwanmaoproject.bean.QryRealTimeDataBean
import com.example.tanwanmaoproject.bean.QrySaleOrOffGoodsCountBean
import com.example.tanwanmaoproject.bean.QryUserCenterBean
import com.example.tanwanmaoproject.bean.SearchGobleSearchBean
import com.example.tanwanmaoproject.bean.StsTokenBean
import com.example.tanwanmaoproject.bean.UserQryMyBuyProGoodsBean
import com.example.tanwanmaoproject.bean.UserQryMyProfileBean
import com.example.tanwanmaoproject.bean.UserQryPubGoodsDetailBean
import com.example.tanwanmaoproject.bean.screen.ScreenBean
import com.tencent.qcloud.tuicore.util.User
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 后台接口（基础地址 SpConstant.BASE_URL + "cat/v1/"）：全部为 POST，请求体是一个 JSON 对象，
 * 路径是方法名去掉 post 前缀、首字母小写
 */
interface Api {

    // ---------------------------------------------------------------- 登录、用户
    /** 发送短信验证码 phone, type */
    @POST("sendSms")
    suspend fun postSendSms(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    /** 验证码登录 mobile, smsCode, [thirdInfoToken] */
    @POST("login")
    suspend fun postLogin(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<User>

    /** 第三方登录 param, type */
    @POST("authThirdLogin")
    suspend fun postAuthThirdLogin(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<User>

    /** 快捷登录（启动页，凭 Authorization 里的令牌） */
    @POST("userFastLogin")
    suspend fun postUserFastLogin(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<User>

    @POST("qryMyInfo")
    suspend fun postQryMyInfo(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QryMyInfoBean>

    @POST("qryUserCenter")
    suspend fun postQryUserCenter(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QryUserCenterBean>

    /** 绑定手机 phone, smsCode */
    @POST("bindPhone")
    suspend fun postBindPhone(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    /** 实名认证 realName, certNo */
    @POST("realCheck")
    suspend fun postRealCheck(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    @POST("userQryMyProfile")
    suspend fun postUserQryMyProfile(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<UserQryMyProfileBean>

    // ---------------------------------------------------------------- 商品详情
    @POST("qryOrderDetail")
    suspend fun postQryOrderDetail(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QryOrderDetailBean>

    @POST("userQryPubGoodsDetail")
    suspend fun postUserQryPubGoodsDetail(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<UserQryPubGoodsDetailBean>

    @POST("chatAddWant")
    suspend fun postChatAddWant(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    @POST("offAccRecv")
    suspend fun postOffAccRecv(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    @POST("searchOrder")
    suspend fun postSearchOrder(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QryIndexOrderBean>

    @POST("userAddOrDeleteUserCollectGoods")
    suspend fun postUserAddOrDeleteUserCollectGoods(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    /** 订单商品的评价详情 id */
    @POST("orderQryPayGoodsEva")
    suspend fun postOrderQryPayGoodsEva(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<OrderQryPayGoodsEvaBean>

    // ---------------------------------------------------------------- 店铺
    @POST("indexSearchMer")
    suspend fun postIndexSearchMer(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<BasePageResult<List<IndexSearchMerBean>>>

    @POST("qryMerOrders")
    suspend fun postQryMerOrders(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QryIndexOrderBean>

    // ---------------------------------------------------------------- 消息
    @POST("merSendGoodsMsg")
    suspend fun postMerSendGoodsMsg(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    // ---------------------------------------------------------------- 我的、商品管理、订单
    @POST("qrySaleOrOffGoodsCount")
    suspend fun postQrySaleOrOffGoodsCount(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QrySaleOrOffGoodsCountBean>

    @POST("userQryMySellProGoods")
    suspend fun postUserQryMySellProGoods(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<UserQryMyBuyProGoodsBean>

    @POST("stsToken")
    suspend fun postStsToken(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<StsTokenBean>

    @POST("orderSellUserConfirmAcc")
    suspend fun postOrderSellUserConfirmAcc(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    // ---------------------------------------------------------------- 首页、搜索、游戏
    /** 热门游戏 [type] "1" 只要有自营商品的游戏 */
    @POST("qryHotGame")
    suspend fun postQryHotGame(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<MutableList<QryHotGameBean>>

    /** 全部游戏（分页） current, size, [type] */
    @POST("qryAllGame")
    suspend fun postQryAllGame(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<BasePageResult<MutableList<QryHotGameBean>>>

    /** 可以卖号的游戏（分页） current, size */
    @POST("sellQrySellGame")
    suspend fun postSellQrySellGame(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<BasePageResult<MutableList<QryHotGameBean>>>

    /** 成交播报 */
    @POST("qryRealTimeData")
    suspend fun postQryRealTimeData(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<MutableList<QryRealTimeDataBean>>

    /** 轮播图 type "0" 首页、"1" 我的 */
    @POST("qryBanner")
    suspend fun postQryBanner(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<MutableList<QryBannerBean>>

    /** 游戏的商品分类标签 gameId */
    @POST("indexQryIndexLabel")
    suspend fun postIndexQryIndexLabel(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<MutableList<IndexQryIndexLabelBean>>

    /**
     * 商品列表 current, size, gameId, gameAreaId, labelType, qryType, synthesizeSort, priceSort, minPrice, maxPrice,
     * confs, selectorPerm, selectorHire
     */
    @POST("qryIndexOrder")
    suspend fun postQryIndexOrder(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QryIndexOrderBean>

    /** 游戏区服 gameId */
    @POST("qryGameSrv")
    suspend fun postQryGameSrv(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<MutableList<QryGameSrvBean>>

    /** 游戏的筛选条件 gameId */
    @POST("qryGameSelector")
    suspend fun postQryGameSelector(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<ScreenBean>

    /** 游戏主页头部 gameId */
    @POST("indexQryGameTwoLevelShow")
    suspend fun postIndexQryGameTwoLevelShow(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<IndexQryGameTwoLevelShowBean>

    /** 热门搜索词 */
    @POST("qryHotSearch")
    suspend fun postQryHotSearch(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<MutableList<QryHotSearchBean>>

    /** 全局搜索 keyWord 以及商品列表的筛选参数 */
    @POST("searchGobleSearch")
    suspend fun postSearchGobleSearch(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<SearchGobleSearchBean>



    // ---------------------------------------------------------------- 购买、租号、收银台、支付


    // ---------------------------------------------------------------- 专区（永久包赔、租号、特价、限售）


    // ---------------------------------------------------------------- 卖号、发布


    // ---------------------------------------------------------------- 签约、视频认证


    // ---------------------------------------------------------------- 钱包、关注、收藏、足迹


    // ---------------------------------------------------------------- 版本更新
}
