/*
 * Sends four account requests through the lazily obtained API service: SMS code, phone binding,
 * real-name check and profile fetch. Each runs inside BaseViewModel.launch with three lambdas and
 * a trailing false. A response code of 200 counts as success, and any other code forwards the
 * server message, or an empty string, to the matching fail LiveData. Observers must watch the
 * success/fail pairs, except for binding, whose success path acts directly on the dialog it was
 * given.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.UserQryMyProfileBean
import com.example.tanwanmaoproject.net.http.RetrofitClient
import com.example.tanwanmaoproject.ui.pup.BindingPhoneDialog
import com.example.tanwanmaoproject.utils.SpUtil
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.yechaoa.yutilskt.YUtils

class NewWebViewModel : BaseViewModel() {
    /**
     * Resolved on first use, so RetrofitClient.apiService is not touched until the first request
     * runs.
     */
    private val repository by lazy { RetrofitClient.apiService }
    var postSendSmsSuccess = MutableLiveData<String>()
    var postSendSmsFail = MutableLiveData<String>()
    var postBindPhoneSuccess = MutableLiveData<Any>()
    var postBindPhoneFail = MutableLiveData<String>()

    var postRealCheckSuccess = MutableLiveData<Any>()
    var postRealCheckFail = MutableLiveData<String>()

    var postUserQryMyProfileSuccess = MutableLiveData<UserQryMyProfileBean>()
    var postUserQryMyProfileFail = MutableLiveData<String>()


    //获取手机验证码
    fun postSendSms(phone: String) {
        val map = HashMap<String, String>()
        map["phone"] = phone
        // Every SMS request carries type "1" alongside the phone number.
        map["type"] = "1"
        launch(
            {
                val bean = repository.postSendSms(map)
                if (bean.code == 200) {
                    ToastUtil.toastShortMessage("验证码获取成功")
                    // The success LiveData carries the server's message text rather than the code.
                    postSendSmsSuccess.postValue(bean.message ?: "")
                } else {
                    postSendSmsFail.postValue(bean.message ?: "")
                }
            }, {
                // The two extra lambdas write with value (setValue), which LiveData only permits
                // on the main thread, and both report the same fixed text.
                postSendSmsFail.value = "访问错误"
            }, {
                postSendSmsFail.value = "访问错误"
            }, false
        )
    }

    //手机绑定
    fun postBindPhone(phone: String, smsCode: String, dialog: BindingPhoneDialog) {
        val map = HashMap<String, Any>()
        map["phone"] = phone
        map["smsCode"] = smsCode
        launch(
            {
                val bean = repository.postBindPhone(map)
                if (bean.code == 200) {
                    ToastUtil.toastShortMessage("绑定成功")
                    // A successful binding hides the global loading indicator, records isBindPhone
                    // as 1 in SpUtil and closes the dialog itself.
                    YUtils.hideLoading()
                    SpUtil.writeInt("isBindPhone", 1)
                    dialog.dismiss()
                } else {
                    // A failed binding both toasts and posts the server message, so observers
                    // should not toast it again.
                    ToastUtil.toastShortMessage(bean.message ?: "")
                    postBindPhoneFail.postValue(bean.message ?: "")
                }
            }, {
                postBindPhoneFail.value = "访问错误"
            }, {
                postBindPhoneFail.value = "访问错误"
            }, false
        )
    }

    //实名认证
    fun postRealCheck(realName: String = "", certNo: String = "") {
        val map = HashMap<String, String>()
        // Empty arguments are left out of the body, so calling with the defaults sends an empty
        // map.
        if (realName.isNotEmpty()) {
            map["realName"] = realName
        }
        if (certNo.isNotEmpty()) {
            map["certNo"] = certNo
        }
        launch(
            {
                val bean = repository.postRealCheck(map)
                if (bean.code == 200) {
                    postRealCheckSuccess.postValue(bean.result())
                } else {
                    postRealCheckFail.postValue(bean.message ?: "")
                }
            }, {
                postRealCheckFail.value = "访问错误"
            }, {
                postRealCheckFail.value = "访问错误"
            }, false
        )
    }

    //用户信息
    fun postUserQryMyProfile() {
        // The profile request sends an empty body.
        val map = HashMap<String, String>()
        launch(
            {
                val bean = repository.postUserQryMyProfile(map)
                if (bean.code == 200) {
                    postUserQryMyProfileSuccess.postValue(bean.result())
                } else {
                    postUserQryMyProfileFail.postValue(bean.message ?: "")
                }
            }, {
                postUserQryMyProfileFail.value = "访问错误"
            }, {
                postUserQryMyProfileFail.value = "访问错误"
            }, false
        )
    }

}
