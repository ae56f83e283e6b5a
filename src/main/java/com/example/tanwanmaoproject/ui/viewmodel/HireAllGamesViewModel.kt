/*
 * Loads the games a user can choose from when putting an account up for rent: the hot games and a
 * page of all rentable games. Each method posts to its Success LiveData on code 200 and the server
 * message to its Fail LiveData otherwise, and the failure callbacks of launch write 访问错误.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.BasePageResult
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 出租选择游戏 ViewModel：热门游戏和可出租的全部游戏
 */
class HireAllGamesViewModel : BaseViewModel() {

    // 使用 by lazy 在第一次使用的时候才初始化
    private val repository: Api by lazy { RetrofitClient.apiService }

    //热门游戏
    var postQryHotGameSuccess = MutableLiveData<MutableList<QryHotGameBean?>>()
    var postQryHotGameFail = MutableLiveData<String>()

    fun postQryHotGame() {
        // The body map is typed String to String, since neither request here sends a non-string
        // value.
        val map: MutableMap<String, String> = HashMap()
        launch({
            val data = repository.postQryHotGame(map)
            if (data.code == 200) {
                // A null result becomes an empty list, and a non-null result is copied into a new
                // mutable list with nullable items to match the LiveData type.
                postQryHotGameSuccess.postValue(data.result()?.toMutableList<QryHotGameBean?>() ?: mutableListOf())
            } else {
                postQryHotGameFail.postValue(data.message ?: "")
            }
        }, { postQryHotGameFail.value = "访问错误" }, { postQryHotGameFail.value = "访问错误" }, false)
    }

    //可出租的游戏（分页）
    var postQryHireGameSuccess = MutableLiveData<BasePageResult<MutableList<QryHotGameBean?>>?>()
    var postQryHireGameFail = MutableLiveData<String>()

    fun postQryHireGame(current: String) {
        val map: MutableMap<String, String> = HashMap()
        map["current"] = current
        // Pages hold 100 games, ten times the size used by the goods lists; current still selects
        // the page.
        map["size"] = "100"
        launch({
            val data = repository.postQryHireGame(map)
            if (data.code == 200) {
                postQryHireGameSuccess.postValue(data.result())
            } else {
                postQryHireGameFail.postValue(data.message ?: "")
            }
        }, { postQryHireGameFail.value = "访问错误" }, { postQryHireGameFail.value = "访问错误" }, false)
    }
}
