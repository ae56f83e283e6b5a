/*
 * Serves the Me tab and the settings, account-security, wallet, social-list and verification pages
 * reached from it, with one Success/Fail LiveData pair per endpoint. Each method fills a request
 * map and calls apiService inside launch. It posts the body on code 200, otherwise the server
 * message or an empty string, and both error lambdas set 访问错误 directly. Every paged list sends the
 * caller's current page with size "10". postQryPayResult counts only payState "2" as success.
 * postSubmitVideoCheck builds its body from values that other steps left in MyConfig and
 * MySPUtils, so those steps must run first.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.UserQryMyProfileBean
import com.example.tanwanmaoproject.bean.UserAccGoodsDetailsBean
import com.example.tanwanmaoproject.bean.QryWithdrawRecordBean
import com.example.tanwanmaoproject.bean.QryWalletDetailChildBean
import com.example.tanwanmaoproject.bean.QryUserVisitorBean
import com.example.tanwanmaoproject.bean.QryUserCenterBean
import com.example.tanwanmaoproject.bean.QryUserCareShopListBean
import com.example.tanwanmaoproject.bean.QryPayResultBean
import com.example.tanwanmaoproject.bean.QryMyInfoBean
import com.example.tanwanmaoproject.bean.QryIndexOrderBean
import com.example.tanwanmaoproject.bean.QryBannerBean
import com.example.tanwanmaoproject.bean.PayChannelBean
import com.example.tanwanmaoproject.bean.OrderPayBean
import com.example.tanwanmaoproject.bean.CommonQrySysConfigBean
import com.example.tanwanmaoproject.bean.BasePageResult
import com.example.tanwanmaoproject.net.http.RetrofitClient
import com.example.tanwanmaoproject.bean.StsTokenBean
import com.example.tanwanmaoproject.bean.UserCertCheckBean
import com.example.tanwanmaoproject.net.http.MyConfig
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant

/**
 * “我的”页及其设置、账户安全、钱包等页面共用的 ViewModel
 */
class MyViewModel : BaseViewModel() {

    /**
     * Lazy, so apiService is resolved on the first call made through this ViewModel.
     */
    private val repository by lazy {
        RetrofitClient.apiService
    }

    /**
     * Holds the banner list for whichever type was last requested; requesting another type
     * replaces it.
     */
    var postQryBannerSuccess = MutableLiveData<MutableList<QryBannerBean>>()
    var postQryBannerFail = MutableLiveData<String>()

    /*
     * 轮播图：type "1" 我的页
     * */
    fun postQryBanner(type: String) {
        val map = hashMapOf<String, Any>()
        // type goes out as the caller's string unchanged.
        map["type"] = type
        launch({
            val data = repository.postQryBanner(map)
            if (data.code == 200) postQryBannerSuccess.postValue(data.result()) else postQryBannerFail.postValue(data.message ?: "")
        }, { postQryBannerFail.value = "访问错误" }, { postQryBannerFail.value = "访问错误" }, false)
    }

    /**
     * Declared nullable, so observers receive QryUserCenterBean? and must null-check before
     * reading counts or balance.
     */
    var postQryUserCenterSuccess = MutableLiveData<QryUserCenterBean?>()
    var postQryUserCenterFail = MutableLiveData<String>()

    /*
     * 个人中心：资料、余额、订单角标、收藏/足迹/关注/粉丝/访客数
     * */
    fun postQryUserCenter() {
        // No parameters are sent; this is the same endpoint LoginViewModel.postUserCenterProfile
        // calls, but here no follow-up request is chained.
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postQryUserCenter(map)
            if (data.code == 200) postQryUserCenterSuccess.postValue(data.result()) else postQryUserCenterFail.postValue(data.message ?: "")
        }, { postQryUserCenterFail.value = "访问错误" }, { postQryUserCenterFail.value = "访问错误" }, false)
    }

    /**
     * Same endpoint as MainViewModel.postCommonQrySysConfig but with a nullable payload type.
     */
    var postCommonQrySysConfigSuccess = MutableLiveData<CommonQrySysConfigBean?>()
    var postCommonQrySysConfigFail = MutableLiveData<String>()

    /*
     * 系统配置（showMypack 是否显示钱包）
     * */
    fun postCommonQrySysConfig() {
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postCommonQrySysConfig(map)
            if (data.code == 200) postCommonQrySysConfigSuccess.postValue(data.result()) else postCommonQrySysConfigFail.postValue(data.message ?: "")
        }, { postCommonQrySysConfigFail.value = "访问错误" }, { postCommonQrySysConfigFail.value = "访问错误" }, false)
    }

    var postQryMyInfoSuccess = MutableLiveData<QryMyInfoBean?>()
    var postQryMyInfoFail = MutableLiveData<String>()

    /*
     * 我的信息（视频认证状态）
     * */
    fun postQryMyInfo() {
        // Sends no type, unlike MainViewModel.postQryMyInfo(type).
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postQryMyInfo(map)
            if (data.code == 200) postQryMyInfoSuccess.postValue(data.result()) else postQryMyInfoFail.postValue(data.message ?: "")
        }, { postQryMyInfoFail.value = "访问错误" }, { postQryMyInfoFail.value = "访问错误" }, false)
    }

    /**
     * Nullable payload, so the profile page must handle a missing body as well as a Fail value.
     */
    var postUserQryMyProfileSuccess = MutableLiveData<UserQryMyProfileBean?>()
    var postUserQryMyProfileFail = MutableLiveData<String>()

    /*
     * 个人资料（实名状态、姓名、身份证号）
     * */
    fun postUserQryMyProfile() {
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postUserQryMyProfile(map)
            if (data.code == 200) postUserQryMyProfileSuccess.postValue(data.result()) else postUserQryMyProfileFail.postValue(data.message ?: "")
        }, { postUserQryMyProfileFail.value = "访问错误" }, { postUserQryMyProfileFail.value = "访问错误" }, false)
    }

    var postRealCheckSuccess = MutableLiveData<Any>()
    var postRealCheckFail = MutableLiveData<String>()

    /*
     * 实名认证
     * */
    fun postRealCheck(realName: String, certNo: String) {
        val map = hashMapOf<String, Any>()
        // realName and certNo are sent exactly as given; nothing in this method trims or validates
        // them.
        map["realName"] = realName
        map["certNo"] = certNo
        launch({
            val data = repository.postRealCheck(map)
            if (data.code == 200) postRealCheckSuccess.postValue(data.result()) else postRealCheckFail.postValue(data.message ?: "")
        }, { postRealCheckFail.value = "访问错误" }, { postRealCheckFail.value = "访问错误" }, false)
    }

    /**
     * Success carries text rather than a bean, because the method posts the server message on code
     * 200.
     */
    var postSendSmsSuccess = MutableLiveData<String>()
    var postSendSmsFail = MutableLiveData<String>()

    /*
     * 发送短信验证码
     * */
    fun postSendSms(phone: String, type: String) {
        val map = hashMapOf<String, Any>()
        map["phone"] = phone
        // type is supplied by the caller here, so one method covers every SMS purpose the pages
        // use.
        map["type"] = type
        launch({
            val data = repository.postSendSms(map)
            if (data.code == 200) postSendSmsSuccess.postValue(data.message ?: "") else postSendSmsFail.postValue(data.message ?: "")
        }, { postSendSmsFail.value = "访问错误" }, { postSendSmsFail.value = "访问错误" }, false)
    }

    var postBindPhoneSuccess = MutableLiveData<Any>()
    var postBindPhoneFail = MutableLiveData<String>()

    /*
     * 绑定（更换）手机号
     * */
    fun postBindPhone(phone: String, smsCode: String) {
        val map = hashMapOf<String, Any>()
        map["phone"] = phone
        // Both values are sent as typed; whether the code matches is decided by the response code
        // alone.
        map["smsCode"] = smsCode
        launch({
            val data = repository.postBindPhone(map)
            if (data.code == 200) postBindPhoneSuccess.postValue(data.result()) else postBindPhoneFail.postValue(data.message ?: "")
        }, { postBindPhoneFail.value = "访问错误" }, { postBindPhoneFail.value = "访问错误" }, false)
    }

    /**
     * The list and its elements are both declared nullable, so observers must check the list and
     * each channel.
     */
    var postQrySupportChannelSuccess = MutableLiveData<MutableList<PayChannelBean?>?>()
    var postQrySupportChannelFail = MutableLiveData<String>()

    /*
     * 支持的支付渠道
     * */
    fun postQrySupportChannel() {
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postQrySupportChannel(map)
            if (data.code == 200) postQrySupportChannelSuccess.postValue(data.result()) else postQrySupportChannelFail.postValue(data.message ?: "")
        }, { postQrySupportChannelFail.value = "访问错误" }, { postQrySupportChannelFail.value = "访问错误" }, false)
    }

    var postUserRechargeSuccess = MutableLiveData<OrderPayBean>()
    var postUserRechargeFail = MutableLiveData<String>()

    /*
     * 余额充值
     * */
    fun postUserRecharge(payType: String, rechargeAmt: String, balancePay: String, paySubType: String) {
        val map = hashMapOf<String, Any>()
        map["payType"] = payType
        // rechargeAmt travels as a string, so the caller's formatting is sent verbatim; for
        // example "100" goes out as "100".
        map["rechargeAmt"] = rechargeAmt
        map["balancePay"] = balancePay
        map["paySubType"] = paySubType
        launch({
            val data = repository.postUserRecharge(map)
            // Success gets the OrderPayBean only on code 200; any other code yields the server
            // message on Fail.
            if (data.code == 200) postUserRechargeSuccess.postValue(data.result()) else postUserRechargeFail.postValue(data.message ?: "")
        }, { postUserRechargeFail.value = "访问错误" }, { postUserRechargeFail.value = "访问错误" }, false)
    }

    var postQryPayResultSuccess = MutableLiveData<QryPayResultBean>()
    var postQryPayResultFail = MutableLiveData<String>()

    /*
     * 查询支付结果：payState "2" 为已支付，其余（待支付、失败、已关闭）按未完成处理
     * */
    fun postQryPayResult(payId: String) {
        val map = hashMapOf<String, Any>()
        map["payId"] = payId
        launch({
            val data = repository.postQryPayResult(map)
            // Success needs both code 200 and payState "2". Example: code 200 with payState "1"
            // posts the fixed not-yet-paid text to Fail; code 500 posts the server message; code
            // 200 with payState "2" posts the bean.
            if (data.code == 200 && data.result()?.payState == "2") postQryPayResultSuccess.postValue(data.result())
            else postQryPayResultFail.postValue(if (data.code == 200) "暂未查询到支付成功，请完成支付后再试" else data.message ?: "")
        }, { postQryPayResultFail.value = "访问错误" }, { postQryPayResultFail.value = "访问错误" }, false)
    }

    /**
     * The bill list arrives wrapped in BasePageResult rather than as a bare list.
     */
    var postQryWalletDetailSuccess = MutableLiveData<BasePageResult<MutableList<QryWalletDetailChildBean>>?>()
    var postQryWalletDetailFail = MutableLiveData<String>()

    /*
     * 钱包账单明细（分页）
     * */
    fun postQryWalletDetail(current: Int) {
        val map = hashMapOf<String, Any>()
        map["current"] = current
        // Example: current 3 with size "10" asks for the third page of ten rows; every paged call
        // in this class uses the same size.
        map["size"] = "10"
        launch({
            val data = repository.postQryWalletDetail(map)
            if (data.code == 200) postQryWalletDetailSuccess.postValue(data.result()) else postQryWalletDetailFail.postValue(data.message ?: "")
        }, { postQryWalletDetailFail.value = "访问错误" }, { postQryWalletDetailFail.value = "访问错误" }, false)
    }

    /**
     * Same BasePageResult wrapping and paging as the wallet detail, with withdraw-record items.
     */
    var postQryWithdrawRecordSuccess = MutableLiveData<BasePageResult<MutableList<QryWithdrawRecordBean>>?>()
    var postQryWithdrawRecordFail = MutableLiveData<String>()

    /*
     * 提现记录（分页）
     * */
    fun postQryWithdrawRecord(current: Int) {
        val map = hashMapOf<String, Any>()
        map["current"] = current
        map["size"] = "10"
        launch({
            val data = repository.postQryWithdrawRecord(map)
            if (data.code == 200) postQryWithdrawRecordSuccess.postValue(data.result()) else postQryWithdrawRecordFail.postValue(data.message ?: "")
        }, { postQryWithdrawRecordFail.value = "访问错误" }, { postQryWithdrawRecordFail.value = "访问错误" }, false)
    }

    /**
     * Followed shops and the fans list share the item type QryUserCareShopListBean.
     */
    var postQryUserCareShopListSuccess = MutableLiveData<BasePageResult<MutableList<QryUserCareShopListBean>>?>()
    var postQryUserCareShopListFail = MutableLiveData<String>()

    /*
     * 我关注的店铺（分页）
     * */
    fun postQryUserCareShopList(current: Int) {
        val map = hashMapOf<String, Any>()
        map["current"] = current
        map["size"] = "10"
        launch({
            val data = repository.postQryUserCareShopList(map)
            if (data.code == 200) postQryUserCareShopListSuccess.postValue(data.result()) else postQryUserCareShopListFail.postValue(data.message ?: "")
        }, { postQryUserCareShopListFail.value = "访问错误" }, { postQryUserCareShopListFail.value = "访问错误" }, false)
    }

    /**
     * Fans reuse QryUserCareShopListBean, so one adapter type can render both lists.
     */
    var postQryUserFansListSuccess = MutableLiveData<BasePageResult<MutableList<QryUserCareShopListBean>>?>()
    var postQryUserFansListFail = MutableLiveData<String>()

    /*
     * 我的粉丝（分页）
     * */
    fun postQryUserFansList(current: Int) {
        val map = hashMapOf<String, Any>()
        map["current"] = current
        map["size"] = "10"
        launch({
            val data = repository.postQryUserFansList(map)
            if (data.code == 200) postQryUserFansListSuccess.postValue(data.result()) else postQryUserFansListFail.postValue(data.message ?: "")
        }, { postQryUserFansListFail.value = "访问错误" }, { postQryUserFansListFail.value = "访问错误" }, false)
    }

    /**
     * Visitor rows use QryUserVisitorBean; postUserAccGoodsDetails takes a visitor id and goods
     * id.
     */
    var postQryUserVisitorListSuccess = MutableLiveData<BasePageResult<MutableList<QryUserVisitorBean>>?>()
    var postQryUserVisitorListFail = MutableLiveData<String>()

    /*
     * 我的访客（分页）
     * */
    fun postQryUserVisitorList(current: Int) {
        val map = hashMapOf<String, Any>()
        map["current"] = current
        map["size"] = "10"
        launch({
            val data = repository.postQryUserVisitorList(map)
            if (data.code == 200) postQryUserVisitorListSuccess.postValue(data.result()) else postQryUserVisitorListFail.postValue(data.message ?: "")
        }, { postQryUserVisitorListFail.value = "访问错误" }, { postQryUserVisitorListFail.value = "访问错误" }, false)
    }

    var postUserAccGoodsDetailsSuccess = MutableLiveData<UserAccGoodsDetailsBean?>()
    var postUserAccGoodsDetailsFail = MutableLiveData<String>()

    /*
     * 访客看过的商品详情
     * */
    fun postUserAccGoodsDetails(visitorId: String, goodsId: String) {
        val map = hashMapOf<String, Any>()
        // Both ids are sent as given, and the detail bean arrives nullable.
        map["visitorId"] = visitorId
        map["goodsId"] = goodsId
        launch({
            val data = repository.postUserAccGoodsDetails(map)
            if (data.code == 200) postUserAccGoodsDetailsSuccess.postValue(data.result()) else postUserAccGoodsDetailsFail.postValue(data.message ?: "")
        }, { postUserAccGoodsDetailsFail.value = "访问错误" }, { postUserAccGoodsDetailsFail.value = "访问错误" }, false)
    }

    /**
     * Collections and footprints use QryIndexOrderBean, the same goods-list type as the store
     * pages, instead of a BasePageResult wrapper.
     */
    var postQryUserCollectGoodsSuccess = MutableLiveData<QryIndexOrderBean?>()
    var postQryUserCollectGoodsFail = MutableLiveData<String>()

    /*
     * 我的收藏（分页）
     * */
    fun postQryUserCollectGoods(current: Int) {
        val map = hashMapOf<String, Any>()
        map["current"] = current
        map["size"] = "10"
        launch({
            val data = repository.postQryUserCollectGoods(map)
            if (data.code == 200) postQryUserCollectGoodsSuccess.postValue(data.result()) else postQryUserCollectGoodsFail.postValue(data.message ?: "")
        }, { postQryUserCollectGoodsFail.value = "访问错误" }, { postQryUserCollectGoodsFail.value = "访问错误" }, false)
    }

    /**
     * Same shape and paging as the collection list, but from the browse-history endpoint.
     */
    var postQryUserBrowseGoodsSuccess = MutableLiveData<QryIndexOrderBean?>()
    var postQryUserBrowseGoodsFail = MutableLiveData<String>()

    /*
     * 我的足迹（分页）
     * */
    fun postQryUserBrowseGoods(current: Int) {
        val map = hashMapOf<String, Any>()
        map["current"] = current
        map["size"] = "10"
        launch({
            val data = repository.postQryUserBrowseGoods(map)
            if (data.code == 200) postQryUserBrowseGoodsSuccess.postValue(data.result()) else postQryUserBrowseGoodsFail.postValue(data.message ?: "")
        }, { postQryUserBrowseGoodsFail.value = "访问错误" }, { postQryUserBrowseGoodsFail.value = "访问错误" }, false)
    }

    // ---- 签约、视频认证

    var postStsTokenSuccess = MutableLiveData<StsTokenBean?>()
    /**
     * Pairs with postStsToken below; the credential bean is nullable.
     */
    var postStsTokenFail = MutableLiveData<String>()

    /*
     * 上传凭证（OSS STS）
     * */
    fun postStsToken() {
        // No parameters; the credentials come back in StsTokenBean.
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postStsToken(map)
            if (data.code == 200) postStsTokenSuccess.postValue(data.result()) else postStsTokenFail.postValue(data.message ?: "")
        }, { postStsTokenFail.value = "访问错误" }, { postStsTokenFail.value = "访问错误" }, false)
    }

    var postCardImageSuccess = MutableLiveData<String>()
    var postCardImagerFail = MutableLiveData<String>()

    /*
     * 登记上传好的证件照/截图，返回图片地址
     * */
    fun postCardImager(url: String?) {
        val map = hashMapOf<String, Any>()
        // A null url is sent as an empty string rather than omitted.
        map["url"] = url ?: ""
        launch({
            val data = repository.postCardImager(map)
            // The result is posted as a String to postCardImageSuccess.
            if (data.code == 200) postCardImageSuccess.postValue(data.result()) else postCardImagerFail.postValue(data.message ?: "")
        }, { postCardImagerFail.value = "访问错误" }, { postCardImagerFail.value = "访问错误" }, false)
    }

    /**
     * The bean carries the applyNo that postSubmitVideoCheck later reads from MySPUtils under
     * APPLY_NO. This class never writes that key, so an observer has to store it.
     */
    var postUserCertCheckSuccess = MutableLiveData<UserCertCheckBean>()
    var postUserCertCheckFail = MutableLiveData<String>()

    /*
     * 身份证校验（正反面），返回签约申请编号 applyNo
     * */
    fun postUserCertCheck(certFrontImg: String, certBackImg: String) {
        val map = hashMapOf<String, Any>()
        map["certFrontImg"] = certFrontImg
        // Both image values are sent as given, with no check that either is non-empty.
        map["certBackImg"] = certBackImg
        launch({
            val data = repository.postUserCertCheck(map)
            if (data.code == 200) postUserCertCheckSuccess.postValue(data.result()) else postUserCertCheckFail.postValue(data.message ?: "")
        }, { postUserCertCheckFail.value = "访问错误" }, { postUserCertCheckFail.value = "访问错误" }, false)
    }

    var postSubmitVideoCheckSuccess = MutableLiveData<Any>()
    /**
     * Typed Any because the success value may be the result or a fallback string.
     */
    var postSubmitVideoCheckFail = MutableLiveData<String>()

    /*
     * 提交视频认证：签约申请编号、视频、信息截图、紧急联系人（各步骤存在 MyConfig 和 APPLY_NO 里）
     * */
    fun postSubmitVideoCheck() {
        val map = hashMapOf<String, Any>()
        // Read when the method is called, not when the request runs. A missing APPLY_NO is sent as
        // an empty string.
        map["applyNo"] = MySPUtils.getInstance().getString(SpConstant.APPLY_NO) ?: ""
        // The three MyConfig values are copied into the map at call time, so whatever the earlier
        // steps left there, including empty values, is what gets sent.
        map["videoUrl"] = MyConfig.videoUrl
        map["videoExtraImg"] = MyConfig.videoExtraImg
        map["emergencyPhone"] = MyConfig.emergencyPhone
        launch({
            val data = repository.postSubmitVideoCheck(map)
            // On code 200 the LiveData always gets a non-null value: the result, else the message,
            // else an empty string. Observers therefore fire even when the body is null.
            if (data.code == 200) postSubmitVideoCheckSuccess.postValue(data.result() ?: data.message ?: "") else postSubmitVideoCheckFail.postValue(data.message ?: "")
        }, { postSubmitVideoCheckFail.value = "访问错误" }, { postSubmitVideoCheckFail.value = "访问错误" }, false)
    }
}
