/*
 * Loads what a confirm-order screen needs and sends two recovery-quote actions, each as one
 * request through the shared Api service. Every method follows the same path: build a map of body
 * fields, run the call inside BaseViewModel.launch, then on code 200 post the unwrapped result to
 * its Success LiveData, or else post the server message to its Fail LiveData. The methods share no
 * state apart from the lazily created repository, so they can be called in any order and may
 * overlap.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.AccRecvConfirmBean
import com.example.tanwanmaoproject.bean.OrderConfirmOrderQryBean
import com.example.tanwanmaoproject.bean.QryFeeConfBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 确认订单（购买、租号）与回收报价：商品信息、保障服务配置、回收报价确认、取消等待回收商付款
 */
class ConfirmOrderViewModel : BaseViewModel() {
    /**
     * Created on first use, so constructing the ViewModel makes no network setup; every method
     * below reads this same instance.
     */
    private val repository: Api by lazy { RetrofitClient.apiService }

    /**
     * Observers see only the latest value; if two calls post before the first value is delivered,
     * postValue keeps just the newer one.
     */
    var postOrderConfirmOrderQrySuccess = MutableLiveData<OrderConfirmOrderQryBean>()
    var postOrderConfirmOrderQryFail = MutableLiveData<String>()

    /*
     * 确认订单的商品信息（id 为商品 id）
     * */
    fun postOrderConfirmOrderQry(id: String) {
        val map = hashMapOf<String, Any>()
        map["id"] = id
        launch({
            val data = repository.postOrderConfirmOrderQry(map)
            // Only code 200 counts as success; any other code goes to the Fail LiveData with the
            // server message, or an empty string when the message is null.
            if (data.code == 200) {
                postOrderConfirmOrderQrySuccess.postValue(data.result())
            } else {
                postOrderConfirmOrderQryFail.postValue(data.message ?: "")
            }
        }, {
            // Both failure callbacks of launch write the same fixed text using value, not
            // postValue; assigning value directly is only allowed on the main thread, unlike the
            // postValue calls inside the request block.
            postOrderConfirmOrderQryFail.value = "访问错误"
        }, {
            postOrderConfirmOrderQryFail.value = "访问错误"
        }, false)
    }

    var postQryFeeConfSuccess = MutableLiveData<QryFeeConfBean>()
    var postQryFeeConfFail = MutableLiveData<String>()

    /*
     * 费用配置：可选的保障服务
     * */
    fun postQryFeeConf() {
        // The fee configuration request sends an empty body here; GoodsOnSaleViewModel calls the
        // same endpoint with a newPub field.
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postQryFeeConf(map)
            if (data.code == 200) {
                postQryFeeConfSuccess.postValue(data.result())
            } else {
                postQryFeeConfFail.postValue(data.message ?: "")
            }
        }, {
            postQryFeeConfFail.value = "访问错误"
        }, {
            postQryFeeConfFail.value = "访问错误"
        }, false)
    }

    var postAccRecvConfirmSuccess = MutableLiveData<AccRecvConfirmBean>()
    var postAccRecvConfirmFail = MutableLiveData<String>()

    /*
     * 回收报价确认（卖家已接受的报价）
     * */
    fun postAccRecvConfirm(goodsId: String) {
        val map = hashMapOf<String, Any>()
        // The body key is goodsId here, while postOrderConfirmOrderQry sends its goods id under
        // "id"; each key must match what its endpoint reads.
        map["goodsId"] = goodsId
        launch({
            val data = repository.postAccRecvConfirm(map)
            if (data.code == 200) {
                postAccRecvConfirmSuccess.postValue(data.result())
            } else {
                postAccRecvConfirmFail.postValue(data.message ?: "")
            }
        }, {
            postAccRecvConfirmFail.value = "访问错误"
        }, {
            postAccRecvConfirmFail.value = "访问错误"
        }, false)
    }

    /**
     * Typed as Any because the cancel result is not read as a bean; observers react to the change
     * itself rather than to its contents.
     */
    var postAccRecvCancelAcceptQuoteSuccess = MutableLiveData<Any>()
    var postAccRecvCancelAcceptQuoteFail = MutableLiveData<String>()

    /*
     * 取消等待回收商付款
     * */
    fun postAccRecvCancelAcceptQuote(quotaId: String) {
        val map = hashMapOf<String, Any>()
        // Sent as quotaId, the quote's id, not the goods id that postAccRecvConfirm sends.
        map["quotaId"] = quotaId
        launch({
            val data = repository.postAccRecvCancelAcceptQuote(map)
            if (data.code == 200) {
                postAccRecvCancelAcceptQuoteSuccess.postValue(data.result())
            } else {
                postAccRecvCancelAcceptQuoteFail.postValue(data.message ?: "")
            }
        }, {
            postAccRecvCancelAcceptQuoteFail.value = "访问错误"
        }, {
            postAccRecvCancelAcceptQuoteFail.value = "访问错误"
        }, false)
    }
}
