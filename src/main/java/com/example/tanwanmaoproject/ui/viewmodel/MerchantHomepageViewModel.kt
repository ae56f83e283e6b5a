/*
 * Loads what a store page and its in-store search show: store info, the games the store sells, two
 * kinds of goods list, a game's filter options, and follow or unfollow. Each method maps its
 * arguments into a request body and calls apiService inside launch. It posts the body on code 200,
 * otherwise the server message, to its own LiveData pair, and reports 访问错误 from both error
 * lambdas. Only postQryMerOrders drops out-of-order responses, using the qryMerOrdersCalls counter
 * shared by all its calls. postQryIndexOrder posts every response as it arrives.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.bean.QryIndexOrderBean
import com.example.tanwanmaoproject.bean.QryMerInfoBean
import com.example.tanwanmaoproject.bean.screen.ScreenBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 店铺主页、店铺内搜索：店铺信息、店铺在售的游戏、店铺商品（分类 / 关键词 / 筛选）、关注
 */
class MerchantHomepageViewModel : BaseViewModel() {
    private val repository: Api by lazy { RetrofitClient.apiService }

    var postQryMerInfoSuccess = MutableLiveData<QryMerInfoBean>()
    var postQryMerInfoFail = MutableLiveData<String>()

    /*
     * 获取 店铺信息（页面进入、关注状态变化后调用）
     * */
    fun postHirePubCheck(id: String) {
        val map = hashMapOf<String, Any>()
        // Calls postQryMerInfo with the store id under merId, and the result fills the
        // postQryMerInfo pair.
        map["merId"] = id
        launch({
            val data = repository.postQryMerInfo(map)
            if (data.code == 200) postQryMerInfoSuccess.postValue(data.result()) else postQryMerInfoFail.postValue(data.message ?: "")
        }, { postQryMerInfoFail.value = "访问错误" }, { postQryMerInfoFail.value = "访问错误" }, false)
    }

    var postMerQryMerHasGamesSuccess = MutableLiveData<MutableList<QryHotGameBean>>()
    var postMerQryMerHasGamesFail = MutableLiveData<String>()

    /*
     * 获取 店铺在售商品的游戏（含各类商品数量）
     * */
    fun postQryHotGame(id: String) {
        val map = hashMapOf<String, Any>()
        // Calls postMerQryMerHasGames keyed by merId, and the list goes to the matching pair.
        map["merId"] = id
        launch({
            val data = repository.postMerQryMerHasGames(map)
            if (data.code == 200) postMerQryMerHasGamesSuccess.postValue(data.result()) else postMerQryMerHasGamesFail.postValue(data.message ?: "")
        }, { postMerQryMerHasGamesFail.value = "访问错误" }, { postMerQryMerHasGamesFail.value = "访问错误" }, false)
    }

    var postQryMerOrdersSuccess = MutableLiveData<QryIndexOrderBean>()
    var postQryMerOrdersFail = MutableLiveData<String>()
    /**
     * Sequence number of the most recent postQryMerOrders call. Only a response whose captured
     * number still equals it is posted. Example: page 1 loads as call 1, then the user types a
     * keyword and call 2 starts. When call 1's response arrives, 1 != 2, so it is discarded and
     * only call 2's list is shown.
     */
    private var qryMerOrdersCalls = 0

    /*
     * 获取 店铺商品列表
     * qryType：1 成品号 2 租号 3 综合商品；keyWord、gameId、qryType 为空时不限
     * */
    fun postQryMerOrders(id: String, current: Int, keyWord: String? = "", gameId: String = "", qryType: String = "") {
        // Incremented and captured before the request starts, so the lambda compares against the
        // number given to this exact call.
        val call = ++qryMerOrdersCalls
        val map = hashMapOf<String, Any>()
        map["merId"] = id
        map["current"] = current
        // Page size is fixed at 10 and sent as a string, while current goes out as an Int.
        map["size"] = "10"
        // A null keyWord becomes an empty string, so the body always carries all six keys.
        map["keyWord"] = keyWord ?: ""
        map["gameId"] = gameId
        map["qryType"] = qryType
        launch({
            val data = repository.postQryMerOrders(map)
            if (call != qryMerOrdersCalls) return@launch // a later request has taken its place
            if (data.code == 200) postQryMerOrdersSuccess.postValue(data.result()) else postQryMerOrdersFail.postValue(data.message ?: "")
        }, { postQryMerOrdersFail.value = "访问错误" }, { postQryMerOrdersFail.value = "访问错误" }, false)
    }

    var postQryGameSelectorSuccess = MutableLiveData<ScreenBean>()
    var postQryGameSelectorFail = MutableLiveData<String>()

    /*
     * 获取 游戏的筛选条件
     * */
    fun postQryGameSelector(gameId: String) {
        val map = hashMapOf<String, Any>()
        // Only gameId is sent; the filter options do not depend on the store.
        map["gameId"] = gameId
        launch({
            val data = repository.postQryGameSelector(map)
            if (data.code == 200) postQryGameSelectorSuccess.postValue(data.result()) else postQryGameSelectorFail.postValue(data.message ?: "")
        }, { postQryGameSelectorFail.value = "访问错误" }, { postQryGameSelectorFail.value = "访问错误" }, false)
    }

    var postQryIndexOrderSuccess = MutableLiveData<QryIndexOrderBean>()
    var postQryIndexOrderFail = MutableLiveData<String>()

    /*
     * 获取 店铺商品列表（按区服、价格、筛选条件）
     * labelType：3 成品号 4 租号 7 综合商品；minPrice、maxPrice 为 0 时不限
     * */
    fun postQryIndexOrder(
        current: String,
        gameAreaId: String,
        gameId: String,
        id: String,
        minPrice: Int = 0,
        maxPrice: Int = 0,
        synthesizeSort: String,
        labelType: String,
        conFsBeans: MutableList<ConFsBean>,
        selectorPerm: String,
        selectorHire: String
    ) {
        // Here current arrives as a String, and there is no sequence check, so overlapping calls
        // reach the observer in network arrival order.
        val map = hashMapOf<String, Any>()
        map["current"] = current
        map["size"] = "10"
        map["gameAreaId"] = gameAreaId
        map["gameId"] = gameId
        map["merId"] = id
        // Both bounds are Ints defaulting to 0. For example, minPrice 0 with maxPrice 500 limits
        // only the upper end.
        map["minPrice"] = minPrice
        map["maxPrice"] = maxPrice
        map["synthesizeSort"] = synthesizeSort
        map["labelType"] = labelType
        // The ConFsBean list is placed under confs as one nested value, not spread into separate
        // keys.
        map["confs"] = conFsBeans
        map["selectorPerm"] = selectorPerm
        map["selectorHire"] = selectorHire
        launch({
            val data = repository.postQryIndexOrder(map)
            if (data.code == 200) postQryIndexOrderSuccess.postValue(data.result()) else postQryIndexOrderFail.postValue(data.message ?: "")
        }, { postQryIndexOrderFail.value = "访问错误" }, { postQryIndexOrderFail.value = "访问错误" }, false)
    }

    var postEditUserCareStatusSuccess = MutableLiveData<Any>()
    var postEditUserCareStatusFail = MutableLiveData<String>()

    /*
     * 关注 / 取消关注店铺
     * isCare：当前是否已关注（true 时取消关注，false 时关注）
     * */
    fun postEditUserCareStatus(merId: String, isCare: Boolean) {
        val map = hashMapOf<String, Any>()
        map["merId"] = merId
        // isCare is sent as a Boolean describing the current state. Passing an outdated state
        // makes the request do the opposite of what the user tapped.
        map["isCare"] = isCare
        launch({
            val data = repository.postEditUserCareStatus(map)
            // The Success LiveData is typed Any, so its value carries no shape this class relies
            // on.
            if (data.code == 200) postEditUserCareStatusSuccess.postValue(data.result()) else postEditUserCareStatusFail.postValue(data.message ?: "")
        }, { postEditUserCareStatusFail.value = "访问错误" }, { postEditUserCareStatusFail.value = "访问错误" }, false)
    }
}
