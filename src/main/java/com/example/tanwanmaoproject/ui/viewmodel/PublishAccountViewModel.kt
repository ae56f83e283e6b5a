/*
 * Drives the sell-account flow. It can load an existing listing for editing, fetch an upload
 * token, and look up game servers, fee plans and a game's base fields. It can then submit a new
 * listing, update one, or publish a merchant item with stock. Every request runs in
 * BaseViewModel.launch and answers through a success and fail LiveData pair: code 200 posts
 * data.result(), other codes post the server message, and both extra lambdas given to launch write
 * a fixed error text. Submit and update share one map builder, sellMap, so both send the same
 * listing fields; they differ only in endpoint and in the area name the update adds. No request
 * here depends on another, so the page decides the order.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.QryFeeConfBean
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.bean.SpecBean
import com.example.tanwanmaoproject.bean.StsTokenBean
import com.example.tanwanmaoproject.bean.SubmitSellOrderBean
import com.example.tanwanmaoproject.bean.UserQryPubGoodsDetailBean
import com.example.tanwanmaoproject.bean.screen.ScreenBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 出售账号（发布第一步、第二步）、基本参数、综合商品发布 ViewModel
 */
class PublishAccountViewModel : BaseViewModel() {

    // 使用 by lazy 在第一次使用的时候才初始化
    private val repository: Api by lazy { RetrofitClient.apiService }

    //编辑时查询已发布的商品
    var postUserQryPubGoodsDetailSuccess = MutableLiveData<UserQryPubGoodsDetailBean?>()
    var postUserQryPubGoodsDetailFail = MutableLiveData<String>()

    /**
     * 查询自己发布的商品（编辑回填）
     */
    fun postUserQryPubGoodsDetail(goodsId: String) {
        // Only the listing id is sent; the map is typed String to String because every value here
        // is text.
        val map: MutableMap<String, String> = HashMap()
        map["id"] = goodsId
        launch({
            val data = repository.postUserQryPubGoodsDetail(map)
            if (data.code == 200) {
                // Posted as is into a nullable LiveData, so a 200 reply without a body reaches
                // observers as null.
                postUserQryPubGoodsDetailSuccess.postValue(data.result())
            } else {
                postUserQryPubGoodsDetailFail.postValue(data.message ?: "")
            }
        }, { postUserQryPubGoodsDetailFail.value = "访问错误" }, { postUserQryPubGoodsDetailFail.value = "访问错误" }, false)
    }

    //sts-token
    var postStsTokenSuccess = MutableLiveData<StsTokenBean?>()
    var postStsTokenFail = MutableLiveData<String>()

    /**
     * 获取上传图片用的 sts-token
     */
    fun postStsToken() {
        // Sent empty: the token request takes no parameters from the page.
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
    var postQryGameSrvSuccess = MutableLiveData<MutableList<QryGameSrvBean?>>()
    var postQryGameSrvFail = MutableLiveData<String>()

    /**
     * 查询游戏区服
     */
    fun postQryGameSrv(gameId: String) {
        val map: MutableMap<String, String> = HashMap()
        map["gameId"] = gameId
        launch({
            val data = repository.postQryGameSrv(map)
            if (data.code == 200) {
                // The list is copied into a MutableList with nullable elements to match the
                // LiveData type. A null result becomes an empty list, so observers get a list on
                // every 200 reply.
                postQryGameSrvSuccess.postValue(data.result()?.toMutableList<QryGameSrvBean?>() ?: mutableListOf())
            } else {
                postQryGameSrvFail.postValue(data.message ?: "")
            }
        }, { postQryGameSrvFail.value = "访问错误" }, { postQryGameSrvFail.value = "访问错误" }, false)
    }

    //费用配置
    var postQryFeeConfSuccess = MutableLiveData<QryFeeConfBean?>()
    var postQryFeeConfFail = MutableLiveData<String>()

    /**
     * 查询费用配置（包赔方案）；newPub 1 新版发布，0 旧版
     */
    fun postQryFeeConf(newPub: Int) {
        // Typed with Any values because newPub is sent as a number, not text.
        val map: MutableMap<String, Any> = HashMap()
        map["newPub"] = newPub
        launch({
            val data = repository.postQryFeeConf(map)
            if (data.code == 200) {
                postQryFeeConfSuccess.postValue(data.result())
            } else {
                postQryFeeConfFail.postValue(data.message ?: "")
            }
        }, { postQryFeeConfFail.value = "访问错误" }, { postQryFeeConfFail.value = "访问错误" }, false)
    }

    //发布出售
    var postSubmitSellOrderSuccess = MutableLiveData<SubmitSellOrderBean?>()
    var postSubmitSellOrderFail = MutableLiveData<String>()

    /**
     * 发布出售的账号
     */
    fun postSubmitSellOrder(
        goodsTitle: String, goodsContent: String, gameId: String, gameAreaId: String,
        confs: MutableList<ConFsBean>, gameAcc: String, gamePwd: String, price: String,
        pushAddress: String, imgs: String, permCoverId: String, selectPer: String, goodsId: String,
        connectMobile: String, connectQq: String, connectWx: String, tradeStartTime: String,
        tradeEndTime: String, sincereSell: Boolean
    ) {
        // All listing fields go through sellMap, so a field added there reaches both submit and
        // update.
        val map = sellMap(
            goodsTitle, goodsContent, gameId, gameAreaId, confs, gameAcc, gamePwd, price, pushAddress, imgs,
            permCoverId, selectPer, goodsId, connectMobile, connectQq, connectWx, tradeStartTime, tradeEndTime,
            sincereSell
        )
        launch({
            val data = repository.postSubmitSellOrder(map)
            if (data.code == 200) {
                // The SubmitSellOrderBean is posted as is and may be null when the reply has no
                // body; the nullable LiveData type allows this.
                postSubmitSellOrderSuccess.postValue(data.result())
            } else {
                postSubmitSellOrderFail.postValue(data.message ?: "")
            }
        }, { postSubmitSellOrderFail.value = "访问错误" }, { postSubmitSellOrderFail.value = "访问错误" }, false)
    }

    //修改已发布的商品
    var postUserUpdatePubGoodsSuccess = MutableLiveData<Any>()
    var postUserUpdatePubGoodsFail = MutableLiveData<String>()

    /**
     * 修改已发布的出售账号
     */
    fun postUserUpdatePubGoods(
        goodsTitle: String, goodsContent: String, gameId: String, gameAreaId: String, gameAreaName: String,
        confs: MutableList<ConFsBean>, gameAcc: String, gamePwd: String, price: String,
        pushAddress: String, imgs: String, permCoverId: String, selectPer: String, goodsId: String,
        connectMobile: String, connectQq: String, connectWx: String, tradeStartTime: String,
        tradeEndTime: String, sincereSell: Boolean
    ) {
        // Same builder as submit; the returned HashMap is mutable, which lets the next line add
        // one more key.
        val map = sellMap(
            goodsTitle, goodsContent, gameId, gameAreaId, confs, gameAcc, gamePwd, price, pushAddress, imgs,
            permCoverId, selectPer, goodsId, connectMobile, connectQq, connectWx, tradeStartTime, tradeEndTime,
            sincereSell
        )
        // Only the update carries the area name; it is added after sellMap so the shared fields
        // stay identical for both calls.
        map["gameAreaName"] = gameAreaName
        launch({
            val data = repository.postUserUpdatePubGoods(map)
            if (data.code == 200) {
                // The success LiveData holds Any, so a null result is posted as an empty string
                // and observers always receive a value on success.
                postUserUpdatePubGoodsSuccess.postValue(data.result() ?: "")
            } else {
                postUserUpdatePubGoodsFail.postValue(data.message ?: "")
            }
        }, { postUserUpdatePubGoodsFail.value = "访问错误" }, { postUserUpdatePubGoodsFail.value = "访问错误" }, false)
    }

    /**
     * Builds the body shared by submit and update. Each argument becomes one entry under its own
     * name, confs stays a list, and sincereSell becomes a number. Example: sincereSell true is
     * sent as 1 and false as 0; every other value, including empty strings, is sent as given.
     */
    private fun sellMap(
        goodsTitle: String, goodsContent: String, gameId: String, gameAreaId: String,
        confs: MutableList<ConFsBean>, gameAcc: String, gamePwd: String, price: String,
        pushAddress: String, imgs: String, permCoverId: String, selectPer: String, goodsId: String,
        connectMobile: String, connectQq: String, connectWx: String, tradeStartTime: String,
        tradeEndTime: String, sincereSell: Boolean
    ): HashMap<String, Any> = hashMapOf(
        "goodsTitle" to goodsTitle,
        "goodsContent" to goodsContent,
        "gameId" to gameId,
        "gameAreaId" to gameAreaId,
        "confs" to confs,
        "gameAcc" to gameAcc,
        "gamePwd" to gamePwd,
        "price" to price,
        "pushAddress" to pushAddress,
        "imgs" to imgs,
        "permCoverId" to permCoverId,
        "selectPer" to selectPer,
        "goodsId" to goodsId,
        "connectMobile" to connectMobile,
        "connectQq" to connectQq,
        "connectWx" to connectWx,
        "tradeStartTime" to tradeStartTime,
        "tradeEndTime" to tradeEndTime,
        "sincereSell" to if (sincereSell) 1 else 0
    )

    //游戏的基本参数（发布时填写的字段）
    var postQryGameSelectorSuccess = MutableLiveData<ScreenBean?>()
    var postQryGameSelectorFail = MutableLiveData<String>()

    /**
     * 查询游戏的基本参数字段
     */
    fun postQryGameSelector(gameId: String) {
        // Same endpoint as the filter lookup on the zone screens; here the ScreenBean is observed
        // as the fields to fill in when publishing.
        val map: MutableMap<String, String> = HashMap()
        map["gameId"] = gameId
        launch({
            val data = repository.postQryGameSelector(map)
            if (data.code == 200) {
                postQryGameSelectorSuccess.postValue(data.result())
            } else {
                postQryGameSelectorFail.postValue(data.message ?: "")
            }
        }, { postQryGameSelectorFail.value = "访问错误" }, { postQryGameSelectorFail.value = "访问错误" }, false)
    }

    //综合商品发布 / 修改
    var postMerPubGoodsSuccess = MutableLiveData<SubmitSellOrderBean?>()
    var postMerPubGoodsFail = MutableLiveData<String>()

    /**
     * 发布综合商品（大卖家）；goodsId 不为空时修改该商品。
     * stockType 0 单规格（stock 库存），1 多规格（spec 各规格）
     */
    fun postMerPubGoods(
        goodsTitle: String, goodsContent: String, gameId: String, gameAreaId: String, price: String,
        imgs: String, stockType: Int, stock: Int, spec: MutableList<SpecBean>, goodsId: String
    ) {
        // Every key is always present. stock and spec are both sent whatever stockType is, and
        // goodsId is sent even when empty, which the doc comment above treats as a new item.
        val map: HashMap<String, Any> = hashMapOf(
            "goodsTitle" to goodsTitle,
            "goodsContent" to goodsContent,
            "gameId" to gameId,
            "gameAreaId" to gameAreaId,
            "price" to price,
            "imgs" to imgs,
            "stockType" to stockType,
            "stock" to stock,
            "spec" to spec,
            "goodsId" to goodsId
        )
        launch({
            // Uses its own endpoint and map instead of sellMap, so none of the account, password,
            // contact or trade-time fields are sent for merchant items.
            val data = repository.postMerPubGoods(map)
            if (data.code == 200) {
                postMerPubGoodsSuccess.postValue(data.result())
            } else {
                postMerPubGoodsFail.postValue(data.message ?: "")
            }
        }, { postMerPubGoodsFail.value = "访问错误" }, { postMerPubGoodsFail.value = "访问错误" }, false)
    }
}
