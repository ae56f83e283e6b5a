/*
 * Runs the global search for the results page and loads the filter options used to narrow it. Both
 * requests go through the shared Api inside launch. On code 200 the result goes to the Success
 * LiveData; otherwise the server message, or an empty string, goes to the Fail LiveData. The
 * failure callbacks of launch write 访问错误. The two requests share no state and can run in either
 * order.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.bean.SearchGobleSearchBean
import com.example.tanwanmaoproject.bean.screen.ScreenBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 搜索结果页：全局搜索、筛选条件
 */
class HomeSearchResultsPageViewModel : BaseViewModel() {
    private val repository: Api by lazy { RetrofitClient.apiService }

    var postSearchGobleSearchSuccess = MutableLiveData<SearchGobleSearchBean>()
    var postSearchGobleSearchFail = MutableLiveData<String>()

    /**
     * 全局搜索
     * @param permCoverQry 1 只搜永久包赔商品
     * @param priceSort 1 价格由低到高，2 由高到低，空为不排序
     * @param synthesizeSort 0 不限，1 综合排序，2 最新发布
     * @param actType 商品类型：2/12 成品号，3/11 租号，14 综合商品，其它为全部
     * @param confs 筛选条件（为空时不传）
     */
    fun postSearchGobleSearch(
        current: Int,
        gameAreaId: String,
        gameId: String,
        keyWord: String,
        permCoverQry: String,
        priceSort: String,
        synthesizeSort: String,
        actType: String,
        confs: List<ConFsBean>?,
        selectorPerm: String,
        selectorHire: String
    ) {
        val map = hashMapOf<String, Any>()
        // current is an Int here, while the other list queries send it as a string; size is fixed
        // at 10.
        map["current"] = current
        map["size"] = "10"
        map["gameAreaId"] = gameAreaId
        map["gameId"] = gameId
        map["keyWord"] = keyWord
        // permCoverQry, priceSort and the selectors are strings that are sent even when empty; per
        // the doc comment, an empty value means no filter or no sort.
        map["permCoverQry"] = permCoverQry
        map["priceSort"] = priceSort
        map["synthesizeSort"] = synthesizeSort
        map["actType"] = actType
        // A null confs leaves the key out of the body, while an empty list is still sent as an
        // empty list.
        if (confs != null) map["confs"] = confs
        map["selectorPerm"] = selectorPerm
        map["selectorHire"] = selectorHire
        launch({
            val data = repository.postSearchGobleSearch(map)
            if (data.code == 200) postSearchGobleSearchSuccess.postValue(data.result()) else postSearchGobleSearchFail.postValue(data.message ?: "")
        }, { postSearchGobleSearchFail.value = "访问错误" }, { postSearchGobleSearchFail.value = "访问错误" }, false)
    }

    /** 区服（页面观察它关闭加载框；区服列表由区服弹框自己请求） */
    var postQryGameSrvSuccess = MutableLiveData<MutableList<QryGameSrvBean>>()
    var postQryGameSrvFail = MutableLiveData<String>()

    var postQryGameSelectorSuccess = MutableLiveData<ScreenBean>()
    var postQryGameSelectorFail = MutableLiveData<String>()

    /** 游戏的筛选条件 */
    fun postQryGameSelector(gameId: String) {
        // Same request and body as HomeViewModel.postQryGameSelector, but the results land in this
        // ViewModel's own LiveData.
        val map = hashMapOf<String, Any>()
        map["gameId"] = gameId
        launch({
            val data = repository.postQryGameSelector(map)
            if (data.code == 200) postQryGameSelectorSuccess.postValue(data.result()) else postQryGameSelectorFail.postValue(data.message ?: "")
        }, { postQryGameSelectorFail.value = "访问错误" }, { postQryGameSelectorFail.value = "访问错误" }, false)
    }
}
