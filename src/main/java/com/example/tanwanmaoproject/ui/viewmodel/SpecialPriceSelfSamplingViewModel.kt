/*
 * Backs the special-price and self-drawn zone screen with five network queries: zone game labels,
 * hot games, the composite goods list, one game's filter options and the filtered goods list. Each
 * query builds a parameter map, calls the shared Retrofit Api inside BaseViewModel.launch and
 * publishes the outcome on its own success and fail LiveData pair, which the screen observes. A
 * response code of 200 posts data.result() to the success LiveData; any other code posts the
 * server message, or an empty string when it is null. The two fallback lambdas given to launch set
 * the fail LiveData to the fixed text 访问错误 by direct assignment, not postValue.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.IndexQrySelfAccountLabelBean
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.bean.QryIndexOrderBean
import com.example.tanwanmaoproject.bean.screen.ScreenBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 特价、自抽号专区：游戏标签（菜单）、热门游戏（搜索框轮播）、综合商品列表、筛选条件
 */
class SpecialPriceSelfSamplingViewModel : BaseViewModel() {
    /**
     * Created on first use, so the Retrofit service is only fetched when a query first runs.
     */
    private val repository: Api by lazy { RetrofitClient.apiService }

    var postQryHireGameSuccess = MutableLiveData<MutableList<IndexQrySelfAccountLabelBean>>()
    var postQryHireGameFail = MutableLiveData<String>()

    /** 专区的游戏标签（value 为游戏 id）：有在售综合商品的游戏 */
    fun postQryHireGame() {
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postIndexQrySelfAccountLabel(map)
            if (data.code == 200) postQryHireGameSuccess.postValue(data.result()) else postQryHireGameFail.postValue(data.message ?: "")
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

    var postIndexQryCompositeGoodsSuccess = MutableLiveData<QryIndexOrderBean>()
    var postIndexQryCompositeGoodsFail = MutableLiveData<String>()

    /**
     * 综合商品列表
     * @param priceSort 1 价格由低到高，2 由高到低，空为不排序
     * @param synthesizeSort 0 不限，1 综合排序，2 最新发布
     * @param minPrice 最低价，0 为不限
     * @param maxPrice 最高价，0 为不限
     */
    fun postIndexQryCompositeGoods(current: Int, gameId: String, priceSort: String, synthesizeSort: String, gameAreaId: String, minPrice: Int, maxPrice: Int) {
        val map = hashMapOf<String, Any>()
        // Paging sends current as given together with a fixed page size of 10, which goes out as
        // the string "10" while current stays an Int.
        map["current"] = current
        map["size"] = "10"
        map["gameId"] = gameId
        map["priceSort"] = priceSort
        map["synthesizeSort"] = synthesizeSort
        map["gameAreaId"] = gameAreaId
        // Both price bounds are always sent, so a caller wanting no limit passes 0 and 0 instead
        // of leaving them out.
        map["minPrice"] = minPrice
        map["maxPrice"] = maxPrice
        launch({
            val data = repository.postIndexQryCompositeGoods(map)
            if (data.code == 200) postIndexQryCompositeGoodsSuccess.postValue(data.result()) else postIndexQryCompositeGoodsFail.postValue(data.message ?: "")
        }, { postIndexQryCompositeGoodsFail.value = "访问错误" }, { postIndexQryCompositeGoodsFail.value = "访问错误" }, false)
    }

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

    /** 区服（页面观察它关闭加载框；区服列表由区服弹框自己请求） */
    var postQryGameSrvSuccess = MutableLiveData<MutableList<QryGameSrvBean>>()

    /**
     * Carries the same QryIndexOrderBean type as postIndexQryCompositeGoodsSuccess, although the
     * two are filled by different endpoints.
     */
    var postQryIndexOrderSuccess = MutableLiveData<QryIndexOrderBean>()
    var postQryIndexOrderFail = MutableLiveData<String>()

    /**
     * 按筛选条件查商品列表
     * @param labelType 商品分类标签
     * @param conFsBeans 筛选条件（为空时不传）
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
        conFsBeans: MutableList<ConFsBean>?,
        selectorPerm: String,
        selectorHire: String
    ) {
        val map = hashMapOf<String, Any>()
        // Unlike postIndexQryCompositeGoods, current arrives here as a String; the map takes Any,
        // so it is sent in whatever form it is given.
        map["current"] = current
        map["size"] = "10"
        map["gameAreaId"] = gameAreaId
        map["gameId"] = gameId
        map["minPrice"] = minPrice
        map["maxPrice"] = maxPrice
        map["synthesizeSort"] = synthesizeSort
        map["labelType"] = labelType
        // The confs key is left out entirely when conFsBeans is null, whereas an empty list is
        // still put under confs.
        if (conFsBeans != null) map["confs"] = conFsBeans
        // selectorPerm and selectorHire are always sent; an empty string is how the caller asks
        // for no limit.
        map["selectorPerm"] = selectorPerm
        map["selectorHire"] = selectorHire
        launch({
            val data = repository.postQryIndexOrder(map)
            if (data.code == 200) postQryIndexOrderSuccess.postValue(data.result()) else postQryIndexOrderFail.postValue(data.message ?: "")
        }, { postQryIndexOrderFail.value = "访问错误" }, { postQryIndexOrderFail.value = "访问错误" }, false)
    }
}
