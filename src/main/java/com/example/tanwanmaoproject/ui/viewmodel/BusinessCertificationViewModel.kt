/*
 * Fetches the package and deposit info for one merchant business type. It publishes the result to
 * postQryMealInfoSuccess, or the server message or 访问错误 to postQryMealInfoFail.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.QryMealInfoBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 商家认证 / 开通业务：套餐与保证金
 */
class BusinessCertificationViewModel : BaseViewModel() {
    private val repository: Api by lazy { RetrofitClient.apiService }

    var postQryMealInfoSuccess = MutableLiveData<QryMealInfoBean>()
    var postQryMealInfoFail = MutableLiveData<String>()

    /**
     * 业务的套餐和保证金
     * @param mealType 1 账号大卖家，2 租号大卖家，3 永久包赔商家，4 综合业务大卖家
     */
    fun postQryMealInfo(mealType: String) {
        // mealType is passed on unchanged; values outside 1–4 reach the server as they are.
        val map = hashMapOf<String, Any>()
        map["mealType"] = mealType
        launch({
            val data = repository.postQryMealInfo(map)
            if (data.code == 200) postQryMealInfoSuccess.postValue(data.result()) else postQryMealInfoFail.postValue(data.message ?: "")
        }, { postQryMealInfoFail.value = "访问错误" }, { postQryMealInfoFail.value = "访问错误" }, false)
    }
}
