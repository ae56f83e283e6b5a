/*
 * Loads the home screen: hot games, the live deal feed, the banner, a game's category labels,
 * servers and filter options, and the paged goods list. Each method builds its body map and calls
 * the shared Api inside launch. On code 200 it posts the unwrapped result to its Success LiveData;
 * otherwise it posts the server message, or an empty string, to its Fail LiveData, and the failure
 * callbacks of launch write 访问错误. The methods keep no shared state beyond the lazy repository.
 * Dialogs that create their own instance through the no-argument constructor get separate LiveData
 * from the screen's instance.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.IndexQryIndexLabelBean
import com.example.tanwanmaoproject.bean.QryBannerBean
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.bean.QryIndexOrderBean
import com.example.tanwanmaoproject.bean.QryRealTimeDataBean
import com.example.tanwanmaoproject.bean.screen.ScreenBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 首页：热门游戏、成交播报、轮播图、分类标签、商品列表、区服、筛选条件。
 * 区服和商品类型弹框也直接 new 一个来用（无参构造）
 */
class HomeViewModel : BaseViewModel() {
    /**
     * Created lazily on first use; every request below reads this one instance.
     */
    private val repository: Api by lazy { RetrofitClient.apiService }

    /**
     * Each Success LiveData keeps only the latest value; calling the same method again, for
     * example after a game switch, replaces what observers see.
     */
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

    var postQryRealTimeDataSuccess = MutableLiveData<MutableList<QryRealTimeDataBean>>()
    var postQryRealTimeDataFail = MutableLiveData<String>()

    /** 成交播报 */
    fun postQryRealTimeData() {
        // The deal feed takes no parameters, so each call sends an empty body.
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postQryRealTimeData(map)
            if (data.code == 200) postQryRealTimeDataSuccess.postValue(data.result()) else postQryRealTimeDataFail.postValue(data.message ?: "")
        }, { postQryRealTimeDataFail.value = "访问错误" }, { postQryRealTimeDataFail.value = "访问错误" }, false)
    }

    var postQryBannerSuccess = MutableLiveData<MutableList<QryBannerBean>>()
    var postQryBannerFail = MutableLiveData<String>()

    /** 轮播图 type：0 首页 */
    fun postQryBanner(type: String) {
        // type is sent as given; per the doc comment, 0 selects the home-page banners.
        val map = hashMapOf<String, Any>()
        map["type"] = type
        launch({
            val data = repository.postQryBanner(map)
            if (data.code == 200) postQryBannerSuccess.postValue(data.result()) else postQryBannerFail.postValue(data.message ?: "")
        }, { postQryBannerFail.value = "访问错误" }, { postQryBannerFail.value = "访问错误" }, false)
    }

    var postIndexQryIndexLabelSuccess = MutableLiveData<MutableList<IndexQryIndexLabelBean>>()
    var postIndexQryIndexLabelFail = MutableLiveData<String>()

    /** 游戏的商品分类标签 */
    fun postIndexQryIndexLabel(gameId: String) {
        // Labels are requested for one gameId at a time; the chosen label's value is what
        // postQryIndexOrder later sends as labelType.
        val map = hashMapOf<String, Any>()
        map["gameId"] = gameId
        launch({
            val data = repository.postIndexQryIndexLabel(map)
            if (data.code == 200) postIndexQryIndexLabelSuccess.postValue(data.result()) else postIndexQryIndexLabelFail.postValue(data.message ?: "")
        }, { postIndexQryIndexLabelFail.value = "访问错误" }, { postIndexQryIndexLabelFail.value = "访问错误" }, false)
    }

    var postQryIndexOrderSuccess = MutableLiveData<QryIndexOrderBean>()
    var postQryIndexOrderFail = MutableLiveData<String>()

    /**
     * 首页商品列表
     * @param qryType 1 成品号 2 租号
     * @param synthesizeSort 综合排序：""/0 不限，1 综合排序，2 最新发布
     * @param labelType 分类标签的 value
     * @param confs 筛选条件（为空时不传）
     * @param selectorPerm 包赔：1 包赔，0 不包赔，空为不限
     * @param selectorHire 上号方式：0 自动上号，1 好友协助，空为不限
     */
    fun postQryIndexOrder(
        current: String,
        gameAreaId: String,
        gameId: String,
        minPrice: Int,
        maxPrice: Int,
        qryType: String,
        synthesizeSort: String,
        labelType: String,
        confs: MutableList<ConFsBean>?,
        selectorPerm: String,
        selectorHire: String
    ) {
        val map = hashMapOf<String, Any>()
        map["current"] = current
        // Page size is fixed at 10 and current selects the page, so "3" asks for items 21 to 30.
        map["size"] = "10"
        map["gameAreaId"] = gameAreaId
        map["gameId"] = gameId
        map["minPrice"] = minPrice
        map["maxPrice"] = maxPrice
        // qryType is what sets this body apart from the list query in GameHomepageViewModel, which
        // sends no qryType; 1 lists finished accounts and 2 lists rentals.
        map["qryType"] = qryType
        map["synthesizeSort"] = synthesizeSort
        map["labelType"] = labelType
        // A null confs leaves the key out of the body, whereas GameHomepageViewModel always sends
        // confs.
        if (confs != null) map["confs"] = confs
        map["selectorPerm"] = selectorPerm
        map["selectorHire"] = selectorHire
        launch({
            val data = repository.postQryIndexOrder(map)
            if (data.code == 200) postQryIndexOrderSuccess.postValue(data.result()) else postQryIndexOrderFail.postValue(data.message ?: "")
        }, { postQryIndexOrderFail.value = "访问错误" }, { postQryIndexOrderFail.value = "访问错误" }, false)
    }

    var postQryGameSrvSuccess = MutableLiveData<MutableList<QryGameSrvBean>>()
    var postQryGameSrvFail = MutableLiveData<String>()

    /** 游戏区服 */
    fun postQryGameSrv(gameId: String) {
        // Servers are fetched per gameId; the result is a flat list of QryGameSrvBean.
        val map = hashMapOf<String, Any>()
        map["gameId"] = gameId
        launch({
            val data = repository.postQryGameSrv(map)
            // The result is posted as returned, with no null fallback, unlike
            // HirePublishAccountViewModel, which replaces a null list with an empty one.
            if (data.code == 200) postQryGameSrvSuccess.postValue(data.result()) else postQryGameSrvFail.postValue(data.message ?: "")
        }, { postQryGameSrvFail.value = "访问错误" }, { postQryGameSrvFail.value = "访问错误" }, false)
    }

    var postQryGameSelectorSuccess = MutableLiveData<ScreenBean>()
    var postQryGameSelectorFail = MutableLiveData<String>()

    /** 游戏的筛选条件 */
    fun postQryGameSelector(gameId: String) {
        // Filter options for the given game; GameHomepageViewModel and
        // HomeSearchResultsPageViewModel send the same body.
        val map = hashMapOf<String, Any>()
        map["gameId"] = gameId
        launch({
            val data = repository.postQryGameSelector(map)
            if (data.code == 200) postQryGameSelectorSuccess.postValue(data.result()) else postQryGameSelectorFail.postValue(data.message ?: "")
        }, { postQryGameSelectorFail.value = "访问错误" }, { postQryGameSelectorFail.value = "访问错误" }, false)
    }
}
