/*
 * Fetches the hot search words for the search page with one empty-body request. It posts the list
 * on code 200 and otherwise posts the server message, or an empty string; the failure callbacks of
 * launch write 访问错误.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.QryHotSearchBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 搜索页：热门搜索词
 */
class HomeSearchPageViewModel : BaseViewModel() {
    private val repository: Api by lazy { RetrofitClient.apiService }

    var postQryHotSearchSuccess = MutableLiveData<MutableList<QryHotSearchBean?>?>()
    var postQryHotSearchFail = MutableLiveData<String>()

    /** 热门搜索词 */
    fun postQryHotSearch() {
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postQryHotSearch(map)
            // toMutableList runs only when result() is non-null, so a null result is posted as
            // null and observers must allow it.
            if (data.code == 200) postQryHotSearchSuccess.postValue(data.result()?.toMutableList()) else postQryHotSearchFail.postValue(data.message ?: "")
        }, { postQryHotSearchFail.value = "访问错误" }, { postQryHotSearchFail.value = "访问错误" }, false)
    }
}
