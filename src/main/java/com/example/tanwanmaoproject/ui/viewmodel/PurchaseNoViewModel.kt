/*
 * Supplies the game tab and wanted-goods screen with hot games, the full game list, a page of
 * goods and a game's servers. Each method sends its own parameter map through the API service
 * inside launch and reports through its own success and fail LiveData. On code 200 it posts
 * data.result(), and otherwise it posts the server message. The methods share no state, so the
 * page can call them in any order and repeat them.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.bean.QryIndexOrderBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 游戏页签 / 求购：热门游戏、全部游戏、商品列表、区服
 */
class PurchaseNoViewModel : BaseViewModel() {
    private val repository: Api by lazy { RetrofitClient.apiService }

    var postQryHotGameSuccess = MutableLiveData<MutableList<QryHotGameBean>>()
    var postQryHotGameFail = MutableLiveData<String>()

    /** 热门游戏 */
    fun postQryHotGame() {
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postQryHotGame(map)
            if (data.code == 200) postQryHotGameSuccess.postValue(data.result()) else postQryHotGameFail.postValue(data.message ?: "")
        }, { postQryHotGameFail.value = "访问错误" }, { postQryHotGameFail.value = "访问错误" }, false)
    }

    var postQryIndexOrderSuccess = MutableLiveData<QryIndexOrderBean>()
    var postQryIndexOrderFail = MutableLiveData<String>()

    /**
     * 商品列表
     * @param priceSort 1 价格由低到高，2 由高到低，空为不排序
     * @param qryType 1 成品号 2 租号
     * @param synthesizeSort 0 不限，1 综合排序，2 最新发布
     */
    fun postQryIndexOrder(current: String, gameAreaId: String, gameId: String, priceSort: String, qryType: String, synthesizeSort: String) {
        val map = hashMapOf<String, Any>()
        map["current"] = current
        // Page size is fixed at ten and sent as text; current picks the page.
        map["size"] = "10"
        map["gameAreaId"] = gameAreaId
        map["gameId"] = gameId
        map["priceSort"] = priceSort
        // Unlike the zone screens, this list is narrowed by qryType rather than by labelType or
        // filter conditions.
        map["qryType"] = qryType
        map["synthesizeSort"] = synthesizeSort
        launch({
            val data = repository.postQryIndexOrder(map)
            if (data.code == 200) postQryIndexOrderSuccess.postValue(data.result()) else postQryIndexOrderFail.postValue(data.message ?: "")
        }, { postQryIndexOrderFail.value = "访问错误" }, { postQryIndexOrderFail.value = "访问错误" }, false)
    }

    var postQryAllGameSuccess = MutableLiveData<List<QryHotGameBean?>>()
    var postQryAllGameFail = MutableLiveData<String>()

    /** 全部游戏（一次取完，按字母分组显示） */
    fun postQryAllGame() {
        val map = hashMapOf<String, Any>()
        // One request for page 1 with up to 100 games; games beyond that count are not requested
        // by this method.
        map["current"] = "1"
        map["size"] = "100"
        launch({
            val data = repository.postQryAllGame(map)
            // Only the page's record list is posted. A missing result or record becomes an empty
            // list, so observers always get a list on a 200 reply.
            if (data.code == 200) postQryAllGameSuccess.postValue(data.result()?.record ?: mutableListOf()) else postQryAllGameFail.postValue(data.message ?: "")
        }, { postQryAllGameFail.value = "访问错误" }, { postQryAllGameFail.value = "访问错误" }, false)
    }

    var postQryGameSrvSuccess = MutableLiveData<MutableList<QryGameSrvBean>>()
    var postQryGameSrvFail = MutableLiveData<String>()

    /** 游戏区服 */
    fun postQryGameSrv(gameId: String) {
        val map = hashMapOf<String, Any>()
        map["gameId"] = gameId
        launch({
            val data = repository.postQryGameSrv(map)
            // The server list is posted as returned, without the empty-list default the all-games
            // call applies.
            if (data.code == 200) postQryGameSrvSuccess.postValue(data.result()) else postQryGameSrvFail.postValue(data.message ?: "")
        }, { postQryGameSrvFail.value = "访问错误" }, { postQryGameSrvFail.value = "访问错误" }, false)
    }
}
