package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.OrderQryPayGoodsEvaBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 评价详情
 */
class EvaluationDetailsViewModel : BaseViewModel() {
    private val repository: Api by lazy { RetrofitClient.apiService }

    var postOrderQryPayGoodsEvaSuccess = MutableLiveData<OrderQryPayGoodsEvaBean>()
    var postOrderQryPayGoodsEvaFail = MutableLiveData<String>()

    /*
     * 获取 订单商品的评价详情（id：通知里带的订单号）
     * */
    fun postOrderQryPayGoodsEva(id: String) {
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
}
