/*
 * Requests an STS token from the shared Retrofit API service and reports the outcome through two
 * LiveData fields, one carrying the token on success and one carrying a message on failure.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.StsTokenBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * Content: 规则和库存 ViewModel
 */

class RulesInventoryViewModel : BaseViewModel(){

    // 使用 by lazy 在第一次使用的时候才初始化
    private val repository: Api by lazy { RetrofitClient.apiService }

    //sts-token 成功接口
    var postStsTokenSuccess = MutableLiveData<StsTokenBean?>()

    //sts-token 失败接口
    var postStsTokenFail = MutableLiveData<String>()

    /**
     * 获取sts-token接口
     *
     */
    fun postStsToken() {
        // The map stays empty, so the request sends no parameters.
        val map: MutableMap<String, String> = HashMap()
        launch({
            val data = repository.postStsToken(map)
            // Only code 200 counts as success; any other code goes to the failure LiveData.
            if (data.code == 200) {
                postStsTokenSuccess.postValue(data.result())
            } else {
                // A null message becomes an empty string, so failure observers never receive null.
                postStsTokenFail.postValue(data.message ?: "")
            }
        }, { postStsTokenFail.postValue("访问错误") }, { postStsTokenFail.postValue("访问错误") }, false)
    }
}
