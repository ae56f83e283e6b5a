/*
 * Feeds the permanent-compensation zone with three things: hot games for the game menu, the filter
 * options of the chosen game, and a page of goods. Each method puts its arguments in a map and
 * calls the API service within launch. It then posts either the result or the server message to
 * its own success or fail LiveData. Both extra lambdas given to launch write the same fixed text
 * to the fail field. No state is kept between calls, so if list requests overlap, each one posts,
 * and observers end up with whichever posts last.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.bean.QryIndexOrderBean
import com.example.tanwanmaoproject.bean.screen.ScreenBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 永久包赔专区：热门游戏（游戏菜单和搜索框轮播）、筛选条件、包赔商品列表
 */
class PermanentCoverViewModel : BaseViewModel() {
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

    /** 区服（页面只观察失败；区服列表由区服弹框自己请求） */
    var postQryGameSrvFail = MutableLiveData<String>()

    var postQryIndexOrderSuccess = MutableLiveData<QryIndexOrderBean>()
    var postQryIndexOrderFail = MutableLiveData<String>()

    /**
     * 包赔商品列表（permCoverQry 1：只要永久包赔的商品）
     * @param priceSort 1 价格由低到高，2 由高到低，空为不排序
     * @param synthesizeSort 0 不限，1 综合排序，2 最新发布
     * @param labelTable 商品分类标签：2 永久包赔，1 推荐（筛选弹框）
     * @param conFsBeans 筛选条件
     * @param selectorPerm 包赔：1 包赔，0 不包赔，空为不限
     * @param selectorHire 上号方式：0 自动上号，1 好友协助，空为不限
     */
    fun postQryIndexOrder(
        current: String,
        gameAreaId: String,
        gameId: String,
        priceSort: String,
        synthesizeSort: String,
        labelTable: String,
        conFsBeans: MutableList<ConFsBean>,
        selectorPerm: String,
        selectorHire: String
    ) {
        // Page size is fixed at ten and sent as text, like the other paging values here.
        val map = hashMapOf<String, Any>()
        map["current"] = current
        map["size"] = "10"
        map["gameAreaId"] = gameAreaId
        map["gameId"] = gameId
        map["priceSort"] = priceSort
        map["synthesizeSort"] = synthesizeSort
        // The labelTable argument is sent under the key labelType.
        map["labelType"] = labelTable
        // Always 1, so this screen only asks for goods with permanent compensation, whatever the
        // other filters are set to.
        map["permCoverQry"] = "1"
        // The chosen filter conditions go in as a list under confs, next to the two selector
        // strings.
        map["confs"] = conFsBeans
        map["selectorPerm"] = selectorPerm
        map["selectorHire"] = selectorHire
        launch({
            val data = repository.postQryIndexOrder(map)
            if (data.code == 200) postQryIndexOrderSuccess.postValue(data.result()) else postQryIndexOrderFail.postValue(data.message ?: "")
        }, { postQryIndexOrderFail.value = "访问错误" }, { postQryIndexOrderFail.value = "访问错误" }, false)
    }
}
