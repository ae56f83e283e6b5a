/*
 * Holds the LiveData that the launch and login screens observe for fast login, SMS codes,
 * third-party login and the user-center refresh. Each method builds a request map and calls the
 * matching apiService endpoint inside BaseViewModel.launch. On code 200 it posts to its Success
 * LiveData; otherwise it posts the server message, or an empty string when that is null, to its
 * Fail LiveData. Both error lambdas set the fixed text 访问错误. postUserCenterProfile also starts
 * postQryMyInfo, which has no Success LiveData; its only output is the bind-phone flag written to
 * SpUtil.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.QryUserCenterBean
import com.example.tanwanmaoproject.net.http.RetrofitClient
import com.example.tanwanmaoproject.utils.SpUtil
import com.tencent.qcloud.tuicore.util.User

/**
 * 启动页、登录页：快捷登录、发送验证码、微信登录、刷新用户信息
 */
class LoginViewModel : BaseViewModel() {

    /**
     * Lazy, so RetrofitClient.apiService is not touched until the first request.
     */
    private val repository by lazy { RetrofitClient.apiService }

    //快捷登录（已存的用户令牌是否还有效）
    var postUserFastLoginSuccess = MutableLiveData<User>()
    var postUserFastLoginFail = MutableLiveData<String>()
    /**
     * Sends an empty map, so the request carries no parameters from this class. The User from the
     * response goes to Success.
     */
    fun postUserFastLogin() {
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postUserFastLogin(map)
            if (data.code == 200) {
                postUserFastLoginSuccess.postValue(data.result())
            } else {
                postUserFastLoginFail.postValue(data.message ?: "")
            }
        }, {
            postUserFastLoginFail.value = "访问错误"
        }, {
            postUserFastLoginFail.value = "访问错误"
        }, false)
    }

    //我的信息（是否绑定手机）
    var postQryMyInfoFail = MutableLiveData<String>()
    fun postQryMyInfo() {
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postQryMyInfo(map)
            if (data.code == 200) {
                // The bindPhone value is saved under the key isBindPhone, and other code reads it
                // back through SpUtil.
                SpUtil.writeInt("isBindPhone", data.result()!!.bindPhone)
            } else {
                postQryMyInfoFail.postValue(data.message ?: "")
            }
        }, {
            postQryMyInfoFail.value = "访问错误"
        }, {
            postQryMyInfoFail.value = "访问错误"
        }, false)
    }

    //发送验证码
    var postSendSmsSuccess = MutableLiveData<String>()
    var postSendSmsFail = MutableLiveData<String>()
    fun postSendSms(phone: String) {
        val map = hashMapOf<String, String>()
        map["phone"] = phone
        // type is fixed to "1" here, while MyViewModel.postSendSms takes it from the caller.
        map["type"] = "1"
        launch({
            val data = repository.postSendSms(map)
            if (data.code == 200) {
                // Success carries the server message, not a result body.
                postSendSmsSuccess.postValue(data.message ?: "")
            } else {
                postSendSmsFail.postValue(data.message ?: "")
            }
        }, {
            postSendSmsFail.value = "访问错误"
        }, {
            postSendSmsFail.value = "访问错误"
        }, false)
    }

    //第三方登录 type：2 微信
    var postAuthThirdLoginSuccess = MutableLiveData<User>()
    var postAuthThirdLoginFail = MutableLiveData<String>()
    fun postAuthThirdLogin(param: String, type: String) {
        val map = hashMapOf<String, String>()
        map["param"] = param
        // param and type are sent unchanged. The User goes to the same kind of pair as fast login,
        // so both paths can share observer code.
        map["type"] = type
        launch({
            val data = repository.postAuthThirdLogin(map)
            if (data.code == 200) {
                postAuthThirdLoginSuccess.postValue(data.result())
            } else {
                postAuthThirdLoginFail.postValue(data.message ?: "")
            }
        }, {
            postAuthThirdLoginFail.value = "访问错误"
        }, {
            postAuthThirdLoginFail.value = "访问错误"
        }, false)
    }

    //刷新用户信息（个人中心的商家、认证标识）
    var postUserQryUserCenterFileSuccess = MutableLiveData<QryUserCenterBean?>()
    var postUserQryUserCenterFileFail = MutableLiveData<String>()
    fun postUserCenterProfile() {
        val map = hashMapOf<String, String>()
        launch({
            val data = repository.postQryUserCenter(map)
            if (data.code == 200) {
                // postQryMyInfo starts its own request and this method does not wait for it. The
                // isBindPhone write can therefore land after observers have received the
                // user-center value posted next.
                postQryMyInfo()   //获取用户资料（判断是否绑定手机）
                postUserQryUserCenterFileSuccess.postValue(data.result())
            } else {
                postUserQryUserCenterFileFail.postValue(data.message ?: "")
            }
        }, {
            postUserQryUserCenterFileFail.value = "访问错误"
        }, {
            postUserQryUserCenterFileFail.value = "访问错误"
        }, false)
    }
}
