/*
 * Loads pages of the orders the user has sold, using the same bean type and the same paging and
 * filter keys as bought orders. A call counter ensures that only the newest request posts its
 * reply.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.UserQryMyBuyProGoodsBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 我卖出的订单（商品订单、订单搜索）
 */
class SalesOrderViewModel : BaseViewModel() {
    private val repository: Api by lazy { RetrofitClient.apiService }

    var postUserQryMySellProGoodsSuccess = MutableLiveData<UserQryMyBuyProGoodsBean?>()
    var postUserQryMySellProGoodsFail = MutableLiveData<String>()
    /**
     * Example: searching one keyword starts call 3 and a new keyword starts call 4; call 3's late
     * reply sees 3 versus 4 and posts nothing.
     */
    private var qryMySellProGoodsCalls = 0

    /*
     * 我卖出的订单（分页）qryType："1" 购买、"2" 租赁；payStatus 订单状态筛选（"" 全部）；keyWord 搜索词
     * */
    fun postUserQryMySellProGoods(current: Int, qryType: String, payStatus: String, keyWord: String = "") {
        val call = ++qryMySellProGoodsCalls
        val map = hashMapOf<String, Any>()
        map["current"] = current
        // Ten orders per page; keyWord defaults to an empty string, which is still sent.
        map["size"] = 10
        map["qryType"] = qryType
        map["payStatus"] = payStatus
        map["keyWord"] = keyWord
        launch({
            val data = repository.postUserQryMySellProGoods(map)
            if (call != qryMySellProGoodsCalls) return@launch // a later request has taken its place
            if (data.code == 200) postUserQryMySellProGoodsSuccess.postValue(data.result()) else postUserQryMySellProGoodsFail.postValue(data.message ?: "")
        }, { postUserQryMySellProGoodsFail.value = "访问错误" }, { postUserQryMySellProGoodsFail.value = "访问错误" }, false)
    }
}
