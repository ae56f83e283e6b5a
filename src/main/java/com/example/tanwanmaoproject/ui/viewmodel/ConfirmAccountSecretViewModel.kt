/*
 * Sends a seller's game account, password, phone and pay id for an order to the server. The
 * outcome is reported through two LiveData fields: a success field holding the untyped result and
 * a failure field holding a message. A screen observes both and calls postOrderConfirmOrderQry.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

class ConfirmAccountSecretViewModel : BaseViewModel() {
    private val repository: Api by lazy { RetrofitClient.apiService }
    //订单，商家确认账号密码
    var postOrderSellUserConfirmAccSuccess = MutableLiveData<Any>()
    var postOrderSellUserConfirmAccFail = MutableLiveData<String>()
    fun postOrderConfirmOrderQry(payId: String,phone:String,gameAccount:String,gamePwd:String) {
        val paramsMap: HashMap<String, Any> = hashMapOf()
        // Each argument goes into the request under its own key, unchanged; blank strings are not
        // rejected here.
        paramsMap["payId"] = payId
        paramsMap["phone"] = phone
        paramsMap["gameAccount"] = gameAccount
        paramsMap["gamePwd"] = gamePwd
        launch(
            block = {
                val payload = repository.postOrderSellUserConfirmAcc(paramsMap)
                if (payload.code == 200) {
                    postOrderSellUserConfirmAccSuccess.postValue(payload.result())
                } else {
                    postOrderSellUserConfirmAccFail.postValue(payload.message ?: "")
                }
            },
            error = {
                postOrderSellUserConfirmAccFail.postValue("访问错误")
            },
            complete = {
                postOrderSellUserConfirmAccFail.postValue("访问错误")
            },
            false
        )
    }
}
