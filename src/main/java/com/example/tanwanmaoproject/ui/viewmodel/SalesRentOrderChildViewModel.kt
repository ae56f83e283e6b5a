/*
 * Requests a page of the user's goods list and a single payment order detail from the HTTP API,
 * and publishes each outcome through its own pair of success and failure LiveData fields for the
 * UI to observe. Each request builds a parameter map, runs the call inside the base class's
 * launch, and sends a response code of 200 to the success field and any other code to the failure
 * field.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.OrderPayDetailBean
import com.example.tanwanmaoproject.bean.UserQryMyBuyProGoodsBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

class SalesRentOrderChildViewModel : BaseViewModel() {
    /**
     * Created on first access, so the API client is only obtained once a request is made.
     */
    private val repository: Api by lazy { RetrofitClient.apiService }
    var postUserQryMySellProGoodsSuccess = MutableLiveData<UserQryMyBuyProGoodsBean>()
    var postUserQryMySellProGoodsFail = MutableLiveData<String>()


    fun postUserQryMySellProGoods(current: Int, qryHireState: String) {
        val map = HashMap<String, Any>()
        map["current"] = current
        // An empty state adds no qryHireState key. For example, passing "" with current 1 sends
        // only current 1, qryType "2" and size 10.
        if (qryHireState.isNotEmpty()){
            map["qryHireState"] = qryHireState
        }
        map["qryType"] = "2"
        map["size"] = 10

        launch({
            val bean = repository.postUserQryMySellProGoods(map)
            if (bean.code == 200) {
                postUserQryMySellProGoodsSuccess.postValue(bean.result())
            } else {
                postUserQryMySellProGoodsFail.postValue(bean.message ?: "")
            }
        }, {
            postUserQryMySellProGoodsFail.value = "访问错误"
        }, {
            postUserQryMySellProGoodsFail.value = "访问错误"
        }, false)
    }

    var postOrderPayDetailSuccess = MutableLiveData<OrderPayDetailBean?>()
    var postOrderPayDetailFail = MutableLiveData<String>()

    /*
     * 租号订单详情 payId
     * */
    fun postOrderPayDetail(payId: String) {
        val map = hashMapOf<String, Any>()
        map["payId"] = payId
        launch({
            val data = repository.postOrderPayDetail(map)
            if (data.code == 200) postOrderPayDetailSuccess.postValue(data.result()) else postOrderPayDetailFail.postValue(data.message ?: "")
        }, { postOrderPayDetailFail.value = "访问错误" }, { postOrderPayDetailFail.value = "访问错误" }, false)
    }
}
