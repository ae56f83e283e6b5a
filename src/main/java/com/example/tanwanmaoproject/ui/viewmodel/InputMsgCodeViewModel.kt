/*
 * Runs the network calls behind SMS login: sending a verification code, logging in with the code
 * or a third-party credential, and loading the user-center profile and bind-phone status. Each
 * method builds a string-keyed parameter map, passes a suspend block to the base class's launch,
 * and reports through a pair of LiveData fields, one for success and one for failure. A response
 * counts as success only when its code is 200. Otherwise the server message goes to the failure
 * field, or an empty string when the message is null. A successful profile load also calls
 * postQryMyInfo, which persists the bind-phone flag through SpUtil.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.QryMyInfoBean
import com.example.tanwanmaoproject.bean.QryUserCenterBean
import com.example.tanwanmaoproject.net.http.RetrofitClient
import com.example.tanwanmaoproject.utils.SpUtil
import com.tencent.qcloud.tuicore.util.User

class InputMsgCodeViewModel : BaseViewModel() {

    /**
     * Lazy, so apiService is read from RetrofitClient only when the first request is built, not
     * when the view model is constructed.
     */
    private val repository by lazy {
        RetrofitClient.apiService
    }

    var postSendSmsSuccess = MutableLiveData<String>()
    var postSendSmsFail = MutableLiveData<String>()
    /**
     * The phone string is sent unchecked, so an empty or malformed number is left for the server
     * to reject through a non-200 code.
     */
    fun postSendSms(phone:String) {
        val userParam = hashMapOf<String, String>().apply {
            this["phone"] = phone
            // Every request from this method sends type "1"; callers cannot change it.
            this["type"] = "1"
        }
        launch(
            block = {
                val result = repository.postSendSms(userParam)
                if (result.code == 200) {
                    // postValue is used inside the block because LiveData allows it from any
                    // thread, whereas assigning value must happen on the main thread.
                    postSendSmsSuccess.postValue(result.message?:"")
                } else {
                    postSendSmsFail.postValue(result.message?:"")
                }
            },
            error = {
                postSendSmsFail.value = "访问错误"
            },
            complete = {
                postSendSmsFail.value = "访问错误"
            },
            isShowDialog = false
        )
    }

    var postLoginSuccess = MutableLiveData<User>()
    var postLoginFail = MutableLiveData<String>()
    /**
     * thirdInfoToken defaults to empty. In that case the key is left out of the map entirely, so
     * the server receives only mobile and smsCode.
     */
    fun postLogin(mobile: String ,smsCode: String, thirdInfoToken: String="") {
        val userParam = hashMapOf<String, String>().apply {
            this["mobile"] = mobile
            this["smsCode"] = smsCode
            if(thirdInfoToken.isNotEmpty()){
                this["thirdInfoToken"] = thirdInfoToken
            }
        }
        launch(
            block = {
                val result = repository.postLogin(userParam)
                if (result.code == 200) {
                    postLoginSuccess.postValue(result.result())
                } else {
                    postLoginFail.postValue(result.message?:"")
                }
            },
            error = {
                postLoginFail.value = "访问错误"
            },
            complete = {
                postLoginFail.value = "访问错误"
            },
            isShowDialog = false
        )
    }

    var postQryMyInfoSuccess = MutableLiveData<QryMyInfoBean>()
    var postQryMyInfoFail = MutableLiveData<String>()
    fun postQryMyInfo() {
        // The map stays empty, so the request carries no parameters of its own.
        val userParam = hashMapOf<String, Any>()
        launch(
            block = {
                val result = repository.postQryMyInfo(userParam)
                if (result.code == 200) {
                    val info = result.result()!!
                    // The bindPhone value is saved under "isBindPhone". This branch posts nothing
                    // to postQryMyInfoSuccess, so the result reaches other code only through
                    // SpUtil.
                    SpUtil.writeInt("isBindPhone",info.bindPhone)
                } else {
                    postQryMyInfoFail.postValue(result.message?:"")
                }
            },
            error = {
                postQryMyInfoFail.value = "访问错误"
            },
            complete = {
                postQryMyInfoFail.value = "访问错误"
            },
            isShowDialog = false
        )
    }

    var postAuthThirdLoginSuccess = MutableLiveData<User>()
    var postAuthThirdLoginFail = MutableLiveData<String>()
    /**
     * Both values are forwarded unchanged. Which login provider type names is decided by the
     * caller and the server, not here.
     */
    fun postAuthThirdLogin(param: String, type: String) {
        val userParam = hashMapOf<String, String>().apply {
            this["param"] = param
            this["type"] = type
        }
        launch(
            block = {
                val result = repository.postAuthThirdLogin(userParam)
                if (result.code == 200) {
                    postAuthThirdLoginSuccess.postValue(result.result())
                } else {
                    postAuthThirdLoginFail.postValue(result.message?:"")
                }
            },
            error = {
                postAuthThirdLoginFail.value = "访问错误"
            },
            complete = {
                postAuthThirdLoginFail.value = "访问错误"
            },
            isShowDialog = false
        )
    }

    var postUserQryUserCenterFileSuccess = MutableLiveData<QryUserCenterBean>()
    var postUserQryUserCenterFileFail = MutableLiveData<String>()
    fun postUserCenterProfile() {
        val userParam = hashMapOf<String, String>()
        launch(
            block = {
                val result = repository.postQryUserCenter(userParam)
                if (result.code == 200) {
                    // Starts a separate launch whose outcome does not gate the profile result. The
                    // profile is posted right after, whether or not the bind-phone lookup later
                    // succeeds.
                    postQryMyInfo()   //获取用户资料（判断是否绑定手机）
                    postUserQryUserCenterFileSuccess.postValue(result.result())
                } else {
                    postUserQryUserCenterFileFail.postValue(result.message?:"")
                }
            },
            error = {
                postUserQryUserCenterFileFail.value = "访问错误"
            },
            complete = {
                postUserQryUserCenterFileFail.value = "访问错误"
            },
            isShowDialog = false
        )
    }
}
