/*
 * Loads pages of the user's bought orders, for purchases or rentals, with an optional status
 * filter and search word. Each call increments a counter. When its reply arrives, it posts the
 * reply only if no newer call has started since.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.UserQryMyBuyProGoodsBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 我买到的订单（商品订单、租号订单、订单搜索）
 */
class PurchaseOrderViewModel : BaseViewModel() {
    private val repository: Api by lazy { RetrofitClient.apiService }

    var postUserQryMyBuyProGoodsSuccess = MutableLiveData<UserQryMyBuyProGoodsBean?>()
    var postUserQryMyBuyProGoodsFail = MutableLiveData<String>()
    /**
     * Example: page 1 is requested, then the status filter changes and call 2 starts; when call
     * 1's reply comes back, 1 differs from 2, so it is dropped.
     */
    private var qryMyBuyProGoodsCalls = 0

    /*
     * 我买到的订单（分页）qryType："1" 购买、"2" 租赁；payStatus 订单状态筛选（"" 全部）；keyWord 搜索词
     * */
    fun postUserQryMyBuyProGoods(current: Int, qryType: String, payStatus: String, keyWord: String = "") {
        val call = ++qryMyBuyProGoodsCalls
        val map = hashMapOf<String, Any>()
        // current and size go as numbers here, not as text like on the store list screens.
        map["current"] = current
        map["size"] = 10
        map["qryType"] = qryType
        map["payStatus"] = payStatus
        map["keyWord"] = keyWord
        launch({
            val data = repository.postUserQryMyBuyProGoods(map)
            if (call != qryMyBuyProGoodsCalls) return@launch // a later request has taken its place
            if (data.code == 200) postUserQryMyBuyProGoodsSuccess.postValue(data.result()) else postUserQryMyBuyProGoodsFail.postValue(data.message ?: "")
        }, { postUserQryMyBuyProGoodsFail.value = "访问错误" }, { postUserQryMyBuyProGoodsFail.value = "访问错误" }, false)
    }
}
