/*
 * Fetches a merchant's orders page by page, optionally filtered by keyword, and sends chosen goods
 * ids as a message to a user through the API service. Each call builds a parameter map, runs the
 * request through the base class's launch with no dialog, and routes the result to a success or
 * failure LiveData that the screen observes. A response code of 200 counts as success. Otherwise
 * the server message, or an empty string when it is absent, goes to the failure channel. Both
 * order queries share one pair of LiveData.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseBean
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.QryIndexOrderBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

class ChatSelectProductListViewModel : BaseViewModel() {
    /**
     * The API service is taken from RetrofitClient on first use and reused after that.
     */
    private val repository: Api by lazy { RetrofitClient.apiService }

    var postMerQryMerOrdersSuccess = MutableLiveData<QryIndexOrderBean>()
    var postMerQryMerOrdersFail = MutableLiveData<String>()
    var postMerSendGoodsMsgSuccess = MutableLiveData<Any>()
    var postMerSendGoodsMsgFail = MutableLiveData<String>()
    fun postMerQryMerOrders(current: Int, merId: String) { // 如果返回的是 BaseBean，可以这样定义：
        val reqMap = hashMapOf<String, Any>()
        reqMap["current"] = current
        reqMap["merId"] = merId
        // Page size is fixed at 10, so current picks which block of ten orders comes back.
        reqMap["size"] = 10 //每页数量
        launch({
            val bean: BaseBean<QryIndexOrderBean> = repository.postQryMerOrders(reqMap)
            if (bean.code == 200) {
                postMerQryMerOrdersSuccess.postValue(bean.result())
            } else {
                postMerQryMerOrdersFail.postValue(bean.message ?: "")
            }
        }, error = {
            postMerQryMerOrdersFail.value = "访问错误"
        }, complete = {
            postMerQryMerOrdersFail.value = "访问错误"
        }, isShowDialog = false)

    }

    /**
     * Counts keyword queries so that a reply can tell whether a newer query was issued after it.
     */
    private var merQryMerOrdersCalls = 0

    fun postMerQryMerOrders(current: Int, keyWord: String, merId: String) { // 如果返回的是 BaseBean，可以这样定义：
        // Each keyword query takes the next number. The overload without a keyword leaves the
        // counter alone, so its replies are never dropped here.
        val call = ++merQryMerOrdersCalls
        val reqMap = hashMapOf<String, Any>()
        reqMap["current"] = current
        reqMap["keyWord"] = keyWord
        reqMap["merId"] = merId
        reqMap["size"] = 10 //每页数量
        launch({
            val bean: BaseBean<QryIndexOrderBean> = repository.postQryMerOrders(reqMap)
            // For example, queries 1 and 2 go out. If reply 1 arrives after query 2 was issued,
            // call 1 differs from counter 2 and the reply is ignored, so older results cannot
            // overwrite newer ones.
            if (call != merQryMerOrdersCalls) return@launch // a later request has taken its place
            if (bean.code == 200) {
                postMerQryMerOrdersSuccess.postValue(bean.result())
            } else {
                postMerQryMerOrdersFail.postValue(bean.message ?: "")
            }
        }, error = {
            postMerQryMerOrdersFail.value = "访问错误"
        }, complete = {
            postMerQryMerOrdersFail.value = "访问错误"
        }, isShowDialog = false)

    }

    fun postMerSendGoodsMsg(goodsId: List<Int>, toUserId: String) { // 如果返回的是 BaseBean，可以这样定义：
        val reqMap = hashMapOf<String, Any>()
        // The whole list of goods ids is sent as one value under a single key.
        reqMap["goodsId"] = goodsId
        reqMap["toUserId"] = toUserId
        launch({
            val bean: BaseBean<Any> = repository.postMerSendGoodsMsg(reqMap)
            if (bean.code == 200) {
                postMerSendGoodsMsgSuccess.postValue(bean.result())
            } else {
                postMerSendGoodsMsgFail.postValue(bean.message ?: "")
            }
        }, error = {
            postMerSendGoodsMsgFail.value = "访问错误"
        }, complete = {
            postMerSendGoodsMsgFail.value = "访问错误"
        }, isShowDialog = false)

    }
}
