/*
 * Runs the checkout screen for an order passed in as a serialized ConfirmOrderBean. It shows the
 * price rows for the order type, lists the payment channels plus a balance row, and sends the
 * payment request that matches the type. Each ViewModel response either finishes a balance payment
 * at once or, by jumpType, passes payParam to Alipay's PayTask on a worker thread, a scan-code
 * popup, or the UnifyPay plugin. Alipay results come back to the main thread through mHandler,
 * while scan-code and plugin payments are polled by a CountDownTimer. The fields buyPerm, payType,
 * paySubType, balancePay, payId and payState are written by the row click and the observers, and
 * every PaymentStatusActivity launch reads them.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alipay.sdk.app.PayTask
import com.chinaums.pppay.unify.UnifyPayPlugin
import com.chinaums.pppay.unify.UnifyPayRequest
import com.example.tanwanmaoproject.adapter.PayTypeAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.ConfirmOrderBean
import com.example.tanwanmaoproject.bean.PayChannelBean
import com.example.tanwanmaoproject.databinding.ActivityCashierBinding
import com.example.tanwanmaoproject.ui.fragment.main.SuccessfullyPublishedActivity
import com.example.tanwanmaoproject.ui.pup.ScanCodePayPopupView
import com.example.tanwanmaoproject.ui.viewmodel.CashierViewModel
import com.example.tanwanmaoproject.utils.AuthResult
import com.example.tanwanmaoproject.utils.PayResult
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils
import java.math.BigDecimal

/**
 * 收银台
 */
class CashierActivity : BaseVmActivity<ActivityCashierBinding, CashierViewModel>() {

    companion object {

        /**
         * The bean goes under the key "confirmOrderBean", the same key initView reads back with
         * getSerializableExtra. Calling this with the default null leaves confirmOrderBean null,
         * so no type branch in initData matches.
         */
        fun startIntent(mContext: Context, confirmOrderBean: ConfirmOrderBean? = null) {
            val intent = Intent(mContext, CashierActivity::class.java)
            intent.putExtra("confirmOrderBean", confirmOrderBean)
            mContext.startActivity(intent)
        }
    }

    override fun getViewBinding() = ActivityCashierBinding.inflate(layoutInflater)
    /**
     * Stays null until initView sets it, so setListener and observe reach it only through safe
     * calls.
     */
    private var payTypeAdapter: PayTypeAdapter? = null
    override fun initView() {
        payTypeAdapter = PayTypeAdapter()
        mBinding.rcPayType.adapter = payTypeAdapter
        mBinding.myTitleBar.tvTitle.text = "收银台"
        // The cast is to a nullable type, so a missing extra leaves confirmOrderBean null. With
        // null, the pay button's when goes to its else branch, which only hides the loading
        // dialog.
        confirmOrderBean = intent.getSerializableExtra("confirmOrderBean") as ConfirmOrderBean?
        Log.e("aaaaaaa", "------------gson===" + Gson().toJson(confirmOrderBean))
    }

    override fun onResume() {
        super.onResume()
        // These run on every resume, not only on first start, so the channel list and balance row
        // are reloaded each time the screen returns. The system config (balance row) is asked for
        // once the channel list has arrived, so the row is added to that list.
        mViewModel.postQrySupportChannel()
        // jumpType 4 is stored after a UnifyPay plugin request. When the user comes back from the
        // plugin, this starts a 4-second poll: 4000 ms with 2000 ms ticks gives about two
        // pay-result queries.
        if (jumpType == 4) {
            YUtils.showLoading(this, "查询支付结果中...")
            startTimer(4)
        }

    }

    override fun initData() {
        // Type "1" shows the service-fee and insurance rows. Types "2" and "5" hide both, and "3"
        // shows a fixed fee. Any other type leaves the layout as inflated.
        if (confirmOrderBean?.type == "1") {
            mBinding.clServicePrice.visibility = View.VISIBLE
            mBinding.clAccountInsurance.visibility = View.VISIBLE
            mBinding.tvPrice1.text = confirmOrderBean?.allPrice
            mBinding.tvOderPrice.text = confirmOrderBean?.orderAmt
            mBinding.clServiceTitle.text = "换绑服务费"
            if (confirmOrderBean?.permCoverBean != null) {
                // Sent as the protection-service id in the type "1" request and passed to every
                // PaymentStatusActivity launch. It is empty when no protection was chosen.
                buyPerm = confirmOrderBean?.permCoverBean?.id.toString()//所选保障服务 id
                mBinding.clAccountInsurance.visibility = View.VISIBLE
                mBinding.tvAccountInsurancePrice.text = confirmOrderBean?.permCoverBean?.price
            } else {
                buyPerm = ""
                mBinding.clAccountInsurance.visibility = View.GONE

            }
            // Order type 2 changes the label to the platform fee and shows plateFee. Every other
            // order type shows changeBindAmt under the rebinding label.
            if (confirmOrderBean != null && confirmOrderBean?.orderType == 2) {
                mBinding.clServiceTitle.text = "平台服务费"
                mBinding.tvSerVicePrice.text = confirmOrderBean?.plateFee
            } else {
                mBinding.clServiceTitle.text = "换绑服务费"
                mBinding.tvSerVicePrice.text = confirmOrderBean?.changeBindAmt
            }
        } else if (confirmOrderBean?.type == "2") {
            mBinding.clServiceTitle.text = "平台服务费"
            mBinding.clServicePrice.visibility = View.GONE
            mBinding.clAccountInsurance.visibility = View.GONE
            mBinding.tvPrice1.text = confirmOrderBean?.allPrice
            mBinding.tvOderPrice.text = confirmOrderBean?.orderAmt
        } else if (confirmOrderBean?.type == "3") {
            mBinding.clAccountInsurance.visibility = View.GONE
            mBinding.clServicePrice.visibility = View.GONE
            // The sincere-sell fee is written here as "10.00" and is not read from the bean.
            mBinding.tvOderTitle.text = "诚心卖服务费"
            mBinding.tvOderPrice.text = "10.00"
            mBinding.tvPrice1.text = "10.00"
        } else if (confirmOrderBean?.type == "5") {
            mBinding.tvPrice1.text = confirmOrderBean?.allPrice
            mBinding.tvOderPrice.text = confirmOrderBean?.orderAmt
            mBinding.clAccountInsurance.visibility = View.GONE
            mBinding.clServicePrice.visibility = View.GONE
        }
    }

    override fun setListener() {
        mBinding.llManual.setOnClickListener {
            OfficialRechargeActivity.startIntent(this)
        }
        // Turns the clicked row into request fields. The balance row added in observe carries
        // paySubType -1 and is sent as paySubType "0" with balancePay "1". For example, a row with
        // payType 3 and paySubType 2 gives payType "3", paySubType "2" and balancePay "0".
        payTypeAdapter?.setOnItemClickListener { adapter, view, position ->
            payTypeAdapter?.isCheck(position)
            val item = payTypeAdapter?.getItem(position)
            if (item != null && item.paySubType == -1) {
                payType = item.payType.toString()
                paySubType = "0"
                balancePay = "1"
            } else {
                payType = item?.payType.toString()
                paySubType = item?.paySubType.toString()
                balancePay = "0"
            }
        }
        mBinding.tvPay.setOnClickListener {
            //必须选择支付方式
            if (paySubType.isEmpty()) {
                ToastUtil.show("请选择支付方式")
                return@setOnClickListener
            } else {
                //选择余额支付
                if (balancePay == "1") {
                    // BigDecimal compares the amounts exactly. For example, a balance of "5.00"
                    // against an orderAmt of "10.00" makes compareTo return -1, so the toast shows
                    // and nothing is sent. The balance string stays at its "0.00" default until
                    // user-center data arrives.
                    val balanceB = BigDecimal(balance)//用户余额
                    val orderAmt = confirmOrderBean?.orderAmt?.let { it1 -> BigDecimal(it1) }
                    if (balanceB.compareTo(orderAmt) == -1) {
                        ToastUtil.show("您的余额不足")
                        return@setOnClickListener
                    }
                }
            }
            // Every success and fail observer below calls hideLoading, so each request branch of the
            // when must trigger one of them. Other types hide the loading at once.
            YUtils.showLoading(this, "支付数据提交中...")
            // Types "1" and "5" share postOrderPay, "2" uses postOrderHirePay and "3" uses
            // postSellBuySincereSev. The results are handled in the observer with the matching
            // name in observe.
            when (confirmOrderBean?.type) {
                "1" -> { //租号
                    // When isPayAgain is 1, an existing order is being paid again, so againPayId
                    // is sent as orderId. Otherwise orderId is an empty string.
                    mViewModel.postOrderPay(
                        buyPerm,//所选保障服务 id
                        confirmOrderBean?.goodsId ?: "",//租号的商品id
                        payType,//平台id
                        paySubType,//支付类型
                        balancePay,//“0”:官方支付;“1”:余额支付
                        isSaleOrder = confirmOrderBean?.isPayAgain ?: 0,
                        orderId = (if (confirmOrderBean?.isPayAgain == 1) confirmOrderBean?.againPayId else "").toString(),
                    )

                }
                "2" -> {//续租
                    // hireHour is sent only when hireType is "1". Here the platform id goes in as
                    // payChannel and the channel sub type goes in as payType.
                    mViewModel.postOrderHirePay(
                        hireId = confirmOrderBean?.goodsId ?: "",
                        hireHour = if (confirmOrderBean?.hireType == "1") confirmOrderBean?.hireHour.toString() else "",
                        hireType = confirmOrderBean?.hireType ?: "",
                        payChannel = payType,
                        payType = paySubType,
                        balancePay = balancePay,
                        isSaleOrder = confirmOrderBean?.isPayAgain ?: 0,
                        orderId = (if (confirmOrderBean?.isPayAgain == 1) confirmOrderBean?.againPayId else "").toString()
                    )
                }
                "3" -> { //诚心卖
                    // The arguments are positional, in this order: balance flag, goods id, sub
                    // type, then platform id. Changing the order silently swaps values.
                    mViewModel.postSellBuySincereSev(
                        balancePay,//是否余额支付(“0”:官方支付;“1”:余额支付)
                        confirmOrderBean?.goodsId ?: "",
                        paySubType,
                        payType,
                        isSaleOrder = confirmOrderBean?.isPayAgain ?: 0,
                        orderId = (if (confirmOrderBean?.isPayAgain == 1) confirmOrderBean?.againPayId else "").toString(),
                    )
                }
                "5" -> {
                    // Type "5" adds the spec id and the purchase count from bayStoke and sends no
                    // protection id.
                    mViewModel.postOrderPay(
                        goodsId = confirmOrderBean?.goodsId ?: "",
                        payType = payType,
                        paySubType = paySubType,
                        balancePay = balancePay,
                        specId = confirmOrderBean?.specId ?: "",//商品规格id
                        num = confirmOrderBean?.bayStoke ?: "",//购买库存
                        orderId = (if (confirmOrderBean?.isPayAgain == 1) confirmOrderBean?.againPayId else "").toString(),
                        isSaleOrder = confirmOrderBean?.isPayAgain ?: 0
                    )
                }
                else -> YUtils.hideLoading()
            }

        }
    }

    /**
     * These are the message codes mHandler switches on. payRunnable posts only SDK_PAY_FLAG.
     */
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    /**
     * Handler() binds to the looper of the thread that builds it. This field is initialized with
     * the activity on the main thread, so results posted from payRunnable's worker thread are
     * handled on the UI thread.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // payV2 returns a Map, which payRunnable puts in msg.obj, so the unchecked
                    // cast matches what is sent.
                    @Suppress("UNCHECKED_CAST") val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultStatus = payResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("aa", "支付成功")
                        // For a successful type "3" payment, the order id is looked up, and its
                        // observer opens SuccessfullyPublishedActivity. Every other type opens the
                        // status page with result "1".
                        if (confirmOrderBean?.type == "3") {
                            mViewModel.postSellQryOrderId(confirmOrderBean?.goodsId ?: "")
                        } else {
                            PaymentStatusActivity.startIntent(
                                this@CashierActivity,
                                confirmOrderBean?.type ?: "",//支付场景
                                "1",
                                buyPerm, confirmOrderBean?.goodsId ?: "",
                                payType,//平台id
                                paySubType,//支付渠道子类型
                                balancePay,//是否余额支付
                                hireHour = if (confirmOrderBean?.hireType == "1") confirmOrderBean?.hireHour.toString() else "",
                                hireType = confirmOrderBean?.hireType ?: "",
                                payId = payId,
                                payState = payState,
                            )

                        }
                    } else {
                        // Any status other than "9000", including a user cancel, reports payId
                        // back through postRebackPayResult before the status page opens with
                        // result "2".
                        mViewModel.postRebackPayResult(payId)
                        //支付失败
                        Log.e("aa", "支付失败")
                        PaymentStatusActivity.startIntent(
                            this@CashierActivity,
                            confirmOrderBean?.type ?: "",//支付场景
                            "2",
                            buyPerm, confirmOrderBean?.goodsId ?: "",
                            payType,//平台id
                            paySubType,//支付渠道子类型
                            balancePay,//是否余额支付
                            hireHour = if (confirmOrderBean?.hireType == "1") confirmOrderBean?.hireHour.toString() else "",
                            hireType = confirmOrderBean?.hireType ?: "",
                            payId = payId,
                            payState = payState,
                        )
                    }
                }

                // A successful authorization only logs. A failure reports payId back and then
                // follows the same type "3" versus status-page split as payment success.
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                    val resultStatus = authResult.getResultStatus()

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Log.e("aa", "授权成功")
                    } else {
                        mViewModel.postRebackPayResult(payId)
                        //其他状态值则为授权失败
                        if (confirmOrderBean?.type == "3") {
                            mViewModel.postSellQryOrderId(confirmOrderBean?.goodsId ?: "")
                        } else {
                            PaymentStatusActivity.startIntent(
                                this@CashierActivity, confirmOrderBean?.type ?: "",//支付场景
                                "2",
                                buyPerm, confirmOrderBean?.goodsId ?: "",
                                payType,//平台id
                                paySubType,//支付渠道子类型
                                balancePay,//是否余额支付
                                hireHour = if (confirmOrderBean?.hireType == "1") confirmOrderBean?.hireHour.toString() else "",
                                hireType = confirmOrderBean?.hireType ?: "",
                                payId = payId,
                                payState = payState,
                            )
                        }
                    }
                }
                else -> {
                    // A message with any other code still reports the current payId back.
                    mViewModel.postRebackPayResult(payId)
                }
            }
        }
    }

    /**
     * 支付宝支付业务
     */
    private var orderInfo: String = ""
    /**
     * Runs on a new Thread because payV2 blocks until the Alipay flow ends. It reads orderInfo,
     * which each observer sets just before starting the thread.
     */
    private val payRunnable = Runnable {
        val alipay = PayTask(this@CashierActivity)
        val result = alipay.payV2(orderInfo, true)
        Log.i("msp", result.toString())
        val msg = Message()
        msg.what = SDK_PAY_FLAG
        msg.obj = result
        mHandler.sendMessage(msg)
    }

    private var buyPerm = "" //所选保障服务 id
    private var payType = "" //平台id
    private var paySubType = "" //支付渠道子类型
    private var balancePay = "" //是否余额支付
    private var payId = "" //支付id
    private var payState = "" //支付状态
    /**
     * The default lets the balance check in the pay click parse a number before user-center data
     * arrives.
     */
    private var balance = "0.00"
    private var timer: CountDownTimer? = null
    /**
     * Set from each pay response. Only the value 4 matters afterwards, because onResume starts
     * polling on it.
     */
    private var jumpType = 0 //支付跳转类型
    private var confirmOrderBean: ConfirmOrderBean? = null //确认订单传递过来的数据

    override fun observe() {
        // The balance row is added only after the system config reports showMypack 1. It is
        // appended after the channel rows, so with two channels the list shows three rows.
        mViewModel.postQryUserCenterSuccess.observe(this) {
            balance = it?.balance ?: "0.00"
            // Dropping any earlier paySubType -1 row first keeps a second user-center answer from
            // adding a duplicate balance row.
            payTypeAdapter?.data?.removeAll { row -> row?.paySubType == -1 }
            payTypeAdapter?.data?.add(PayChannelBean(-1, -1, "余额支付（可用${it?.balance} ）", false))
            payTypeAdapter?.notifyDataSetChanged()
        }
        mViewModel.postOrderPaySuccess.observe(this) {
            YUtils.hideLoading()
            payId = it?.payId.toString()//支付id
            // For type "5", payState is set to "1" whatever the server returns. The other types
            // keep the server value.
            payState = if (confirmOrderBean?.type == "5") {
                "1"
            } else {
                it?.payState ?: ""//支付状态
            }
            jumpType = it?.jumpType ?: 0
            // A balance payment is settled by the request itself, so the status page opens with
            // result "1" and none of the third-party branches below run.
            if (paySubType == "0" && balancePay == "1") {
                ToastUtil.show("支付成功")
                PaymentStatusActivity.startIntent(
                    this,
                    confirmOrderBean?.type ?: "",//支付场景
                    "1",
                    buyPerm, confirmOrderBean?.goodsId ?: "",
                    payType,//平台id
                    paySubType,//支付渠道子类型
                    balancePay,//是否余额支付
                    hireHour = if (confirmOrderBean?.hireType == "1") confirmOrderBean?.hireHour.toString() else "",
                    hireType = confirmOrderBean?.hireType ?: "",
                    payId = it?.payId.toString(),
                    payState = it?.payState ?: "",
                )
                return@observe
            }

            // jumpType chooses how payParam is used. 1 sends it to Alipay as the order string. 2
            // does nothing. 3 shows it in a scan-code popup and polls. 4 sends it to the UnifyPay
            // plugin with channel "02".
            when (it?.jumpType) {
                1 -> {
                    orderInfo = it.payParam
                    Thread(payRunnable).start()
                }
                2 -> {
                }
                3 -> {
                    // 120 s with 2 s ticks allows up to about 60 pay-result queries while the
                    // popup is open. The popup cannot be closed by touching outside it or pressing
                    // back.
                    startTimer(120)
                    XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(ScanCodePayPopupView(this, paySubType, object : ScanCodePayPopupView.OnClickListener {
                        override fun onIHavePaid() {
                        }

                        override fun onClickCenter() {
                            // startTimer cancels the running timer first, so this swaps the 120 s
                            // poll for a short 4 s window.
                            startTimer(4)
                        }
                    }, it.payParam)).show()

                }
                4 -> {
                    // The plugin leaves the app. Because jumpType was saved as 4 above, onResume
                    // starts polling when the user returns.
                    val plugin = UnifyPayPlugin.getInstance(this)
                    val req = UnifyPayRequest()
                    req.payChannel = "02"
                    req.payData = it.payParam
                    plugin.sendPayRequest(req)
                }
            }
        }
        // Hides the loading dialog, shows the server message, reports the current payId back, and
        // opens the status page with result "2", leaving hireHour, hireType, payId and payState at
        // their defaults.
        mViewModel.postOrderPayFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
            mViewModel.postRebackPayResult(payId)
            PaymentStatusActivity.startIntent(this, confirmOrderBean?.type ?: "", "2", buyPerm, confirmOrderBean?.goodsId ?: "", payType, paySubType, balancePay)
        }
        // Works like the postOrderPay observer, except that payState always comes from the server.
        // On the balance path, the status page gets no hireHour or hireType.
        mViewModel.postOrderHirePaySuccess.observe(this) {
            YUtils.hideLoading()
            payId = it?.payId.toString()//支付id
            payState = it?.payState ?: ""//支付状态
            jumpType = it?.jumpType ?: 0
            if (paySubType == "0" && balancePay == "1") {
                ToastUtil.show("支付成功")
                PaymentStatusActivity.startIntent(
                    this,
                    confirmOrderBean?.type ?: "",//支付场景
                    "1",
                    buyPerm, confirmOrderBean?.goodsId ?: "",
                    payType,//平台id
                    paySubType,//支付渠道子类型
                    balancePay,//是否余额支付
                    payId = it.payId.toString(),
                    payState = it?.payState ?: "",
                )
                return@observe
            }

            when (it?.jumpType) {
                1 -> {
                    orderInfo = it.payParam
                    Thread(payRunnable).start()
                }
                2 -> {
                }
                3 -> {
                    XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(ScanCodePayPopupView(this, paySubType, object : ScanCodePayPopupView.OnClickListener {
                        override fun onIHavePaid() {
                        }

                        override fun onClickCenter() {
                            startTimer(4)
                        }

                    }, it.payParam)).show()
                    // Here the popup is shown before the 120 s timer starts, the reverse of the
                    // order in the postOrderPay observer.
                    startTimer(120)
                }
                4 -> {
                    val plugin = UnifyPayPlugin.getInstance(this)
                    val req = UnifyPayRequest()
                    req.payChannel = "02"
                    req.payData = it.payParam
                    plugin.sendPayRequest(req)
                }
            }
        }
        // Works like the postOrderPay failure, but also passes hireHour, which is filled only for
        // hireType "1", together with hireType.
        mViewModel.postOrderHirePayFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
            mViewModel.postRebackPayResult(payId)
            PaymentStatusActivity.startIntent(this, confirmOrderBean?.type ?: "", "2", buyPerm, confirmOrderBean?.goodsId ?: "", payType, paySubType, balancePay,
                hireHour = if (confirmOrderBean?.hireType == "1") confirmOrderBean?.hireHour.toString() else "", hireType = confirmOrderBean?.hireType ?: "")
        }
        // When showMypack is anything but 1, the user center is not queried, so no balance row
        // appears and balance stays at its default.
        mViewModel.postCommonQrySysConfigSuccess.observe(this) {
            if (it?.showMypack == 1) {
                mViewModel.postQryUserCenter()
            }
        }
        // The config request goes out before the emptiness check, so it is sent even for an empty
        // list. An empty list returns early and keeps whatever rows were already shown.
        mViewModel.postQrySupportChannelSuccess.observe(this) {
            mViewModel.postCommonQrySysConfig()
            if (it != null && it.size == 0) {
                return@observe
            } else {
                payTypeAdapter?.setList(it)
            }
        }
        // Each timer tick ends up here. payState "2" or "3" stops the timer and opens the status
        // page. Any other state lets polling continue until the timer finishes.
        mViewModel.postQryPayResultSuccess.observe(this) {
            payState = it?.payState ?: "" //支付状态
            if (payState == "2" || payState == "3") {
                cancelTimer()
                YUtils.hideLoading()
                PaymentStatusActivity.startIntent(this,
                    confirmOrderBean?.type ?: "",//支付场景
                    "1",
                    buyPerm, confirmOrderBean?.goodsId ?: "",
                    payType,//平台id
                    paySubType,//支付渠道子类型
                    balancePay,//是否余额支付
                    payId = it.payId.toString(),
                    payState = it?.payState ?: "",
                )
            }
        }
        // On the balance path of a sincere-sell payment, the order id is looked up instead of
        // opening the status page. This observer has no jumpType 2 branch.
        mViewModel.postSellBuySincereSevSevSuccess.observe(this) {
            YUtils.hideLoading()
            payId = it?.payId.toString()//支付id
            payState = it?.payState ?: ""//支付状态
            jumpType = it?.jumpType ?: 0
            if (paySubType == "0" && balancePay == "1") {
                ToastUtil.show("支付成功")
                if (confirmOrderBean?.type == "3") {
                    mViewModel.postSellQryOrderId(confirmOrderBean?.goodsId ?: "")
                }
                return@observe
            }

            when (it?.jumpType) {
                1 -> {
                    orderInfo = it.payParam
                    Thread(payRunnable).start()
                }
                3 -> {
                    XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(ScanCodePayPopupView(this, paySubType, object : ScanCodePayPopupView.OnClickListener {
                        override fun onIHavePaid() {
                        }

                        override fun onClickCenter() {
                            startTimer(4)
                        }

                    }, it.payParam)).show()
                    startTimer(120)
                }
                4 -> {
                    val plugin = UnifyPayPlugin.getInstance(this)
                    val req = UnifyPayRequest()
                    req.payChannel = "02"
                    req.payData = it.payParam
                    plugin.sendPayRequest(req)
                }
            }

        }
        // Unlike the other failure observers, this one only shows the message. It reports nothing
        // back and opens no status page.
        mViewModel.postSellBuySincereSevFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
        // Closes the flow for a type "3" payment by opening the publish-success screen with the
        // returned order id.
        mViewModel.postSellQryOrderIdSuccess.observe(this) {
            YUtils.hideLoading()
            SuccessfullyPublishedActivity.startIntent(this, it?.id)
        }
        mViewModel.postSellQryOrderIdFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
    }


     /**
      * time is in seconds and queries run every 2 s. For example, startTimer(4) sets 4000 ms and
      * queries at the start and at about 2 s. A running timer is replaced, not stacked.
      */
     fun startTimer(time: Long) {
        if (timer != null) {
            cancelTimer()
        }
        timer = object : CountDownTimer(time * 1000, 2000) {
            override fun onTick(millisUntilFinished: Long) {
                Log.e("CountDownTimer", "onTick: 发起查询支付结果" + millisUntilFinished / 1000 + "s")
                // With no payId from a pay response there is nothing to query, so polling stops at
                // once with a retry toast.
                if (payId.isEmpty()) {
                    cancelTimer()
                    ToastUtil.show("订单异常，请重新发起订单重试")
                } else {
                    mViewModel.postQryPayResult(payId)
                }
            }

            // Hides the loading dialog shown in onResume. If no final payState arrived, the user
            // simply stays on the cashier.
            override fun onFinish() {
                YUtils.hideLoading()
                cancelTimer()
            }

        }
        //开始
        timer?.start();
    }

     /**
      * Clearing the reference lets startTimer and later calls see that no timer is running.
      */
     fun cancelTimer() {
        timer?.let {
            it.cancel(); timer = null
        }
    }

    /**
     * Stops pending ticks from calling the ViewModel after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
    }

    /**
     * A result where both the request code and the result code are 101 closes the cashier.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == 101) {
            finish()
        }
    }

    override fun viewModelClass() = CashierViewModel::class.java
}
