/*
 * Loads hot games and paged game lists. postQryAllGame and postSellQrySellGame both publish to
 * postQryAllGameSuccess and postQryAllGameFail, so an observer cannot tell which request produced
 * a page and sees whichever reply arrives last. Each call posts result() on code 200 and otherwise
 * the server message, an empty string, or 访问错误 from the fallbacks.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.BasePageResult
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 全部游戏：热门游戏 + 按字母分组的全部游戏。
 * 可卖号游戏（sellQrySellGame）和全部游戏是同一种分页结果，都交给 postQryAllGameSuccess 显示
 */
class AllGamesViewModel : BaseViewModel() {
    private val repository: Api by lazy { RetrofitClient.apiService }

    var postQryHotGameSuccess = MutableLiveData<MutableList<QryHotGameBean>>()
    var postQryHotGameFail = MutableLiveData<String>()

    /** 热门游戏 type：1 自营商家 */
    fun postQryHotGame(type: String = "") {
        val map = hashMapOf<String, Any>()
        // With the default, type is still sent as a key with an empty value.
        map["type"] = type
        launch({
            val data = repository.postQryHotGame(map)
            if (data.code == 200) postQryHotGameSuccess.postValue(data.result()) else postQryHotGameFail.postValue(data.message ?: "")
        }, { postQryHotGameFail.value = "访问错误" }, { postQryHotGameFail.value = "访问错误" }, false)
    }

    var postQryAllGameSuccess = MutableLiveData<BasePageResult<MutableList<QryHotGameBean>>>()
    var postQryAllGameFail = MutableLiveData<String>()

    /** 全部游戏 type：1 自营商家 */
    fun postQryAllGame(current: String, type: String = "") {
        val map = hashMapOf<String, Any>()
        map["current"] = current
        // The size is the string "100", not an Int as in the after-sales list.
        map["size"] = "100"
        map["type"] = type
        launch({
            val data = repository.postQryAllGame(map)
            if (data.code == 200) postQryAllGameSuccess.postValue(data.result()) else postQryAllGameFail.postValue(data.message ?: "")
        }, { postQryAllGameFail.value = "访问错误" }, { postQryAllGameFail.value = "访问错误" }, false)
    }

    /** 可以卖号的游戏，结果同全部游戏 */
    fun postSellQrySellGame(current: String) {
        val map = hashMapOf<String, Any>()
        map["current"] = current
        map["size"] = "100"
        launch({
            // Sends no type, so this list is never filtered the way the other two can be.
            val data = repository.postSellQrySellGame(map)
            if (data.code == 200) postQryAllGameSuccess.postValue(data.result()) else postQryAllGameFail.postValue(data.message ?: "")
        }, { postQryAllGameFail.value = "访问错误" }, { postQryAllGameFail.value = "访问错误" }, false)
    }
}
