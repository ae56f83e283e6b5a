/*
 * Serves the system and transaction message lists plus the user's own info from one ViewModel.
 * Each call sends its map through the lazily created Retrofit service inside launch. Code 200
 * posts data.result() to the success LiveData, any other code posts the server message or an empty
 * string, and launch's error lambdas set the fixed text 访问错误.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.BasePageResult
import com.example.tanwanmaoproject.bean.QryMyInfoBean
import com.example.tanwanmaoproject.bean.UserQryMsgListRecordBean
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 系统消息、交易消息列表共用的 ViewModel
 */
class TransactionMessageViewModel : BaseViewModel() {

    private val repository by lazy { RetrofitClient.apiService }

    /**
     * Declared with a nullable type, so observers must allow a null value here.
     */
    var postUserQryMsgListSuccess = MutableLiveData<BasePageResult<MutableList<UserQryMsgListRecordBean>>?>()
    var postUserQryMsgListFail = MutableLiveData<String>()

    /*
     * 消息列表（分页）：type "1" 系统消息，"2" 交易消息
     * */
    fun postUserQryMsgList(current: Int, type: String) {
        val map = hashMapOf<String, Any>()
        map["current"] = current
        // Page size goes out as the Int 10 here, where the other ViewModels send the string "10".
        map["size"] = 10 //每页数量
        map["type"] = type
        launch({
            val data = repository.postUserQryMsgList(map)
            if (data.code == 200) postUserQryMsgListSuccess.postValue(data.result()) else postUserQryMsgListFail.postValue(data.message ?: "")
        }, { postUserQryMsgListFail.value = "访问错误" }, { postUserQryMsgListFail.value = "访问错误" }, false)
    }

    /**
     * Nullable like the message list LiveData, so the observer must check for null before reading
     * the verification fields.
     */
    var postQryMyInfoSuccess = MutableLiveData<QryMyInfoBean?>()
    var postQryMyInfoFail = MutableLiveData<String>()

    /*
     * 我的信息（真人认证状态、失败原因、失败步骤）
     * */
    fun postQryMyInfo() {
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postQryMyInfo(map)
            if (data.code == 200) postQryMyInfoSuccess.postValue(data.result()) else postQryMyInfoFail.postValue(data.message ?: "")
        }, { postQryMyInfoFail.value = "访问错误" }, { postQryMyInfoFail.value = "访问错误" }, false)
    }
}
