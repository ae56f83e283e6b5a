/*
 * Sends the verification steps of automatic login authorisation, all keyed by the same rst:
 * submitting a slider ticket, submitting an SMS code and asking for a new SMS. Each step posts to
 * its own success/fail LiveData, so the screen moves between steps by observing them. The class
 * holds no state beyond these holders and the lazy repository.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.SubmitSellOrderBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 自动上号授权 ViewModel：rst 为发布出租时返回的授权流程标识
 */
class AutomaticViewModel : BaseViewModel() {

    // 使用 by lazy 在第一次使用的时候才初始化
    private val repository: Api by lazy { RetrofitClient.apiService }

    //提交滑块验证的 ticket
    var postSubmitSliderSuccess = MutableLiveData<SubmitSellOrderBean?>()
    var postSubmitSliderFail = MutableLiveData<String>()

    /**
     * rst links the ticket to the authorisation flow; both values are sent as strings.
     */
    fun submitSlider(rst: String, ticket: String) {
        val map: MutableMap<String, String> = HashMap()
        map["rst"] = rst
        map["ticket"] = ticket
        launch({
            val data = repository.postSubmitSlider(map)
            if (data.code == 200) {
                postSubmitSliderSuccess.postValue(data.result())
            } else {
                postSubmitSliderFail.postValue(data.message ?: "")
            }
        }, { postSubmitSliderFail.value = "访问错误" }, { postSubmitSliderFail.value = "访问错误" }, false)
    }

    //提交短信验证码
    var submitSmsCodeSuccess = MutableLiveData<SubmitSellOrderBean?>()
    var submitSmsCodeFail = MutableLiveData<String>()

    /**
     * The code goes to the server under the key smsCode.
     */
    fun submitSmsCode(rst: String, code: String) {
        val map: MutableMap<String, String> = HashMap()
        map["rst"] = rst
        map["smsCode"] = code
        launch({
            val data = repository.postSubmitSmsCode(map)
            if (data.code == 200) {
                submitSmsCodeSuccess.postValue(data.result())
            } else {
                submitSmsCodeFail.postValue(data.message ?: "")
            }
        }, { submitSmsCodeFail.value = "访问错误" }, { submitSmsCodeFail.value = "访问错误" }, false)
    }

    //重新发送短信验证码
    var postSendSmsSuccess = MutableLiveData<Any>()
    var postSendSmsFail = MutableLiveData<String>()

    fun postSendSms(rst: String) {
        val map: MutableMap<String, String> = HashMap()
        map["rst"] = rst
        launch({
            val data = repository.postHireSendSms(map)
            if (data.code == 200) {
                // A null result becomes an empty string because postSendSmsSuccess holds non-null
                // Any.
                postSendSmsSuccess.postValue(data.result() ?: "")
            } else {
                postSendSmsFail.postValue(data.message ?: "")
            }
        }, { postSendSmsFail.value = "访问错误" }, { postSendSmsFail.value = "访问错误" }, false)
    }
}
