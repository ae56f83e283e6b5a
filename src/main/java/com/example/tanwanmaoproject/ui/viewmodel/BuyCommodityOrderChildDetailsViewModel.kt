/*
 * Backs a buyer's order-detail screen with eight independent requests: detail, cancel, remind to
 * ship, confirm receipt, real-name check, profile reload, reason options and the after-sales
 * application. Each sends a small map through launch and posts the outcome to its own success/fail
 * pair. Observers get result() on code 200, otherwise the server message or an empty string, and
 * 访问错误 from either fallback. No state links the calls, so the screen decides their order, for
 * example loading reasons with type "1" before applying for after-sales.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.CommonQryReasonConfBean
import com.example.tanwanmaoproject.bean.OrderPayDetailBean
import com.example.tanwanmaoproject.bean.UserQryMyProfileBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 买家的订单详情：详情、取消订单、提醒发货、确认收货、实名认证、申请售后
 */
class BuyCommodityOrderChildDetailsViewModel : BaseViewModel() {
    private val repository: Api by lazy { RetrofitClient.apiService }

    var postOrderPayDetailSuccess = MutableLiveData<OrderPayDetailBean?>()
    var postOrderPayDetailFail = MutableLiveData<String>()

    /*
     * 订单详情 payId
     * */
    fun postOrderPayDetail(payId: String) {
        val map = hashMapOf<String, Any>()
        // Detail and confirm receipt are keyed by payId, while cancel and remind send id.
        map["payId"] = payId
        launch({
            val data = repository.postOrderPayDetail(map)
            if (data.code == 200) postOrderPayDetailSuccess.postValue(data.result()) else postOrderPayDetailFail.postValue(data.message ?: "")
        }, { postOrderPayDetailFail.value = "访问错误" }, { postOrderPayDetailFail.value = "访问错误" }, false)
    }

    var postOrderCancenOrderSuccess = MutableLiveData<Any>()
    var postOrderCancenOrderFail = MutableLiveData<String>()

    /*
     * 取消订单（待付款）
     * */
    fun postOrderCancenOrder(id: String) {
        val map = hashMapOf<String, Any>()
        // Sent under the key id, not payId.
        map["id"] = id
        launch({
            val data = repository.postOrderCancenOrder(map)
            if (data.code == 200) postOrderCancenOrderSuccess.postValue(data.result()) else postOrderCancenOrderFail.postValue(data.message ?: "")
        }, { postOrderCancenOrderFail.value = "访问错误" }, { postOrderCancenOrderFail.value = "访问错误" }, false)
    }

    var postOrderBuyRemindSellSendSuccess = MutableLiveData<Any>()
    var postOrderBuyRemindSellSendFail = MutableLiveData<String>()

    /*
     * 提醒卖家发货（待发货）
     * */
    fun postOrderBuyRemindSellSend(id: String) {
        val map = hashMapOf<String, Any>()
        // Also keyed by id.
        map["id"] = id
        launch({
            val data = repository.postOrderBuyRemindSellSend(map)
            if (data.code == 200) postOrderBuyRemindSellSendSuccess.postValue(data.result()) else postOrderBuyRemindSellSendFail.postValue(data.message ?: "")
        }, { postOrderBuyRemindSellSendFail.value = "访问错误" }, { postOrderBuyRemindSellSendFail.value = "访问错误" }, false)
    }

    var postOrderConFirmRecvSuccess = MutableLiveData<Any>()
    var postOrderConFirmRecvFail = MutableLiveData<String>()

    /*
     * 确认收货（待收货）
     * */
    fun postOrderConFirmRecv(payId: String) {
        val map = hashMapOf<String, Any>()
        // Keyed by payId, as the detail call is.
        map["payId"] = payId
        launch({
            val data = repository.postOrderConFirmRecv(map)
            if (data.code == 200) postOrderConFirmRecvSuccess.postValue(data.result()) else postOrderConFirmRecvFail.postValue(data.message ?: "")
        }, { postOrderConFirmRecvFail.value = "访问错误" }, { postOrderConFirmRecvFail.value = "访问错误" }, false)
    }

    var postRealCheckSuccess = MutableLiveData<Any>()
    var postRealCheckFail = MutableLiveData<String>()

    /*
     * 实名认证
     * */
    fun postRealCheck(realName: String, certNo: String) {
        val map = hashMapOf<String, Any>()
        // Name and number are sent as given; from RealNameAuthenticationPopupView's callback they
        // arrive trimmed, with an ID of 15 or 18 characters.
        map["realName"] = realName
        map["certNo"] = certNo
        launch({
            val data = repository.postRealCheck(map)
            if (data.code == 200) postRealCheckSuccess.postValue(data.result()) else postRealCheckFail.postValue(data.message ?: "")
        }, { postRealCheckFail.value = "访问错误" }, { postRealCheckFail.value = "访问错误" }, false)
    }

    var postUserQryMyProfileSuccess = MutableLiveData<UserQryMyProfileBean?>()
    var postUserQryMyProfileFail = MutableLiveData<String>()

    /*
     * 我的资料（刷新实名状态）
     * */
    fun postUserQryMyProfile() {
        // An empty map: the profile request takes no parameters.
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postUserQryMyProfile(map)
            if (data.code == 200) postUserQryMyProfileSuccess.postValue(data.result()) else postUserQryMyProfileFail.postValue(data.message ?: "")
        }, { postUserQryMyProfileFail.value = "访问错误" }, { postUserQryMyProfileFail.value = "访问错误" }, false)
    }

    /**
     * Nullable list, so a 200 reply without data reaches observers as null.
     */
    var postCommonQryReasonConfSuccess = MutableLiveData<MutableList<CommonQryReasonConfBean>?>()
    var postCommonQryReasonConfFail = MutableLiveData<String>()

    /*
     * 原因选项 type："1" 申请售后
     * */
    fun postCommonQryReasonConf(type: String) {
        val map = hashMapOf<String, Any>()
        map["type"] = type
        launch({
            val data = repository.postCommonQryReasonConf(map)
            if (data.code == 200) postCommonQryReasonConfSuccess.postValue(data.result()) else postCommonQryReasonConfFail.postValue(data.message ?: "")
        }, { postCommonQryReasonConfFail.value = "访问错误" }, { postCommonQryReasonConfFail.value = "访问错误" }, false)
    }

    var postOrderApplyAfsaleSuccess = MutableLiveData<Any>()
    var postOrderApplyAfsaleFail = MutableLiveData<String>()

    /*
     * 申请售后 payId, reasonId
     * */
    fun postOrderApplyAfsale(payId: String, reasonId: String) {
        val map = hashMapOf<String, Any>()
        map["payId"] = payId
        // reasonId is sent as a string and is expected to come from the postCommonQryReasonConf
        // list.
        map["reasonId"] = reasonId
        launch({
            val data = repository.postOrderApplyAfsale(map)
            if (data.code == 200) postOrderApplyAfsaleSuccess.postValue(data.result()) else postOrderApplyAfsaleFail.postValue(data.message ?: "")
        }, { postOrderApplyAfsaleFail.value = "访问错误" }, { postOrderApplyAfsaleFail.value = "访问错误" }, false)
    }
}
