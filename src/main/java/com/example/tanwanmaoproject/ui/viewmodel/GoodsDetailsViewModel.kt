/*
 * Wraps the network requests behind a goods and order detail screen. Each public method builds a
 * parameter map and sends it through the shared, lazily created Api inside BaseViewModel's launch.
 * A response with code 200 posts its result body to that request's Success LiveData, and any other
 * code posts the server message to the paired Fail LiveData for the UI to observe. After an order
 * detail loads, postQryOrderDetail also sets the stSelectPer and goodsType fields, which other
 * code can read. postBindPhone works on the dialog it is given and writes a stored flag instead of
 * posting to its Success LiveData.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.QryIndexOrderBean
import com.example.tanwanmaoproject.bean.QryOrderDetailBean
import com.example.tanwanmaoproject.bean.UserQryMyProfileBean
import com.example.tanwanmaoproject.bean.UserQryPubGoodsDetailBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient
import com.example.tanwanmaoproject.ui.pup.BindingPhoneDialog
import com.example.tanwanmaoproject.utils.SpUtil
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.yechaoa.yutilskt.YUtils

/**
 * Holds one Success and Fail LiveData pair per request, each declared just above the method that
 * fills it.
 */
class GoodsDetailsViewModel : BaseViewModel() {
    /**
     * Stays "" until a postQryOrderDetail call returns code 200, and is reset on each such call.
     */
    var stSelectPer = ""
    /**
     * Set by postQryOrderDetail only; postSearchOrder's parameter of the same name shadows this
     * field, so that method never reads it.
     */
    var goodsType =  ""
    /**
     * Built on first use from RetrofitClient.apiService, and then shared by every request in this
     * class.
     */
    private val repository: Api by lazy {
        RetrofitClient.apiService
    }
    /**
     * Can receive null, because the result is read with safe calls below.
     */
    var postQryOrderDetailSuccess = MutableLiveData<QryOrderDetailBean>()
    var postQryOrderDetailFail = MutableLiveData<String>()
    fun postQryOrderDetail(id: String) {
        val map: MutableMap<String, String> = HashMap()
        map["id"] = id
        launch({
            val response = repository.postQryOrderDetail(map)
            if (response.code == 200) {
                postQryOrderDetailSuccess.postValue(response.result())
                // "0" marks the flag as set, "" as unset
                if(response.result()?.merInfo?.permCoverMer==1){
                    stSelectPer = "0"
                }else{
                    stSelectPer = ""
                }
                // goodsType 1 gives "0"; any other value, or a null result, gives "".
                if(response.result()?.goodsType==1){
                    goodsType = "0"
                }else{
                    goodsType = ""
                }
            } else {
                // A null message becomes "", so Fail observers never receive null from this
                // branch.
                postQryOrderDetailFail.postValue(response.message ?: "")
            }
        }, error = {
            postQryOrderDetailFail.value = "访问错误"
        }, complete = {
            postQryOrderDetailFail.value = "访问错误"
        }, false)
    }
    var postUserQryPubGoodsDetailSuccess = MutableLiveData<UserQryPubGoodsDetailBean>()
    var postUserQryPubGoodsDetailFail = MutableLiveData<String>()
    /**
     * Same flow as postQryOrderDetail, but no shared fields are changed on success.
     */
    fun postUserQryPubGoodsDetail(id: String) {
        val map: MutableMap<String, String> = HashMap()
        map["id"] = id
        launch({
            val response = repository.postUserQryPubGoodsDetail(map)
            if (response.code == 200) {
                postUserQryPubGoodsDetailSuccess.postValue(response.result())
                Log.d("aaaaaaaaaaaaaaaaa", "${response.result() }")

            } else {
                postUserQryPubGoodsDetailFail.postValue(response.message ?: "")
            }
        }, error = {
            postUserQryPubGoodsDetailFail.postValue("访问错误")
        }, complete = {
            postUserQryPubGoodsDetailFail.postValue("访问错误")
        }, false)
    }
    var postChatAddWantSuccess = MutableLiveData<Any>()
    var postChatAddWantFail = MutableLiveData<String>()
    /**
     * Sends only the id, and forwards whatever result body comes back, typed as Any.
     */
    fun postChatAddWant(id: String) {
        val map: MutableMap<String, String> = HashMap()
        map["id"] = id

        launch({
            val response = repository.postChatAddWant(map)
            if (response.code == 200) {
                postChatAddWantSuccess.postValue(response.result())

            } else {
                postChatAddWantFail.postValue(response.message ?: "")
            }
        }, error = {
            postChatAddWantFail.value = "访问错误"
        }, complete = {
            postChatAddWantFail.value = "访问错误"
        }, false)
    }
    var postOffAccRecvSuccess = MutableLiveData<Any>()
    var postOffAccRecvFail = MutableLiveData<String>()
    /**
     * Same single-id pattern as postChatAddWant, against the postOffAccRecv endpoint.
     */
    fun postOffAccRecv(id: String) {
        val map: MutableMap<String, String> = HashMap()
        map["id"] = id
        launch({
            val response = repository.postOffAccRecv(map)
            if (response.code == 200) {
                postOffAccRecvSuccess.postValue(response.result())
            } else {
                postOffAccRecvFail.postValue(response.message ?: "")
            }
        }, error = {
            postOffAccRecvFail.value = "访问错误"
        }, complete = {
            postOffAccRecvFail.value = "访问错误"
        }, false)
    }
    var postSearchOrderSuccess = MutableLiveData<QryIndexOrderBean>()
    var postSearchOrderFail = MutableLiveData<String>()
    /**
     * current is sent as a string and the page size is fixed at "5". For example, current=2 sends
     * {"gameId":gameId, "current":"2", "size":"5", "goodsType":goodsType}.
     */
    fun postSearchOrder(current:Int,gameId:String,goodsType:String) {
        val map: MutableMap<String, Any> = HashMap()
        map["gameId"] = gameId
        map["current"] = current.toString()
        map["size"] = "5"
        map["goodsType"] = goodsType
        launch({
            val response = repository.postSearchOrder(map)
            if (response.code == 200) {
                postSearchOrderSuccess.postValue(response.result())
            } else {
                postSearchOrderFail.postValue(response.message ?: "")
            }
        }, error = {
            postSearchOrderFail.value = "访问错误"
        }, complete = {
            postSearchOrderFail.value = "访问错误"
        }, false)
    }
    var postSendSmsSuccess = MutableLiveData<String>()
    var postSendSmsFail = MutableLiveData<String>()
    /**
     * The type is fixed at "1" for every SMS request from this screen.
     */
    fun postSendSms(phone: String) {
        val map: MutableMap<String, String> = HashMap()
        map["phone"] = phone
        map["type"] = "1"
        launch({
            val response = repository.postSendSms(map)
            if (response.code == 200) {
                // The toast appears before Success is posted, and Success carries the server
                // message, not a result body.
                ToastUtil.toastShortMessage("验证码获取成功")
                postSendSmsSuccess.postValue(response.message ?: "")
            } else {
                postSendSmsFail.postValue(response.message ?: "")
            }
        }, error = {
            postSendSmsFail.value = "访问错误"
        }, complete = {
            postSendSmsFail.value = "访问错误"
        }, false)
    }
    var postBindPhoneSuccess = MutableLiveData<Any>()
    var postBindPhoneFail = MutableLiveData<String>()
    /**
     * Success is never posted here. On code 200 it hides the YUtils loading, stores isBindPhone=1
     * through SpUtil and dismisses the dialog. On any other code it shows the message as a toast,
     * dismisses the dialog and posts the message to Fail. The loading is hidden only on the
     * success path.
     */
    fun postBindPhone(phone: String, smsCode: String,dialog : BindingPhoneDialog) {
        val map: MutableMap<String, Any> = HashMap()
        map["phone"] = phone
        map["smsCode"] = smsCode
        launch({
            val response = repository.postBindPhone(map)
            if (response.code == 200) {
                ToastUtil.toastShortMessage("绑定成功")
                YUtils.hideLoading()
                // Records the binding locally, so other code can read isBindPhone instead of
                // asking the server again.
                SpUtil.writeInt("isBindPhone",1)
                dialog.dismiss()
            } else {
                ToastUtil.toastShortMessage(response.message ?:"")
                dialog.dismiss()
                postBindPhoneFail.postValue(response.message ?: "")
            }
        }, error = {
            postBindPhoneFail.value = "访问错误"
        }, complete = {
            postBindPhoneFail.value = "访问错误"
        }, false)
    }

    var postRealCheckSuccess = MutableLiveData<Any>()
    var postRealCheckFail = MutableLiveData<String>()
    /**
     * Empty arguments are left out of the map. A call with no arguments therefore sends an empty
     * map, and a call with only realName sends just that key.
     */
    fun postRealCheck(realName: String = "",certNo : String = "") {
        val map: MutableMap<String, String> = HashMap()
        if (realName.length > 0){
            map["realName"] = realName
        }
        if (certNo.length > 0){
            map["certNo"] = certNo
        }
        launch({
            val response = repository.postRealCheck(map)
            if (response.code == 200) {
                postRealCheckSuccess.postValue(response.result())
            } else {
                postRealCheckFail.postValue(response.message ?: "")
            }
        }, error = {
            postRealCheckFail.value = "访问错误"
        }, complete = {
            postRealCheckFail.value = "访问错误"
        }, false)
    }
    var postUserQryMyProfileSuccess = MutableLiveData<UserQryMyProfileBean>()
    var postUserQryMyProfileFail = MutableLiveData<String>()
    /**
     * No parameters are sent; the request is made with an empty map.
     */
    fun postUserQryMyProfile() {
        val map: MutableMap<String, String> = HashMap()
        launch({
            val response = repository.postUserQryMyProfile(map)
            if (response.code == 200) {
                postUserQryMyProfileSuccess.postValue(response.result())
            } else {
                postUserQryMyProfileFail.postValue(response.message ?: "")
            }
        }, error = {
            postUserQryMyProfileFail.value = "访问错误"
        }, complete = {
            postUserQryMyProfileFail.value = "访问错误"
        }, false)
    }

    var postUserAddOrDeleteUserCollectGoodsSuccess = MutableLiveData<Any>()
    var postUserAddOrDeleteUserCollectGoodsFail = MutableLiveData<String>()
    /**
     * Sends only goodsId and forwards the untyped result body to Success.
     */
    fun postUserAddOrDeleteUserCollectGoods(goodsId: String) {
        val map: MutableMap<String, Any> = HashMap()
        map["goodsId"] = goodsId
        launch({
            val response = repository.postUserAddOrDeleteUserCollectGoods(map)
            if (response.code == 200) {
                postUserAddOrDeleteUserCollectGoodsSuccess.postValue(response.result())
            } else {
                postUserAddOrDeleteUserCollectGoodsFail.postValue(response.message ?: "")
            }
        }, error = {
            postUserAddOrDeleteUserCollectGoodsFail.value = "访问错误"
        }, complete = {
            postUserAddOrDeleteUserCollectGoodsFail.value = "访问错误"
        }, false)
    }

}
