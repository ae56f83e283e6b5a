/*
 * Fetches the evaluation details of a paid order and submits a new evaluation, each through one
 * request on the shared Api service. Both methods post the unwrapped result to their Success
 * LiveData on code 200, and otherwise post the server message, or an empty string, to their Fail
 * LiveData. The failure callbacks of launch write the fixed text 访问错误.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.OrderQryPayGoodsEvaBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 评价详情；评价订单（EvaluateActivity）也用它取商品与卖家、提交评价
 */
class EvaluationDetailsViewModel : BaseViewModel() {
    private val repository: Api by lazy { RetrofitClient.apiService }

    var postOrderQryPayGoodsEvaSuccess = MutableLiveData<OrderQryPayGoodsEvaBean>()
    var postOrderQryPayGoodsEvaFail = MutableLiveData<String>()

    /*
     * 获取 订单商品的评价详情（id：通知里带的订单号）
     * */
    fun postOrderQryPayGoodsEva(id: String) {
        // HashMap() and hashMapOf() build the same kind of map; the only body field is the order
        // id passed in.
        val map = HashMap<String, Any>()
        map["id"] = id
        launch({
            val bean = repository.postOrderQryPayGoodsEva(map)
            if (bean.code == 200) {
                postOrderQryPayGoodsEvaSuccess.postValue(bean.result())
            } else {
                postOrderQryPayGoodsEvaFail.postValue(bean.message ?: "")
            }
        }, {
            postOrderQryPayGoodsEvaFail.value = "访问错误"
        }, {
            postOrderQryPayGoodsEvaFail.value = "访问错误"
        }, false)
    }

    var postOrderPayGoodsEvaSuccess = MutableLiveData<Any>()
    var postOrderPayGoodsEvaFail = MutableLiveData<String>()

    /*
     * 提交评价 payId, star（1-5）, evaluateDesc
     * */
    fun postOrderPayGoodsEva(payId: String, star: Int, evaluateDesc: String) {
        val map = hashMapOf<String, Any>()
        map["payId"] = payId
        // star is passed through as an Int with no range check here, so keeping it within 1 to 5
        // is up to the caller.
        map["star"] = star
        map["evaluateDesc"] = evaluateDesc
        launch({
            val data = repository.postOrderPayGoodsEva(map)
            // Observers take a change of postOrderPayGoodsEvaSuccess as the sign that the server
            // answered 200; the posted value itself is whatever result() returns.
            if (data.code == 200) postOrderPayGoodsEvaSuccess.postValue(data.result()) else postOrderPayGoodsEvaFail.postValue(data.message ?: "")
        }, { postOrderPayGoodsEvaFail.value = "访问错误" }, { postOrderPayGoodsEvaFail.value = "访问错误" }, false)
    }
}
