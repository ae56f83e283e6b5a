/*
 * Fetches the current account's on-sale and off-sale goods counts and reports the result through
 * two LiveData fields: the parsed counts on success, a message string on failure. A screen
 * observes both and calls postQrySaleOrOffGoodsCount.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.QrySaleOrOffGoodsCountBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

class CommodityManagementViewModel : BaseViewModel() {
    /**
     * Resolved on first access, so the API service is only looked up once a request is made.
     */
    private val repository: Api by lazy { RetrofitClient.apiService }

    //查询当前账号的上架、下架商品数量
    var postQrySaleOrOffGoodsCountSuccess = MutableLiveData<QrySaleOrOffGoodsCountBean>()
    var postQrySaleOrOffGoodsCountFail = MutableLiveData<String>()
    fun postQrySaleOrOffGoodsCount() {
        // The query sends an empty parameter map.
        val paramsMap: HashMap<String, Any> = hashMapOf()
        launch(
            block = {
                val payload = repository.postQrySaleOrOffGoodsCount(paramsMap)
                if (payload.code == 200) {
                    postQrySaleOrOffGoodsCountSuccess.postValue(payload.result())
                } else {
                    postQrySaleOrOffGoodsCountFail.postValue(payload.message ?: "")
                }
            },
            error = {
                postQrySaleOrOffGoodsCountFail.postValue("访问错误")
            },
            complete = {
                postQrySaleOrOffGoodsCountFail.postValue("访问错误")
            },
            false
        )
    }
}
