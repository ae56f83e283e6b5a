/*
 * Wraps four after-sales endpoints. Each builds a parameter map, runs the call through launch and
 * publishes to its own success/fail LiveData pair. A reply with code 200 posts result(), any other
 * code posts the server message or an empty string, and both fallback lambdas passed to launch set
 * the fixed text 访问错误. Each holder keeps only its latest value, so a repeated call replaces the
 * earlier result.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.BasePageResult
import com.example.tanwanmaoproject.bean.OrderQryAfsaleDetailBean
import com.example.tanwanmaoproject.bean.OrderQryAfsaleTalkRecordBean
import com.example.tanwanmaoproject.bean.OrderQryBuyAfsaleListRecordBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 售后：售后订单列表、售后详情、协商记录、提交协商
 */
class AfterSalesViewModel : BaseViewModel() {
    /**
     * Created on first use and shared by every method of this instance.
     */
    private val repository: Api by lazy { RetrofitClient.apiService }

    /**
     * The payload type is nullable, so observers need to handle a null page from a 200 reply.
     */
    var postOrderQryBuyAfsaleListSuccess = MutableLiveData<BasePageResult<MutableList<OrderQryBuyAfsaleListRecordBean>>?>()
    var postOrderQryBuyAfsaleListFail = MutableLiveData<String>()

    /*
     * 售后订单（分页）type："1" 我买到的、"2" 我卖出的
     * */
    fun postOrderQryBuyAfsaleList(current: Int, type: String) {
        val map = hashMapOf<String, Any>()
        map["current"] = current
        // The page size is fixed at 10 and sent as an Int, so callers only step current.
        map["size"] = 10
        map["type"] = type
        launch({
            val data = repository.postOrderQryBuyAfsaleList(map)
            // Server replies use postValue, which may be called from a background thread; the
            // fallbacks assign value directly.
            if (data.code == 200) postOrderQryBuyAfsaleListSuccess.postValue(data.result()) else postOrderQryBuyAfsaleListFail.postValue(data.message ?: "")
        }, { postOrderQryBuyAfsaleListFail.value = "访问错误" }, { postOrderQryBuyAfsaleListFail.value = "访问错误" }, false)
    }

    /**
     * Also nullable; a 200 reply without data reaches observers as null.
     */
    var postOrderQryAfsaleDetailSuccess = MutableLiveData<OrderQryAfsaleDetailBean?>()
    var postOrderQryAfsaleDetailFail = MutableLiveData<String>()

    /*
     * 售后详情 id（订单 payId）
     * */
    fun postOrderQryAfsaleDetail(id: String) {
        val map = hashMapOf<String, Any>()
        map["id"] = id
        launch({
            val data = repository.postOrderQryAfsaleDetail(map)
            if (data.code == 200) postOrderQryAfsaleDetailSuccess.postValue(data.result()) else postOrderQryAfsaleDetailFail.postValue(data.message ?: "")
        }, { postOrderQryAfsaleDetailFail.value = "访问错误" }, { postOrderQryAfsaleDetailFail.value = "访问错误" }, false)
    }

    /**
     * A nullable list: observers receive null rather than an empty list when result() gives
     * nothing.
     */
    var postOrderQryAfsaleTalkRecordSuccess = MutableLiveData<MutableList<OrderQryAfsaleTalkRecordBean>?>()
    var postOrderQryAfsaleTalkRecordFail = MutableLiveData<String>()

    /*
     * 售后协商记录 id
     * */
    fun postOrderQryAfsaleTalkRecord(id: String) {
        val map = hashMapOf<String, Any>()
        map["id"] = id
        launch({
            val data = repository.postOrderQryAfsaleTalkRecord(map)
            if (data.code == 200) postOrderQryAfsaleTalkRecordSuccess.postValue(data.result()) else postOrderQryAfsaleTalkRecordFail.postValue(data.message ?: "")
        }, { postOrderQryAfsaleTalkRecordFail.value = "访问错误" }, { postOrderQryAfsaleTalkRecordFail.value = "访问错误" }, false)
    }

    /**
     * Non-null Any: observers treat any emission as a successful submit.
     */
    var postOrderAfsaleSubmitTalkSuccess = MutableLiveData<Any>()
    var postOrderAfsaleSubmitTalkFail = MutableLiveData<String>()

    /*
     * 提交协商说明 id, submitDesc
     * */
    fun postOrderAfsaleSubmitTalk(id: String, submitDesc: String) {
        val map = hashMapOf<String, Any>()
        map["id"] = id
        // The description is sent as given, with no trimming or empty check here.
        map["submitDesc"] = submitDesc
        launch({
            val data = repository.postOrderAfsaleSubmitTalk(map)
            if (data.code == 200) postOrderAfsaleSubmitTalkSuccess.postValue(data.result()) else postOrderAfsaleSubmitTalkFail.postValue(data.message ?: "")
        }, { postOrderAfsaleSubmitTalkFail.value = "访问错误" }, { postOrderAfsaleSubmitTalkFail.value = "访问错误" }, false)
    }
}
