/*
 * Loads one store's product reviews a page at a time: postQryMerGoodsEvaluateRecord sends the
 * store id, page number and a page size of 10. It then posts the paged result on the success
 * LiveData when the code is 200, or the server message (empty if null) on the fail LiveData
 * otherwise. When launch falls back to either error lambda, the fail LiveData is set to the fixed
 * text 访问错误.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.BasePageResult
import com.example.tanwanmaoproject.bean.QryMerGoodsEvaluateRecordBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 店铺商品评价
 */
class StoreProductEvaluationViewModel : BaseViewModel() {
    private val repository: Api by lazy { RetrofitClient.apiService }

    var postQryMerGoodsEvaluateRecordSuccess = MutableLiveData<BasePageResult<MutableList<QryMerGoodsEvaluateRecordBean>>>()
    var postQryMerGoodsEvaluateRecordFail = MutableLiveData<String>()

    /*
     * 获取 店铺商品的评价列表（分页）
     * */
    fun postQryMerGoodsEvaluateRecord(merId: String, current: Int) {
        val map = hashMapOf<String, Any>()
        map["merId"] = merId
        map["current"] = current
        map["size"] = "10"
        launch({
            val data = repository.postQryMerGoodsEvaluateRecord(map)
            if (data.code == 200) postQryMerGoodsEvaluateRecordSuccess.postValue(data.result()) else postQryMerGoodsEvaluateRecordFail.postValue(data.message ?: "")
        }, { postQryMerGoodsEvaluateRecordFail.value = "访问错误" }, { postQryMerGoodsEvaluateRecordFail.value = "访问错误" }, false)
    }
}
