/*
 * Drives the rent-out publish screen: it checks the platform service rate, fetches an STS token
 * and the game's servers, loads an existing item when editing, and submits the finished listing.
 * Each method sends one request through the shared Api inside launch, posting the result on code
 * 200 and the server message otherwise. The failure callbacks of launch write 访问错误. When editing,
 * postUserQryPubGoodsDetail supplies the item and postHireSubmit sends its goodsId back; per the
 * doc comment, a non-empty goodsId marks an edit.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.HirePubCheckBean
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.bean.StsTokenBean
import com.example.tanwanmaoproject.bean.SubmitSellOrderBean
import com.example.tanwanmaoproject.bean.UserQryPubGoodsDetailBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 出租账号发布 ViewModel
 */
class HirePublishAccountViewModel : BaseViewModel() {

    // 使用 by lazy 在第一次使用的时候才初始化
    private val repository: Api by lazy { RetrofitClient.apiService }

    //出租发布检查（平台服务费率）
    var postHirePubCheckSuccess = MutableLiveData<HirePubCheckBean?>()
    var postHirePubCheckFail = MutableLiveData<String>()

    fun postHirePubCheck() {
        // The check takes no parameters; the service rate comes back in HirePubCheckBean.
        val map: MutableMap<String, String> = HashMap()
        launch({
            val data = repository.postHirePubCheck(map)
            if (data.code == 200) {
                postHirePubCheckSuccess.postValue(data.result())
            } else {
                postHirePubCheckFail.postValue(data.message ?: "")
            }
        }, { postHirePubCheckFail.value = "访问错误" }, { postHirePubCheckFail.value = "访问错误" }, false)
    }

    //sts-token
    var postStsTokenSuccess = MutableLiveData<StsTokenBean?>()
    var postStsTokenFail = MutableLiveData<String>()

    fun postStsToken() {
        // The token request sends an empty body; each call asks for a fresh token result.
        val map: MutableMap<String, String> = HashMap()
        launch({
            val data = repository.postStsToken(map)
            if (data.code == 200) {
                postStsTokenSuccess.postValue(data.result())
            } else {
                postStsTokenFail.postValue(data.message ?: "")
            }
        }, { postStsTokenFail.value = "访问错误" }, { postStsTokenFail.value = "访问错误" }, false)
    }

    //游戏区服
    var postQryGameSrvSuccess = MutableLiveData<List<QryGameSrvBean?>>()
    var postQryGameSrvFail = MutableLiveData<String>()

    fun postQryGameSrv(gameId: String) {
        val map: MutableMap<String, String> = HashMap()
        map["gameId"] = gameId
        launch({
            val data = repository.postQryGameSrv(map)
            if (data.code == 200) {
                // A null result becomes an empty list, so observers always receive a list on code
                // 200.
                postQryGameSrvSuccess.postValue(data.result() ?: listOf())
            } else {
                postQryGameSrvFail.postValue(data.message ?: "")
            }
        }, { postQryGameSrvFail.value = "访问错误" }, { postQryGameSrvFail.value = "访问错误" }, false)
    }

    //编辑时查询已发布的商品
    var postUserQryPubGoodsDetailSuccess = MutableLiveData<UserQryPubGoodsDetailBean>()
    var postUserQryPubGoodsDetailFail = MutableLiveData<String>()

    fun postUserQryPubGoodsDetail(goodsId: String) {
        val map: MutableMap<String, String> = HashMap()
        map["id"] = goodsId
        launch({
            val data = repository.postUserQryPubGoodsDetail(map)
            if (data.code == 200) {
                // When result() gives null, nothing is posted: neither Success nor Fail changes,
                // so a screen waiting on either of them gets no answer.
                data.result()?.let { postUserQryPubGoodsDetailSuccess.postValue(it) }
            } else {
                postUserQryPubGoodsDetailFail.postValue(data.message ?: "")
            }
        }, { postUserQryPubGoodsDetailFail.value = "访问错误" }, { postUserQryPubGoodsDetailFail.value = "访问错误" }, false)
    }

    //发布 / 修改出租账号
    var postHireSubmitSuccess = MutableLiveData<SubmitSellOrderBean?>()
    var postHireSubmitFail = MutableLiveData<String>()

    /**
     * 发布出租账号；myHashMap 为租金设置（startHireLen、price、tenHourPrice、dayHirePrice、weekHirePrice、
     * eveningHirePrice），与其它字段一起提交。goodsId 不为空时为修改。
     * registrationMethod："1" 自动上号，"0" 协助上号
     */
    fun postHireSubmit(
        confs: MutableList<ConFsBean>, myHashMap: HashMap<String?, Any?>, gameAcc: String, gameAreaId: String,
        gameAreaName: String, gameId: String, gamePwd: String, goodsContent: String, goodsTitle: String,
        imgs: String?, goodsId: String, registrationMethod: String
    ) {
        // The body is built in two steps, rent settings first and then the fixed fields, so a
        // fixed field always wins. Example: if myHashMap also held "goodsId" = "7" and goodsId is
        // "9", the body sends "9".
        val map: HashMap<String, Any> = HashMap()
        for ((key, value) in myHashMap) {
            // Entries with a null key or a null value are skipped because the body map accepts
            // neither; a rent price left null is therefore left out instead of being sent as null.
            if (key != null && value != null) {
                map[key] = value
            }
        }
        // confs goes in as the list object itself, not split into separate keys.
        map["confs"] = confs
        map["gameAcc"] = gameAcc
        map["gameAreaId"] = gameAreaId
        map["gameAreaName"] = gameAreaName
        map["gameId"] = gameId
        map["gamePwd"] = gamePwd
        map["goodsContent"] = goodsContent
        map["goodsTitle"] = goodsTitle
        // A null imgs is sent as an empty string, so the key is always present.
        map["imgs"] = imgs ?: ""
        // goodsId is sent even when empty; whether it is empty is what separates a new listing
        // from an edit.
        map["goodsId"] = goodsId
        map["registrationMethod"] = registrationMethod
        launch({
            val data = repository.postHireSubmit(map)
            if (data.code == 200) {
                postHireSubmitSuccess.postValue(data.result())
            } else {
                postHireSubmitFail.postValue(data.message ?: "")
            }
        }, { postHireSubmitFail.value = "访问错误" }, { postHireSubmitFail.value = "访问错误" }, false)
    }
}
