/*
 * Searches stores by keyword one page at a time and publishes either the page result or an error
 * message through two LiveData fields.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.BasePageResult
import com.example.tanwanmaoproject.bean.IndexSearchMerBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

class SearchStoreViewModel : BaseViewModel() {
    private val repository: Api by lazy { RetrofitClient.apiService }
    var postIndexSearchMerSuccess = MutableLiveData<BasePageResult<MutableList<IndexSearchMerBean>>>()
    var postIndexSearchMerFail = MutableLiveData<String>()

    /*
 * 获取 搜索店铺列表
 * */
    fun postIndexSearchMer(current: Int, keyWord: String) {
        val map = HashMap<String, Any>()
        map["current"] = current
        // size is sent as the string "10" while current stays an Int; because the map holds Any,
        // both values reach the API call with their types unchanged.
        map["size"] = "10"
        map["keyWord"] = keyWord
        launch({
            val bean = repository.postIndexSearchMer(map)
            // Only code 200 counts as success; any other code posts the server message, or an
            // empty string when that message is null.
            if (bean.code == 200) {
                postIndexSearchMerSuccess.postValue(bean.result())
            } else {
                postIndexSearchMerFail.postValue(bean.message ?: "")
            }
        }, {
            postIndexSearchMerFail.value = "访问错误"
        }, {
            postIndexSearchMerFail.value = "访问错误"
        }, false)
    }
}
