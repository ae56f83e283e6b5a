/*
 * Backs a checkout screen. It loads pay channels, system config and the balance, starts a deposit
 * or service-opening payment, then queries the payment result. Each method builds a map and calls
 * apiService inside launch. It posts the body on code 200, otherwise the server message or an
 * empty string, and both error lambdas report 访问错误. Deposit and service opening post to one shared
 * LiveData pair, so a page that starts both must track which request it is waiting on.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.CommonQrySysConfigBean
import com.example.tanwanmaoproject.bean.OrderPayBean
import com.example.tanwanmaoproject.bean.PayChannelBean
import com.example.tanwanmaoproject.bean.QryMyInfoBean
import com.example.tanwanmaoproject.bean.QryPayResultBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 业务缴费收银台：支付渠道、系统配置、余额，缴纳保证金 / 开通业务，查询支付结果
 */
class MainViewModel : BaseViewModel() {
    /**
     * Typed as Api and lazy, so the client is resolved on the first request.
     */
    private val repository: Api by lazy { RetrofitClient.apiService }

    var postQrySupportChannelSuccess = MutableLiveData<MutableList<PayChannelBean?>>()
    var postQrySupportChannelFail = MutableLiveData<String>()

    /** 支持的支付渠道 */
    fun postQrySupportChannel() {
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postQrySupportChannel(map)
            // A single if/else expression: exactly one of the two LiveData receives a value per
            // response, and a non-200 code never reaches Success.
            if (data.code == 200) postQrySupportChannelSuccess.postValue(data.result()) else postQrySupportChannelFail.postValue(data.message ?: "")
        }, { postQrySupportChannelFail.value = "访问错误" }, { postQrySupportChannelFail.value = "访问错误" }, false)
    }

    var postCommonQrySysConfigSuccess = MutableLiveData<CommonQrySysConfigBean>()
    var postCommonQrySysConfigFail = MutableLiveData<String>()

    /** 系统配置（showMypack 1：可用余额支付） */
    fun postCommonQrySysConfig() {
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postCommonQrySysConfig(map)
            if (data.code == 200) postCommonQrySysConfigSuccess.postValue(data.result()) else postCommonQrySysConfigFail.postValue(data.message ?: "")
        }, { postCommonQrySysConfigFail.value = "访问错误" }, { postCommonQrySysConfigFail.value = "访问错误" }, false)
    }

    var postQryMyInfoSuccess = MutableLiveData<QryMyInfoBean>()
    var postQryMyInfoFail = MutableLiveData<String>()

    /** 我的信息（amt 可用余额） */
    fun postQryMyInfo(type: Int) {
        val map = hashMapOf<String, Any>()
        // type goes out as an Int; the postQryMyInfo methods in LoginViewModel and MyViewModel
        // send no type.
        map["type"] = type
        launch({
            val data = repository.postQryMyInfo(map)
            if (data.code == 200) postQryMyInfoSuccess.postValue(data.result()) else postQryMyInfoFail.postValue(data.message ?: "")
        }, { postQryMyInfoFail.value = "访问错误" }, { postQryMyInfoFail.value = "访问错误" }, false)
    }

    /** 开通业务与缴纳保证金共用的发起支付结果（页面只观察这一对） */
    var postUserOpenSrvSuccess = MutableLiveData<OrderPayBean>()
    var postUserOpenSrvFail = MutableLiveData<String>()

    /**
     * 缴纳保证金（结果见 postUserOpenSrvSuccess / postUserOpenSrvFail）
     * @param balancePay 1 余额支付
     */
    fun postOrderPayDepositAmt(mealType: String, payType: String, paySubType: String, balancePay: String) {
        val map = hashMapOf<String, Any>()
        map["mealType"] = mealType
        map["payType"] = payType
        map["paySubType"] = paySubType
        // Apart from sending mealType where postUserOpenSrv sends mealId, this body has the same
        // keys, and the result type is the same OrderPayBean.
        map["balancePay"] = balancePay
        launch({
            val data = repository.postOrderPayDepositAmt(map)
            if (data.code == 200) postUserOpenSrvSuccess.postValue(data.result()) else postUserOpenSrvFail.postValue(data.message ?: "")
        }, { postUserOpenSrvFail.value = "访问错误" }, { postUserOpenSrvFail.value = "访问错误" }, false)
    }

    /**
     * 开通业务：购买套餐 mealId
     * @param balancePay 1 余额支付
     */
    fun postUserOpenSrv(mealId: String, payType: String, paySubType: String, balancePay: String) {
        val map = hashMapOf<String, Any>()
        map["mealId"] = mealId
        map["payType"] = payType
        map["paySubType"] = paySubType
        map["balancePay"] = balancePay
        launch({
            val data = repository.postUserOpenSrv(map)
            // This posts to the same pair as postOrderPayDepositAmt. LiveData.postValue delivers
            // only the latest value if two responses are posted before the main thread dispatches
            // them.
            if (data.code == 200) postUserOpenSrvSuccess.postValue(data.result()) else postUserOpenSrvFail.postValue(data.message ?: "")
        }, { postUserOpenSrvFail.value = "访问错误" }, { postUserOpenSrvFail.value = "访问错误" }, false)
    }

    var postQryPayResultSuccess = MutableLiveData<QryPayResultBean>()
    var postQryPayResultFail = MutableLiveData<String>()

    /** 查询支付结果 */
    fun postQryPayResult(payId: String) {
        val map = hashMapOf<String, Any>()
        map["payId"] = payId
        launch({
            val data = repository.postQryPayResult(map)
            // A 200 response goes to Success whatever payment state it holds, so the observer must
            // read the state itself. MyViewModel.postQryPayResult filters on payState instead.
            if (data.code == 200) postQryPayResultSuccess.postValue(data.result()) else postQryPayResultFail.postValue(data.message ?: "")
        }, { postQryPayResultFail.value = "访问错误" }, { postQryPayResultFail.value = "访问错误" }, false)
    }
}
