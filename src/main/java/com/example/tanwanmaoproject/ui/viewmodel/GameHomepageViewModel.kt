/*
 * Loads one game's homepage: the header, category labels, filter options, the paged goods list and
 * a hot-game list for the search box. Each method builds a request map and calls the shared Api
 * inside launch. On code 200 it posts the unwrapped result to its Success LiveData, and otherwise
 * it posts the server message, or an empty string, to its Fail LiveData; the failure callbacks of
 * launch write 访问错误. The methods share no state, so the gameId-based requests can run together.
 * Only postQryIndexOrder takes values picked from the others' data: labelType comes from a
 * category label and confs from the filter options.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.IndexQryGameTwoLevelShowBean
import com.example.tanwanmaoproject.bean.IndexQryIndexLabelBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.bean.QryIndexOrderBean
import com.example.tanwanmaoproject.bean.screen.ScreenBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 游戏主页：头部、分类标签、筛选条件、商品列表、搜索用的热门游戏
 */
class GameHomepageViewModel : BaseViewModel() {
    private val repository: Api by lazy { RetrofitClient.apiService }

    /**
     * Holds the labels for the game last passed to postIndexQryIndexLabel; a later call for
     * another game replaces them.
     */
    var postIndexQryIndexLabelSuccess = MutableLiveData<MutableList<IndexQryIndexLabelBean>>()
    var postIndexQryIndexLabelFail = MutableLiveData<String>()

    /** 游戏的商品分类标签 */
    fun postIndexQryIndexLabel(gameId: String) {
        val map = hashMapOf<String, Any>()
        map["gameId"] = gameId
        launch({
            val data = repository.postIndexQryIndexLabel(map)
            if (data.code == 200) postIndexQryIndexLabelSuccess.postValue(data.result()) else postIndexQryIndexLabelFail.postValue(data.message ?: "")
        }, { postIndexQryIndexLabelFail.value = "访问错误" }, { postIndexQryIndexLabelFail.value = "访问错误" }, false)
    }

    /**
     * ScreenBean carries the filter options whose choices come back to postQryIndexOrder as confs.
     */
    var postQryGameSelectorSuccess = MutableLiveData<ScreenBean>()
    var postQryGameSelectorFail = MutableLiveData<String>()

    /** 游戏的筛选条件 */
    fun postQryGameSelector(gameId: String) {
        val map = hashMapOf<String, Any>()
        map["gameId"] = gameId
        launch({
            val data = repository.postQryGameSelector(map)
            if (data.code == 200) postQryGameSelectorSuccess.postValue(data.result()) else postQryGameSelectorFail.postValue(data.message ?: "")
        }, { postQryGameSelectorFail.value = "访问错误" }, { postQryGameSelectorFail.value = "访问错误" }, false)
    }

    /**
     * Header data for the game passed in; it comes from its own request, separate from the label
     * and filter calls, and can arrive in any order relative to them.
     */
    var postIndexQryGameTwoLevelShowSuccess = MutableLiveData<IndexQryGameTwoLevelShowBean>()
    var postIndexQryGameTwoLevelShowFail = MutableLiveData<String>()

    /** 游戏主页头部 */
    fun postIndexQryGameTwoLevelShow(gameId: String) {
        val map = hashMapOf<String, Any>()
        map["gameId"] = gameId
        launch({
            val data = repository.postIndexQryGameTwoLevelShow(map)
            if (data.code == 200) postIndexQryGameTwoLevelShowSuccess.postValue(data.result()) else postIndexQryGameTwoLevelShowFail.postValue(data.message ?: "")
        }, { postIndexQryGameTwoLevelShowFail.value = "访问错误" }, { postIndexQryGameTwoLevelShowFail.value = "访问错误" }, false)
    }

    var postQryIndexOrderSuccess = MutableLiveData<QryIndexOrderBean>()
    var postQryIndexOrderFail = MutableLiveData<String>()

    /**
     * 游戏的商品列表
     * @param synthesizeSort 0 不限，1 综合排序，2 最新发布
     * @param labelType 分类标签的 value
     * @param confs 筛选条件
     * @param selectorPerm 包赔：1 包赔，0 不包赔，空为不限
     * @param selectorHire 上号方式：0 自动上号，1 好友协助，空为不限
     */
    fun postQryIndexOrder(
        current: String,
        gameAreaId: String,
        gameId: String,
        minPrice: Int,
        maxPrice: Int,
        synthesizeSort: String,
        labelType: String,
        confs: MutableList<ConFsBean>,
        selectorPerm: String,
        selectorHire: String
    ) {
        val map = hashMapOf<String, Any>()
        map["current"] = current
        // Page size is fixed at 10 and sent as a string, while minPrice and maxPrice go as Int;
        // callers page by raising current, e.g. "2" for items 11 to 20.
        map["size"] = "10"
        map["gameAreaId"] = gameAreaId
        map["gameId"] = gameId
        map["minPrice"] = minPrice
        map["maxPrice"] = maxPrice
        map["synthesizeSort"] = synthesizeSort
        map["labelType"] = labelType
        // confs is always sent, even when empty, unlike HomeViewModel, which leaves the key out
        // when its confs is null.
        map["confs"] = confs
        // Per the doc comment, an empty string in selectorPerm or selectorHire means no limit, and
        // the empty value is still sent rather than omitted.
        map["selectorPerm"] = selectorPerm
        map["selectorHire"] = selectorHire
        launch({
            val data = repository.postQryIndexOrder(map)
            if (data.code == 200) postQryIndexOrderSuccess.postValue(data.result()) else postQryIndexOrderFail.postValue(data.message ?: "")
        }, { postQryIndexOrderFail.value = "访问错误" }, { postQryIndexOrderFail.value = "访问错误" }, false)
    }

    var postQryHotGameSuccess = MutableLiveData<MutableList<QryHotGameBean>>()
    var postQryHotGameFail = MutableLiveData<String>()

    /** 热门游戏（搜索框提示用） */
    fun postQryHotGame() {
        // Hot games need no parameters, so the body is an empty map.
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postQryHotGame(map)
            if (data.code == 200) postQryHotGameSuccess.postValue(data.result()) else postQryHotGameFail.postValue(data.message ?: "")
        }, { postQryHotGameFail.value = "访问错误" }, { postQryHotGameFail.value = "访问错误" }, false)
    }
}
