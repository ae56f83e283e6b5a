package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.OrderQryPayGoodsEvaBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 评价订单：订单的商品与卖家、提交评价
 */
class EvaluateViewModel : BaseViewModel() {
    private val repository: Api by lazy { RetrofitClient.apiService }

    var postOrderQryPayGoodsEvaSuccess = MutableLiveData<OrderQryPayGoodsEvaBean?>()
    var postOrderQryPayGoodsEvaFail = MutableLiveData<String>()

    /*
     * 订单的商品与卖家 id：订单号
     * */
    fun postOrderQryPayGoodsEva(id: String) {
        val map = hashMapOf<String, Any>()
        map["id"] = id
        launch({
            val data = repository.postOrderQryPayGoodsEva(map)
            if (data.code == 200) postOrderQryPayGoodsEvaSuccess.postValue(data.result()) else postOrderQryPayGoodsEvaFail.postValue(data.message ?: "")
        }, { postOrderQryPayGoodsEvaFail.value = "访问错误" }, { postOrderQryPayGoodsEvaFail.value = "访问错误" }, false)
    }

    var postOrderPayGoodsEvaSuccess = MutableLiveData<Any>()
    var postOrderPayGoodsEvaFail = MutableLiveData<String>()

    /*
     * 提交评价 payId, star（1-5）, evaluateDesc
     * */
    fun postOrderPayGoodsEva(payId: String, star: Int, evaluateDesc: String) {
        val map = hashMapOf<String, Any>()
        map["payId"] = payId
        map["star"] = star
        map["evaluateDesc"] = evaluateDesc
        launch({
            val data = repository.postOrderPayGoodsEva(map)
            if (data.code == 200) postOrderPayGoodsEvaSuccess.postValue(data.result()) else postOrderPayGoodsEvaFail.postValue(data.message ?: "")
        }, { postOrderPayGoodsEvaFail.value = "访问错误" }, { postOrderPayGoodsEvaFail.value = "访问错误" }, false)
    }
}
