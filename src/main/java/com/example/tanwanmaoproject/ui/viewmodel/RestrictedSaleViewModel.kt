/*
 * Serves the restricted-sale zone with three lists: games that have restricted-sale goods, hot
 * games for the search box, and a page of goods. Each request posts its result or the server
 * message to its own LiveData pair. The flow matches the rental zone except for the menu's
 * labelType and a fixed restSaleQry flag on the goods list.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.BasePageResult
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.bean.QryIndexOrderBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 限售（代售）专区：有限售账号的游戏（菜单）、热门游戏（搜索框轮播）、限售商品列表
 */
class RestrictedSaleViewModel : BaseViewModel() {
    private val repository: Api by lazy { RetrofitClient.apiService }

    var postQryHireGameSuccess = MutableLiveData<BasePageResult<MutableList<QryHotGameBean>>>()
    var postQryHireGameFail = MutableLiveData<String>()

    /** 有在售限售账号的游戏（labelType 1：限售） */
    fun postQryHireGame() {
        val map = hashMapOf<String, Any>()
        map["current"] = "1"
        map["size"] = "50"
        // Same endpoint as the rental menu; labelType 1 instead of 4 changes which games come
        // back.
        map["labelType"] = "1"
        launch({
            // Null entries are dropped from record before posting, while total, pages and size
            // keep the server's values, so total can exceed the list length. A null result posts
            // null.
            val data = repository.postQryHireGame(map)
            // 接口声明的列表项可空，菜单只要有的游戏
            if (data.code == 200) postQryHireGameSuccess.postValue(data.result()?.let { BasePageResult(it.record?.filterNotNull()?.toMutableList(), it.total, it.pages, it.size) })
            else postQryHireGameFail.postValue(data.message ?: "")
        }, { postQryHireGameFail.value = "访问错误" }, { postQryHireGameFail.value = "访问错误" }, false)
    }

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
     * 限售商品列表（restSaleQry 1：只要限售的商品）
     * @param priceSort 1 价格由低到高，2 由高到低，空为不排序
     * @param labelType 商品分类标签：1 推荐（全部）
     * @param synthesizeSort 0 不限，1 综合排序，2 最新发布
     */
    fun postQryIndexOrder(current: String, gameAreaId: String, gameId: String, priceSort: String, labelType: String, synthesizeSort: String) {
        val map = hashMapOf<String, Any>()
        map["current"] = current
        // Page size is fixed at ten and sent as text.
        map["size"] = "10"
        map["gameAreaId"] = gameAreaId
        map["gameId"] = gameId
        map["priceSort"] = priceSort
        map["labelType"] = labelType
        // Always 1, so every page is limited to restricted-sale goods regardless of labelType;
        // this list sends no filter conditions or selectors.
        map["restSaleQry"] = "1"
        map["synthesizeSort"] = synthesizeSort
        launch({
            val data = repository.postQryIndexOrder(map)
            if (data.code == 200) postQryIndexOrderSuccess.postValue(data.result()) else postQryIndexOrderFail.postValue(data.message ?: "")
        }, { postQryIndexOrderFail.value = "访问错误" }, { postQryIndexOrderFail.value = "访问错误" }, false)
    }
}
