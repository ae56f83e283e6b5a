/*
 * Loads the help-center data for the online service screen: the problem categories, the problems
 * in one category, and a paged keyword search. Each request builds a parameter map and calls the
 * shared API service inside BaseViewModel.launch. On code 200 it posts the body to a success
 * LiveData, and on any other code it posts the server message to a fail LiveData. Only the search
 * keeps state between calls: a counter that lets a newer search drop the reply of an older one.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.OnlineServiceTitleBean
import com.example.tanwanmaoproject.bean.QryProblemInfoBean
import com.example.tanwanmaoproject.bean.QryProblemListBean
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 在线客服、常见问题搜索的 ViewModel
 */
class OnlineServiceViewModel : BaseViewModel() {

    /**
     * Created on first access, so constructing the ViewModel does not touch RetrofitClient.
     */
    private val repository by lazy { RetrofitClient.apiService }

    var postQryProblemTitleSuccess = MutableLiveData<MutableList<OnlineServiceTitleBean>>()
    var postQryProblemTitleFail = MutableLiveData<String>()

    /*
     * 常见问题分类
     * */
    fun postQryProblemTitle() {
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postQryProblemTitle(map)
            // A null result is posted as an empty list, so observers of the success field get a
            // list on every 200 reply.
            if (data.code == 200) postQryProblemTitleSuccess.postValue(data.result() ?: mutableListOf()) else postQryProblemTitleFail.postValue(data.message ?: "")
        }, { postQryProblemTitleFail.value = "访问错误" }, { postQryProblemTitleFail.value = "访问错误" }, false)
    }

    var postQryProblemListSuccess = MutableLiveData<MutableList<QryProblemListBean>?>()
    var postQryProblemListFail = MutableLiveData<String>()

    /*
     * 某个分类下的问题 id：分类编号
     * */
    fun postQryProblemList(id: String) {
        val map = hashMapOf<String, Any>()
        map["id"] = id
        launch({
            val data = repository.postQryProblemList(map)
            if (data.code == 200) postQryProblemListSuccess.postValue(data.result()) else postQryProblemListFail.postValue(data.message ?: "")
        }, { postQryProblemListFail.value = "访问错误" }, { postQryProblemListFail.value = "访问错误" }, false)
    }

    var postQryProblemInfoSuccess = MutableLiveData<QryProblemInfoBean>()
    var postQryProblemInfoFail = MutableLiveData<String>()
    /**
     * Counts the searches started; only the newest one's response is still posted.
     */
    private var qryProblemInfoCalls = 0

    /*
     * 搜索问题（分页）：current 页码，keywords 关键字
     * */
    fun postQryProblemInfo(current: String, keywords: String) {
        // Example: typing fires searches 1 and 2; if search 1 answers after search 2 began, its
        // call is 1 but the counter is 2, so its result is dropped.
        val call = ++qryProblemInfoCalls
        val map = hashMapOf<String, Any>()
        map["current"] = current
        map["size"] = 10 //每页数量
        map["keywords"] = keywords
        launch({
            val data = repository.postQryProblemInfo(map)
            if (call != qryProblemInfoCalls) return@launch // a later request has taken its place
            if (data.code == 200) postQryProblemInfoSuccess.postValue(data.result() ?: QryProblemInfoBean()) else postQryProblemInfoFail.postValue(data.message ?: "")
        }, { postQryProblemInfoFail.value = "访问错误" }, { postQryProblemInfoFail.value = "访问错误" }, false)
    }
}
