/*
 * Declares the backend calls as Retrofit suspend functions, grouped by feature area. Each method
 * posts a string-keyed map and gets back a BaseBean wrapping a typed bean, a list, a
 * BasePageResult page, or Any when no typed data is read. @JvmSuppressWildcards keeps the Java
 * parameter type as Map<String, Object>, because Retrofit rejects wildcard parameter types at
 * runtime. The documented paged calls take current and size, and their results carry record, total
 * and pages. Retrofit makes a suspend call throw on an HTTP error status or a network failure, so
 * callers must catch it.
 */
package com.example.tanwanmaoproject.net.http

import com.example.tanwanmaoproject.base.BaseBean
import com.example.tanwanmaoproject.bean.AccRecvConfirmBean
import com.example.tanwanmaoproject.bean.QryWithdrawRecordBean
import com.example.tanwanmaoproject.bean.QryWalletDetailChildBean
import com.example.tanwanmaoproject.bean.UserAccGoodsDetailsBean
import com.example.tanwanmaoproject.bean.QryUserVisitorBean
import com.example.tanwanmaoproject.bean.QryUserCareShopListBean
import com.example.tanwanmaoproject.bean.BasePageResult
import com.example.tanwanmaoproject.bean.CommonQrySysConfigBean
import com.example.tanwanmaoproject.bean.HirePubCheckBean
import com.example.tanwanmaoproject.bean.IndexQryGameTwoLevelShowBean
import com.example.tanwanmaoproject.bean.IndexQryIndexLabelBean
import com.example.tanwanmaoproject.bean.IndexQrySelfAccountLabelBean
import com.example.tanwanmaoproject.bean.IndexSearchMerBean
import com.example.tanwanmaoproject.bean.OrderConfirmOrderQryBean
import com.example.tanwanmaoproject.bean.OrderPayBean
import com.example.tanwanmaoproject.bean.OrderQryPayGoodsEvaBean
import com.example.tanwanmaoproject.bean.PayChannelBean
import com.example.tanwanmaoproject.bean.QryBannerBean
import com.example.tanwanmaoproject.bean.QryFeeConfBean
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.bean.QryHotSearchBean
import com.example.tanwanmaoproject.bean.QryIndexOrderBean
import com.example.tanwanmaoproject.bean.QryMealInfoBean
import com.example.tanwanmaoproject.bean.QryMerGoodsEvaluateRecordBean
import com.example.tanwanmaoproject.bean.QryMerInfoBean
import com.example.tanwanmaoproject.bean.QryMyInfoBean
import com.example.tanwanmaoproject.bean.QryOrderDetailBean
import com.example.tanwanmaoproject.bean.QryPayResultBean
import com.example.tanwanmaoproject.bean.QryRealTimeDataBean
import com.example.tanwanmaoproject.bean.QrySaleOrOffGoodsCountBean
import com.example.tanwanmaoproject.bean.QryUserCenterBean
import com.example.tanwanmaoproject.bean.SearchGobleSearchBean
import com.example.tanwanmaoproject.bean.SellQryOrderIdBean
import com.example.tanwanmaoproject.bean.StsTokenBean
import com.example.tanwanmaoproject.bean.UserCertCheckBean
import com.example.tanwanmaoproject.bean.VersionCheckVerBean
import com.example.tanwanmaoproject.bean.SubmitSellOrderBean
import com.example.tanwanmaoproject.bean.UserQryMyBuyProGoodsBean
import com.example.tanwanmaoproject.bean.UserQryMyProfileBean
import com.example.tanwanmaoproject.bean.UserQryPubGoodsDetailBean
import com.example.tanwanmaoproject.bean.screen.ScreenBean
import com.example.tanwanmaoproject.bean.UserQryMsgListRecordBean
import com.example.tanwanmaoproject.bean.OnlineServiceTitleBean
import com.example.tanwanmaoproject.bean.QryProblemListBean
import com.example.tanwanmaoproject.bean.QryProblemInfoBean
import com.tencent.qcloud.tuicore.util.User
import com.example.tanwanmaoproject.bean.OrderPayDetailBean
import com.example.tanwanmaoproject.bean.OrderQryAfsaleDetailBean
import com.example.tanwanmaoproject.bean.OrderQryAfsaleTalkRecordBean
import com.example.tanwanmaoproject.bean.OrderQryBuyAfsaleListRecordBean
import com.example.tanwanmaoproject.bean.CommonQryReasonConfBean
import com.example.tanwanmaoproject.bean.UserQrySaleOrOffGoodsBean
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

    /**
     * Returns QryMyInfoBean: phone binding, the video verification state with its failure reason
     * and failed steps, the permCoverMer flag and the available amt. No body keys are documented,
     * so an empty map is enough and is sent as an empty JSON object. This bean is narrower than
     * the one from postQryUserCenter, which adds profile data, seller flags, the frozen amount,
     * order badges and counters.
     */
    @POST("qryMyInfo")
    suspend fun postQryMyInfo(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QryMyInfoBean>

    /**
     * Returns QryUserCenterBean. Its Int flags default to 0, but balance, freezeAmt and the nested
     * buyerTips, salerTips and userTitlesNumber are nullable, so every badge or counter read
     * through them needs a null-safe access or a zero fallback. The buyer and seller badges share
     * the Tips type, so one piece of code can fill both order rows from a different source object.
     */
    @POST("qryUserCenter")
    suspend fun postQryUserCenter(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QryUserCenterBean>

    /** 绑定手机 phone, smsCode */
    @POST("bindPhone")
    suspend fun postBindPhone(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    /** 实名认证 realName, certNo */
    @POST("realCheck")
    suspend fun postRealCheck(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    /**
     * Returns UserQryMyProfileBean. Unlike the beans from postQryMyInfo and postQryUserCenter, it
     * implements Serializable, so it can be put whole into an Intent or Bundle. certState is a
     * nullable Int with a declared default of 0, so both null and 0 can reach the caller, and code
     * that compares it must decide what null means. realName and certNo are nullable as well.
     */
    @POST("userQryMyProfile")
    suspend fun postUserQryMyProfile(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<UserQryMyProfileBean>

    // ---------------------------------------------------------------- 商品详情
    @POST("qryOrderDetail")
    suspend fun postQryOrderDetail(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QryOrderDetailBean>

    /**
     * Returns UserQryPubGoodsDetailBean for a goods item the user published. Its field names match
     * body keys documented for postSubmitSellOrder and postUserUpdatePubGoods (goodsTitle,
     * goodsContent, gameId, gameAreaId, gameAreaName, confs, gameAcc, gamePwd, connectMobile,
     * connectQq, connectWx, price, tradeStartTime, tradeEndTime, sincereSell), so the reply can be
     * copied back into an edit body key by key. imgs is one comma-separated string, while
     * SellPublishAccountNextStepBean keeps a list, so it must be split first: "a,b" gives two
     * entries. startHireLen is a String here but an Int in OrderConfirmOrderQryBean.
     */
    @POST("userQryPubGoodsDetail")
    suspend fun postUserQryPubGoodsDetail(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<UserQryPubGoodsDetailBean>

    /**
     * Declared with data type Any, so no typed payload is read from the reply and only the
     * BaseBean wrapper carries the outcome. No body keys are documented for it. Body keys are
     * plain map strings, so a misspelled key still compiles and is sent as written, and only the
     * server can report it. MerGoods.userWants and RecordBean.userWants hold a want count as a
     * String, so any local increment after this call must parse and reformat that text.
     */
    @POST("chatAddWant")
    suspend fun postChatAddWant(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    /**
     * Returns no typed data (Any), and no body keys are documented here. Because a suspend
     * Retrofit call throws on a transport failure, a thrown exception leaves the outcome of this
     * state-changing request unknown. A returned BaseBean means the server answered, and its
     * wrapper then tells success from failure.
     */
    @POST("offAccRecv")
    suspend fun postOffAccRecv(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    /**
     * Returns QryIndexOrderBean, the same page type as postQryIndexOrder, postQryMerOrders,
     * postIndexQryCompositeGoods, postQryUserCollectGoods and postQryUserBrowseGoods, so one
     * RecordBean list adapter can show any of them. record defaults to an empty list and total and
     * pages to 0, so an empty page is still a valid reply. If current counts from 1, a reply with
     * pages 3 means current 4 would ask past the end. No body keys are documented;
     * postSearchGobleSearch instead wraps this type in its page field next to a gameId.
     */
    @POST("searchOrder")
    suspend fun postSearchOrder(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QryIndexOrderBean>

    /**
     * One endpoint both adds and removes a favourite, and the reply has no typed data. No body
     * keys are documented. QryOrderDetailBean.collectStatus is a var (1 means collected), so a
     * detail screen can flip it locally after a successful call instead of reloading.
     * postQryUserCollectGoods returns the favourites list as a QryIndexOrderBean page.
     */
    @POST("userAddOrDeleteUserCollectGoods")
    suspend fun postUserAddOrDeleteUserCollectGoods(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    /** 订单商品的评价详情 id */
    @POST("orderQryPayGoodsEva")
    suspend fun postOrderQryPayGoodsEva(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<OrderQryPayGoodsEvaBean>

    // ---------------------------------------------------------------- 店铺
    @POST("indexSearchMer")
    suspend fun postIndexSearchMer(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<BasePageResult<MutableList<IndexSearchMerBean>>>

    /**
     * Returns a store's goods as a QryIndexOrderBean page. No body keys are documented here, while
     * the nearby store calls postQryMerInfo and postMerQryMerHasGames take merId.
     * postMerQryMerHasGames returns QryHotGameBean items whose finishProCount, hireProCount and
     * compositeCount are Strings, so those counts must be parsed before they are compared with
     * this page's Int total.
     */
    @POST("qryMerOrders")
    suspend fun postQryMerOrders(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QryIndexOrderBean>

    /** 店铺信息 merId */
    @POST("qryMerInfo")
    suspend fun postQryMerInfo(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QryMerInfoBean>

    /** 店铺在售商品的游戏（含各类商品数量） merId */
    @POST("merQryMerHasGames")
    suspend fun postMerQryMerHasGames(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<MutableList<QryHotGameBean>>

    /** 关注 / 取消关注店铺 merId, isCare（当前是否已关注） */
    @POST("editUserCareStatus")
    suspend fun postEditUserCareStatus(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    /** 店铺商品评价（分页） merId, current, size */
    @POST("qryMerGoodsEvaluateRecord")
    suspend fun postQryMerGoodsEvaluateRecord(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<BasePageResult<MutableList<QryMerGoodsEvaluateRecordBean>>>

    // ---------------------------------------------------------------- 消息
    @POST("merSendGoodsMsg")
    suspend fun postMerSendGoodsMsg(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    /** 消息列表（分页） current, size, type："1" 系统消息，"2" 交易消息 */
    @POST("userQryMsgList")
    suspend fun postUserQryMsgList(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<BasePageResult<MutableList<UserQryMsgListRecordBean>>>

    /** 常见问题分类 */
    @POST("qryProblemTitle")
    suspend fun postQryProblemTitle(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<MutableList<OnlineServiceTitleBean>>

    /** 某分类下的常见问题 id */
    @POST("qryProblemList")
    suspend fun postQryProblemList(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<MutableList<QryProblemListBean>>

    /** 搜索常见问题（分页） current, size, keywords */
    @POST("qryProblemInfo")
    suspend fun postQryProblemInfo(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QryProblemInfoBean>

    // ---------------------------------------------------------------- 我的、商品管理、订单
    @POST("qrySaleOrOffGoodsCount")
    suspend fun postQrySaleOrOffGoodsCount(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QrySaleOrOffGoodsCountBean>

    /**
     * Returns the user's sold orders as UserQryMyBuyProGoodsBean, the same page type as
     * postUserQryMyBuyProGoods, so bought and sold lists share one record type and one adapter can
     * render both. For sold rows, profitAmt holds the seller's income next to orderAmt and
     * goodsAmt, all nullable Strings. hireHour is a String here but an Int in
     * OrderPayDetailBean.PayInfo, so code moving from list to detail has to convert it.
     */
    @POST("userQryMySellProGoods")
    suspend fun postUserQryMySellProGoods(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<UserQryMyBuyProGoodsBean>

    /**
     * Returns StsTokenBean with temporary OSS credentials plus endPoint and bucketName. Every
     * field is nullable, so each must be null-checked before use. The token has to be fetched
     * before an upload. The resulting image addresses then go into the imgs key of
     * postSubmitSellOrder, postMerPubGoods and postHireSubmit, or are registered through
     * postCardImager.
     */
    @POST("stsToken")
    suspend fun postStsToken(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<StsTokenBean>

    /**
     * Returns no typed data, and no body keys are documented. Order lists from
     * postUserQryMySellProGoods and the detail from postOrderPayDetail are snapshots, so after
     * this call they show the new state only when fetched again.
     */
    @POST("orderSellUserConfirmAcc")
    suspend fun postOrderSellUserConfirmAcc(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    // ---------------------------------------------------------------- 商品管理、订单
    /** 我发布的商品（分页） current, size, qryType（"" 全部、"1" 已上架、"2" 已下架、"3" 已售出）, keywords */
    @POST("userQrySaleOrOffGoods")
    suspend fun postUserQrySaleOrOffGoods(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<UserQrySaleOrOffGoodsBean>

    /** 删除已下架的商品 goodsId */
    @POST("userDelOffGoods")
    suspend fun postUserDelOffGoods(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    /** 重新上架 goodsId */
    @POST("userReLineGoods")
    suspend fun postUserReLineGoods(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    /** 我买到的订单（分页） current, size, qryType（"1" 购买、"2" 租赁）, payStatus, keyWord */
    @POST("userQryMyBuyProGoods")
    suspend fun postUserQryMyBuyProGoods(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<UserQryMyBuyProGoodsBean>

    /** 订单详情 payId */
    @POST("orderPayDetail")
    suspend fun postOrderPayDetail(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<OrderPayDetailBean>

    /** 取消订单 id */
    @POST("orderCancenOrder")
    suspend fun postOrderCancenOrder(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    /** 提醒卖家发货 id */
    @POST("orderBuyRemindSellSend")
    suspend fun postOrderBuyRemindSellSend(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    /** 确认收货 payId */
    @POST("orderConFirmRecv")
    suspend fun postOrderConFirmRecv(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    /** 评价订单 payId, star, evaluateDesc */
    @POST("orderPayGoodsEva")
    suspend fun postOrderPayGoodsEva(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    /** 原因选项 type */
    @POST("commonQryReasonConf")
    suspend fun postCommonQryReasonConf(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<MutableList<CommonQryReasonConfBean>>

    /** 申请售后 payId, reasonId */
    @POST("orderApplyAfsale")
    suspend fun postOrderApplyAfsale(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    /** 售后订单（分页） current, size, type（"1" 买到的、"2" 卖出的） */
    @POST("orderQryBuyAfsaleList")
    suspend fun postOrderQryBuyAfsaleList(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<BasePageResult<MutableList<OrderQryBuyAfsaleListRecordBean>>>

    /** 售后详情 id */
    @POST("orderQryAfsaleDetail")
    suspend fun postOrderQryAfsaleDetail(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<OrderQryAfsaleDetailBean>

    /** 售后协商记录 id */
    @POST("orderQryAfsaleTalkRecord")
    suspend fun postOrderQryAfsaleTalkRecord(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<MutableList<OrderQryAfsaleTalkRecordBean>>

    /** 提交协商说明 id, submitDesc */
    @POST("orderAfsaleSubmitTalk")
    suspend fun postOrderAfsaleSubmitTalk(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    // ---------------------------------------------------------------- 首页、搜索、游戏
    /** 热门游戏 [type] "1" 只要自营（综合业务大卖家）可发布商品的游戏 */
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
    /** 确认订单（购买、租号）的商品信息 id（商品 id） */
    @POST("orderConfirmOrderQry")
    suspend fun postOrderConfirmOrderQry(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<OrderConfirmOrderQryBean>

    /** 费用配置：可选的保障服务 */
    @POST("qryFeeConf")
    suspend fun postQryFeeConf(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QryFeeConfBean>

    /** 回收报价确认 goodsId */
    @POST("accRecvConfirm")
    suspend fun postAccRecvConfirm(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<AccRecvConfirmBean>

    /** 卖家取消等待回收商付款 quotaId */
    @POST("accRecvCancelAcceptQuote")
    suspend fun postAccRecvCancelAcceptQuote(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    /** 支持的支付渠道 */
    @POST("qrySupportChannel")
    suspend fun postQrySupportChannel(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<MutableList<PayChannelBean?>>

    /** 系统配置（showMypack、cusQrCode） */
    @POST("commonQrySysConfig")
    suspend fun postCommonQrySysConfig(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<CommonQrySysConfigBean>

    /** 购买支付 goodsId, buyPerm, payType, paySubType, balancePay, isPayAgain, orderId, [specId, num] */
    @POST("orderPay")
    suspend fun postOrderPay(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<OrderPayBean>

    /** 租号支付 goodsId, hireType, hireHour, payType, paySubType, balancePay, isPayAgain, orderId */
    @POST("orderHirePay")
    suspend fun postOrderHirePay(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<OrderPayBean>

    /** 诚心卖服务费支付 goodsId, payType, paySubType, balancePay, isPayAgain, orderId */
    @POST("sellBuySincereSev")
    suspend fun postSellBuySincereSev(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<OrderPayBean>

    /** 诚心卖付费后查询商品 goodsId */
    @POST("sellQryOrderId")
    suspend fun postSellQryOrderId(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<SellQryOrderIdBean>

    /** 余额充值 payType, rechargeAmt, balancePay, paySubType */
    @POST("userRecharge")
    suspend fun postUserRecharge(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<OrderPayBean>

    /** 支付结果 payId */
    @POST("qryPayResult")
    suspend fun postQryPayResult(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QryPayResultBean>

    /** 支付未完成时回报 payId */
    @POST("rebackPayResult")
    suspend fun postRebackPayResult(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>


    // ---------------------------------------------------------------- 专区（永久包赔、租号、特价、限售）
    // 专区的游戏菜单用“卖号、发布”里的 qryHireGame（labelType "4" 有在租账号的游戏、"1" 有限售账号的游戏）

    /** 特价自营区的游戏标签（value 为游戏 id） */
    @POST("indexQrySelfAccountLabel")
    suspend fun postIndexQrySelfAccountLabel(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<MutableList<IndexQrySelfAccountLabelBean>>

    /** 综合商品（特价自营区） current, size, gameId, gameAreaId, priceSort, synthesizeSort, minPrice, maxPrice */
    @POST("indexQryCompositeGoods")
    suspend fun postIndexQryCompositeGoods(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QryIndexOrderBean>

    /** 商家业务的套餐与保证金 mealType */
    @POST("qryMealInfo")
    suspend fun postQryMealInfo(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QryMealInfoBean>

    /** 缴纳保证金 mealType, payType, paySubType, balancePay */
    @POST("orderPayDepositAmt")
    suspend fun postOrderPayDepositAmt(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<OrderPayBean>

    /** 开通业务（购买套餐） mealId, payType, paySubType, balancePay */
    @POST("userOpenSrv")
    suspend fun postUserOpenSrv(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<OrderPayBean>


    // ---------------------------------------------------------------- 卖号、发布
    /** 发布出售的账号 goodsTitle, goodsContent, gameId, gameAreaId, confs, gameAcc, gamePwd, price, pushAddress, imgs,
     *  permCoverId, selectPer, goodsId, connectMobile, connectQq, connectWx, tradeStartTime, tradeEndTime, sincereSell */
    @POST("submitSellOrder")
    suspend fun postSubmitSellOrder(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<SubmitSellOrderBean>

    /** 修改已发布的出售账号：同上，另加 gameAreaName */
    @POST("userUpdatePubGoods")
    suspend fun postUserUpdatePubGoods(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>

    /** 综合商品发布 / 修改 goodsTitle, goodsContent, gameId, gameAreaId, price, imgs, stockType, stock, spec, goodsId */
    @POST("merPubGoods")
    suspend fun postMerPubGoods(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<SubmitSellOrderBean>

    /** 出租发布检查（平台服务费率） */
    @POST("hirePubCheck")
    suspend fun postHirePubCheck(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<HirePubCheckBean>

    /** 可出租的游戏（分页） current, size */
    @POST("qryHireGame")
    suspend fun postQryHireGame(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<BasePageResult<MutableList<QryHotGameBean?>>>

    /** 发布 / 修改出租账号：租金设置各项与 confs, gameAcc, gameAreaId, gameAreaName, gameId, gamePwd, goodsContent,
     *  goodsTitle, imgs, goodsId, registrationMethod */
    @POST("hireSubmit")
    suspend fun postHireSubmit(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<SubmitSellOrderBean>

    /** 自动上号授权：滑块 ticket rst, ticket */
    @POST("submitSlider")
    suspend fun postSubmitSlider(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<SubmitSellOrderBean>

    /** 自动上号授权：短信验证码 rst, smsCode */
    @POST("submitSmsCode")
    suspend fun postSubmitSmsCode(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<SubmitSellOrderBean>

    /** 自动上号授权：重新发送短信验证码 rst */
    @POST("hireSendSms")
    suspend fun postHireSendSms(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>


    // ---------------------------------------------------------------- 签约、视频认证
    /** 登记上传好的证件照/截图 url，返回图片地址 */
    @POST("cardImager")
    suspend fun postCardImager(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<String>

    /** 身份证校验 certFrontImg, certBackImg，返回签约申请编号 */
    @POST("userCertCheck")
    suspend fun postUserCertCheck(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<UserCertCheckBean>

    /** 提交视频认证 applyNo, videoUrl, videoExtraImg, emergencyPhone */
    @POST("submitVideoCheck")
    suspend fun postSubmitVideoCheck(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<Any>


    // ---------------------------------------------------------------- 钱包、关注、收藏、足迹
    /** 我关注的店铺（分页）current, size */
    @POST("qryUserCareShopList")
    suspend fun postQryUserCareShopList(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<BasePageResult<MutableList<QryUserCareShopListBean>>>

    /** 我的粉丝（分页）current, size */
    @POST("qryUserFansList")
    suspend fun postQryUserFansList(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<BasePageResult<MutableList<QryUserCareShopListBean>>>

    /** 我的访客：看过我商品的用户（分页）current, size */
    @POST("qryUserVisitorList")
    suspend fun postQryUserVisitorList(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<BasePageResult<MutableList<QryUserVisitorBean>>>

    /** 访客看过的商品详情 visitorId, goodsId */
    @POST("userAccGoodsDetails")
    suspend fun postUserAccGoodsDetails(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<UserAccGoodsDetailsBean>

    /** 我的收藏（分页）current, size */
    @POST("qryUserCollectGoods")
    suspend fun postQryUserCollectGoods(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QryIndexOrderBean>

    /** 我的足迹（分页）current, size */
    @POST("qryUserBrowseGoods")
    suspend fun postQryUserBrowseGoods(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<QryIndexOrderBean>

    /** 钱包账单明细（分页）current, size */
    @POST("qryWalletDetail")
    suspend fun postQryWalletDetail(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<BasePageResult<MutableList<QryWalletDetailChildBean>>>

    /** 提现记录（分页）current, size */
    @POST("qryWithdrawRecord")
    suspend fun postQryWithdrawRecord(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<BasePageResult<MutableList<QryWithdrawRecordBean>>>


    // ---------------------------------------------------------------- 版本更新

    /** 版本检查 version：当前安装的版本号；forceUpdate 0 已是最新、1 可选更新、2 强制更新，downloadUrl 安装包地址 */
    @POST("versionCheckVer")
    suspend fun postVersionCheckVer(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseBean<VersionCheckVerBean>
}
