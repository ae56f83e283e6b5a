/*
 * Holds every request of the cashier screen. Channels, system config and the user centre supply
 * the page data; four pay methods start a purchase, hire, sincere-sell or recharge order;
 * postQryPayResult reads the outcome and postRebackPayResult reports an unfinished payment. Each
 * method fills a map, runs it through launch and posts to its own success/fail LiveData: result()
 * on 200, the server message otherwise, 访问错误 from both fallbacks. In the first three pay methods
 * isSaleOrder and orderId default to isPayAgain and againPayId, and only the former two are sent.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.CommonQrySysConfigBean
import com.example.tanwanmaoproject.bean.OrderPayBean
import com.example.tanwanmaoproject.bean.PayChannelBean
import com.example.tanwanmaoproject.bean.QryPayResultBean
import com.example.tanwanmaoproject.bean.QryUserCenterBean
import com.example.tanwanmaoproject.bean.SellQryOrderIdBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 收银台：支付渠道、系统配置、余额，按订单类型发起支付（购买、租号、诚心卖、充值），查询/回报支付结果
 */
class CashierViewModel : BaseViewModel() {
    /**
     * Created lazily on first use and shared by all the requests below.
     */
    private val repository: Api by lazy { RetrofitClient.apiService }

    /**
     * Elements are nullable, so observers need to skip null channels.
     */
    var postQrySupportChannelSuccess = MutableLiveData<MutableList<PayChannelBean?>>()
    var postQrySupportChannelFail = MutableLiveData<String>()

    /*
     * 支持的支付渠道
     * */
    fun postQrySupportChannel() {
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postQrySupportChannel(map)
            if (data.code == 200) {
                postQrySupportChannelSuccess.postValue(data.result())
            } else {
                postQrySupportChannelFail.postValue(data.message ?: "")
            }
        }, {
            postQrySupportChannelFail.value = "访问错误"
        }, {
            postQrySupportChannelFail.value = "访问错误"
        }, false)
    }

    /**
     * Carries the flags the page reads, such as whether the balance option shows.
     */
    var postCommonQrySysConfigSuccess = MutableLiveData<CommonQrySysConfigBean>()
    var postCommonQrySysConfigFail = MutableLiveData<String>()

    /*
     * 系统配置（是否显示余额、官方客服二维码）
     * */
    fun postCommonQrySysConfig() {
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postCommonQrySysConfig(map)
            if (data.code == 200) {
                postCommonQrySysConfigSuccess.postValue(data.result())
            } else {
                postCommonQrySysConfigFail.postValue(data.message ?: "")
            }
        }, {
            postCommonQrySysConfigFail.value = "访问错误"
        }, {
            postCommonQrySysConfigFail.value = "访问错误"
        }, false)
    }

    /**
     * Read for the balance shown next to the balance-pay option.
     */
    var postQryUserCenterSuccess = MutableLiveData<QryUserCenterBean>()
    var postQryUserCenterFail = MutableLiveData<String>()

    /*
     * 用户中心（余额）
     * */
    fun postQryUserCenter() {
        val map = hashMapOf<String, Any>()
        launch({
            val data = repository.postQryUserCenter(map)
            if (data.code == 200) {
                postQryUserCenterSuccess.postValue(data.result())
            } else {
                postQryUserCenterFail.postValue(data.message ?: "")
            }
        }, {
            postQryUserCenterFail.value = "访问错误"
        }, {
            postQryUserCenterFail.value = "访问错误"
        }, false)
    }

    /**
     * The hire, sincere-sell and recharge calls return the same OrderPayBean type but post to
     * their own holders.
     */
    var postOrderPaySuccess = MutableLiveData<OrderPayBean>()
    var postOrderPayFail = MutableLiveData<String>()

    /*
     * 购买支付：buyPerm 所选保障服务 id，payType 平台，paySubType 渠道，balancePay "1" 余额支付；
     * 重新支付时 isPayAgain 1 + againPayId；规格商品带 specId、bayStoke（购买数量）。
     * 旧收银台以 isSaleOrder / orderId / num 传同样的值
     * */
    fun postOrderPay(
        buyPerm: String = "",
        goodsId: String = "",
        payType: String = "",
        paySubType: String = "",
        balancePay: String = "",
        againPayId: String = "",
        isPayAgain: Int = 0,
        specId: String = "",
        bayStoke: String = "",
        orderId: String = againPayId,
        isSaleOrder: Int = isPayAgain,
        num: String = bayStoke
    ) {
        // Default arguments are evaluated left to right, so orderId defaults to againPayId,
        // isSaleOrder to isPayAgain and num to bayStoke. Example: isPayAgain = 1 with againPayId =
        // "p" sends isPayAgain 1 and orderId p; adding orderId = "q" sends q instead.
        val map = hashMapOf<String, Any>()
        // Every key is sent even when empty; the defaults are empty strings and 0.
        map["buyPerm"] = buyPerm
        map["goodsId"] = goodsId
        map["payType"] = payType
        map["paySubType"] = paySubType
        map["balancePay"] = balancePay
        // The key isPayAgain takes isSaleOrder, so an explicit isSaleOrder overrides isPayAgain.
        map["isPayAgain"] = isSaleOrder
        map["orderId"] = orderId
        map["specId"] = specId
        // num carries the quantity; bayStoke counts only through num's default.
        map["num"] = num
        launch({
            val data = repository.postOrderPay(map)
            if (data.code == 200) {
                postOrderPaySuccess.postValue(data.result())
            } else {
                postOrderPayFail.postValue(data.message ?: "")
            }
        }, {
            postOrderPayFail.value = "访问错误"
        }, {
            postOrderPayFail.value = "访问错误"
        }, false)
    }

    /**
     * A separate holder, so hire replies never reach postOrderPaySuccess observers.
     */
    var postOrderHirePaySuccess = MutableLiveData<OrderPayBean>()
    var postOrderHirePayFail = MutableLiveData<String>()

    /*
     * 租号支付：hireType "1" 按小时（hireHour 小时数），其余为套餐；payChannel 平台，payType 渠道
     * */
    fun postOrderHirePay(
        hireId: String,
        hireHour: String,
        hireType: String,
        payChannel: String,
        payType: String,
        balancePay: String,
        isPayAgain: Int = 0,
        againPayId: String = "",
        isSaleOrder: Int = isPayAgain,
        orderId: String = againPayId
    ) {
        // Same repay defaults as postOrderPay: isSaleOrder and orderId are the values sent.
        val map = hashMapOf<String, Any>()
        // The hire id goes under the goodsId key.
        map["goodsId"] = hireId
        // hireHour is sent whatever hireType is.
        map["hireHour"] = hireHour
        map["hireType"] = hireType
        // payChannel fills the payType key and payType fills paySubType, the same platform/channel
        // split postOrderPay uses.
        map["payType"] = payChannel
        map["paySubType"] = payType
        map["balancePay"] = balancePay
        map["isPayAgain"] = isSaleOrder
        map["orderId"] = orderId
        launch({
            val data = repository.postOrderHirePay(map)
            if (data.code == 200) {
                postOrderHirePaySuccess.postValue(data.result())
            } else {
                postOrderHirePayFail.postValue(data.message ?: "")
            }
        }, {
            postOrderHirePayFail.value = "访问错误"
        }, {
            postOrderHirePayFail.value = "访问错误"
        }, false)
    }

    /**
     * The success holder is named postSellBuySincereSevSevSuccess, and observers have to use that
     * exact name.
     */
    var postSellBuySincereSevSevSuccess = MutableLiveData<OrderPayBean>()
    var postSellBuySincereSevFail = MutableLiveData<String>()

    /*
     * 诚心卖服务费支付
     * */
    fun postSellBuySincereSev(
        balancePay: String,
        goodsId: String,
        paySubType: String,
        payType: String,
        isPayAgain: Int = 0,
        againPayId: String = "",
        isSaleOrder: Int = isPayAgain,
        orderId: String = againPayId
    ) {
        // Same repay defaults as the other pay methods; isSaleOrder and orderId are what get sent.
        val map = hashMapOf<String, Any>()
        map["balancePay"] = balancePay
        map["goodsId"] = goodsId
        map["paySubType"] = paySubType
        map["payType"] = payType
        map["isPayAgain"] = isSaleOrder
        map["orderId"] = orderId
        launch({
            val data = repository.postSellBuySincereSev(map)
            if (data.code == 200) {
                postSellBuySincereSevSevSuccess.postValue(data.result())
            } else {
                postSellBuySincereSevFail.postValue(data.message ?: "")
            }
        }, {
            postSellBuySincereSevFail.value = "访问错误"
        }, {
            postSellBuySincereSevFail.value = "访问错误"
        }, false)
    }

    var postSellQryOrderIdSuccess = MutableLiveData<SellQryOrderIdBean>()
    var postSellQryOrderIdFail = MutableLiveData<String>()

    /*
     * 诚心卖付费后查询上架的商品
     * */
    fun postSellQryOrderId(goodsId: String) {
        // Keyed by the goods id rather than a pay id.
        val map = hashMapOf<String, Any>()
        map["goodsId"] = goodsId
        launch({
            val data = repository.postSellQryOrderId(map)
            if (data.code == 200) {
                postSellQryOrderIdSuccess.postValue(data.result())
            } else {
                postSellQryOrderIdFail.postValue(data.message ?: "")
            }
        }, {
            postSellQryOrderIdFail.value = "访问错误"
        }, {
            postSellQryOrderIdFail.value = "访问错误"
        }, false)
    }

    /**
     * Returns an OrderPayBean like the other pay methods but has no repay parameters.
     */
    var postUserRechargeSuccess = MutableLiveData<OrderPayBean>()
    var postUserRechargeFail = MutableLiveData<String>()

    /*
     * 余额充值
     * */
    fun postUserRecharge(payType: String, rechargeAmt: String, balancePay: String, paySubType: String) {
        // rechargeAmt is sent as the caller's string; no amount check happens here.
        val map = hashMapOf<String, Any>()
        map["payType"] = payType
        map["rechargeAmt"] = rechargeAmt
        map["balancePay"] = balancePay
        map["paySubType"] = paySubType
        launch({
            val data = repository.postUserRecharge(map)
            if (data.code == 200) {
                postUserRechargeSuccess.postValue(data.result())
            } else {
                postUserRechargeFail.postValue(data.message ?: "")
            }
        }, {
            postUserRechargeFail.value = "访问错误"
        }, {
            postUserRechargeFail.value = "访问错误"
        }, false)
    }

    /**
     * Each reply overwrites the last value, so repeated queries leave only the newest result.
     */
    var postQryPayResultSuccess = MutableLiveData<QryPayResultBean>()
    var postQryPayResultFail = MutableLiveData<String>()

    /*
     * 查询支付结果
     * */
    fun postQryPayResult(payId: String) {
        // Uses the same payId that postRebackPayResult reports on.
        val map = hashMapOf<String, Any>()
        map["payId"] = payId
        launch({
            val data = repository.postQryPayResult(map)
            if (data.code == 200) {
                postQryPayResultSuccess.postValue(data.result())
            } else {
                postQryPayResultFail.postValue(data.message ?: "")
            }
        }, {
            postQryPayResultFail.value = "访问错误"
        }, {
            postQryPayResultFail.value = "访问错误"
        }, false)
    }

    var postRebackPayResultSuccess = MutableLiveData<Any>()
    var postRebackPayResultFail = MutableLiveData<String>()

    /*
     * 支付未完成（取消、失败）时回报
     * */
    fun postRebackPayResult(payId: String) {
        // Sent by payId; success carries result() as non-null Any.
        val map = hashMapOf<String, Any>()
        map["payId"] = payId
        launch({
            val data = repository.postRebackPayResult(map)
            if (data.code == 200) {
                postRebackPayResultSuccess.postValue(data.result())
            } else {
                postRebackPayResultFail.postValue(data.message ?: "")
            }
        }, {
            postRebackPayResultFail.value = "访问错误"
        }, {
            postRebackPayResultFail.value = "访问错误"
        }, false)
    }
}
