/*
 * Backs the seller's own goods screens: it pages through the user's published goods and sends
 * take-down, delete and relist actions. It also runs the fee, user-info and detail lookups needed
 * before editing. Every method sends one request through the shared Api inside launch, posting the
 * result on code 200 and the server message otherwise, while the failure callbacks of launch write
 * 访问错误. The list query is the one place with shared state: a call counter lets only the newest
 * list request publish its success or server-error result, so an older response that arrives late
 * cannot replace a newer page.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.QryFeeConfBean
import com.example.tanwanmaoproject.bean.QryMyInfoBean
import com.example.tanwanmaoproject.bean.UserQryPubGoodsDetailBean
import com.example.tanwanmaoproject.bean.UserQrySaleOrOffGoodsBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 我发布的商品（商品管理、在售商品、商品管理搜索）：列表、下架、删除、重新上架、编辑前的查询
 */
class GoodsOnSaleViewModel : BaseViewModel() {
    private val repository: Api by lazy { RetrofitClient.apiService }

    var postUserQrySaleOrOffGoodsSuccess = MutableLiveData<UserQrySaleOrOffGoodsBean?>()
    var postUserQrySaleOrOffGoodsFail = MutableLiveData<String>()
    /**
     * Counts the list requests made by this ViewModel; each call captures the number it sets, and
     * its result is kept only while that number is still the latest.
     */
    private var qrySaleOrOffGoodsCalls = 0

    /*
     * 我发布的商品（分页）qryType："" 全部、"1" 已上架、"2" 已下架、"3" 已售出；keywords 搜索词
     * */
    fun postUserQrySaleOrOffGoods(current: String, qryType: String, keywords: String = "") {
        // Example: calls for tab "1" and then tab "2" take numbers 1 and 2; if the tab "1"
        // response arrives last, its captured 1 no longer equals the counter's 2, and the response
        // is dropped.
        val call = ++qrySaleOrOffGoodsCalls
        val map = hashMapOf<String, Any>()
        map["current"] = current
        map["size"] = "10"
        map["qryType"] = qryType
        // keywords defaults to an empty string, so the plain list screens and the search screen
        // share this call; the empty value is still sent.
        map["keywords"] = keywords
        launch({
            val data = repository.postUserQrySaleOrOffGoods(map)
            if (call != qrySaleOrOffGoodsCalls) return@launch // a later request has taken its place
            // The counter check covers only the request block; the failure callbacks of launch
            // below write 访问错误 for whichever call they belong to.
            if (data.code == 200) postUserQrySaleOrOffGoodsSuccess.postValue(data.result()) else postUserQrySaleOrOffGoodsFail.postValue(data.message ?: "")
        }, { postUserQrySaleOrOffGoodsFail.value = "访问错误" }, { postUserQrySaleOrOffGoodsFail.value = "访问错误" }, false)
    }

    var postQryFeeConfSuccess = MutableLiveData<QryFeeConfBean?>()
    var postQryFeeConfFail = MutableLiveData<String>()

    /*
     * 费用配置（价格明细弹窗用）newPub：0 已发布的商品
     * */
    fun postQryFeeConf(newPub: Int) {
        val map = hashMapOf<String, Any>()
        // Unlike the fee request in ConfirmOrderViewModel, this one sends newPub; 0 asks for the
        // configuration of an already published item.
        map["newPub"] = newPub
        launch({
            val data = repository.postQryFeeConf(map)
            if (data.code == 200) postQryFeeConfSuccess.postValue(data.result()) else postQryFeeConfFail.postValue(data.message ?: "")
        }, { postQryFeeConfFail.value = "访问错误" }, { postQryFeeConfFail.value = "访问错误" }, false)
    }

    /**
     * The LiveData types in this class are nullable, so observers must allow a null value on code
     * 200.
     */
    var postQryMyInfoSuccess = MutableLiveData<QryMyInfoBean?>()
    var postQryMyInfoFail = MutableLiveData<String>()

    /*
     * 当前登录用户信息（是否包赔商家）
     * */
    fun postQryMyInfo() {
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postQryMyInfo(map)
            if (data.code == 200) postQryMyInfoSuccess.postValue(data.result()) else postQryMyInfoFail.postValue(data.message ?: "")
        }, { postQryMyInfoFail.value = "访问错误" }, { postQryMyInfoFail.value = "访问错误" }, false)
    }

    var postUserQryPubGoodsDetailSuccess = MutableLiveData<UserQryPubGoodsDetailBean?>()
    var postUserQryPubGoodsDetailFail = MutableLiveData<String>()

    /*
     * 发布的商品详情（编辑租号前取上号方式）
     * */
    fun postUserQryPubGoodsDetail(goodsId: String) {
        val map = hashMapOf<String, Any>()
        // The goods id goes under the key "id" for the detail and take-down requests, but under
        // "goodsId" for delete and relist; each key must match its endpoint.
        map["id"] = goodsId
        launch({
            val data = repository.postUserQryPubGoodsDetail(map)
            if (data.code == 200) postUserQryPubGoodsDetailSuccess.postValue(data.result()) else postUserQryPubGoodsDetailFail.postValue(data.message ?: "")
        }, { postUserQryPubGoodsDetailFail.value = "访问错误" }, { postUserQryPubGoodsDetailFail.value = "访问错误" }, false)
    }

    var postOffAccRecvSuccess = MutableLiveData<Any>()
    var postOffAccRecvFail = MutableLiveData<String>()

    /*
     * 下架商品
     * */
    fun postOffAccRecv(goodsId: String) {
        val map = hashMapOf<String, Any>()
        // Same "id" key as the detail request; passing a goods that is already off sale is left to
        // the server to answer.
        map["id"] = goodsId
        launch({
            val data = repository.postOffAccRecv(map)
            if (data.code == 200) postOffAccRecvSuccess.postValue(data.result()) else postOffAccRecvFail.postValue(data.message ?: "")
        }, { postOffAccRecvFail.value = "访问错误" }, { postOffAccRecvFail.value = "访问错误" }, false)
    }

    var postUserDelOffGoodsSuccess = MutableLiveData<Any>()
    var postUserDelOffGoodsFail = MutableLiveData<String>()

    /*
     * 删除已下架的商品
     * */
    fun postUserDelOffGoods(goodsId: String) {
        val map = hashMapOf<String, Any>()
        // The key is goodsId here, not id as in postOffAccRecv.
        map["goodsId"] = goodsId
        launch({
            val data = repository.postUserDelOffGoods(map)
            if (data.code == 200) postUserDelOffGoodsSuccess.postValue(data.result()) else postUserDelOffGoodsFail.postValue(data.message ?: "")
        }, { postUserDelOffGoodsFail.value = "访问错误" }, { postUserDelOffGoodsFail.value = "访问错误" }, false)
    }

    var postUserReLineGoodsSuccess = MutableLiveData<Any>()
    var postUserReLineGoodsFail = MutableLiveData<String>()

    /*
     * 重新上架
     * */
    fun postUserReLineGoods(goodsId: String) {
        val map = hashMapOf<String, Any>()
        // Relisting uses the same goodsId key as deletion.
        map["goodsId"] = goodsId
        launch({
            val data = repository.postUserReLineGoods(map)
            if (data.code == 200) postUserReLineGoodsSuccess.postValue(data.result()) else postUserReLineGoodsFail.postValue(data.message ?: "")
        }, { postUserReLineGoodsFail.value = "访问错误" }, { postUserReLineGoodsFail.value = "访问错误" }, false)
    }
}
