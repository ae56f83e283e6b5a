/*
 * Runs a checkout screen for one order passed in by intent: it shows the order's amounts, lists
 * payment channels and sends the chosen channel to the view model. The order's type string ("1",
 * "2", "3" or "5") picks both the layout in initData and which view model call the pay button
 * makes. Each pay response carries a jumpType that decides the next step. It can be a blocking
 * Alipay PayTask on a worker thread whose result comes back through mHandler, a scan-code popup
 * with polling, or a UnifyPayPlugin request whose outcome is polled from onResume. The fields
 * buyPerm, payType, paySubType, balancePay, payId and payState are shared state: the channel click
 * and the pay responses write them, and every path that opens PaymentStatusActivity reads them.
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
import com.example.tanwanmaoproject.databinding.ActivityNewcashierBinding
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
 * Uses the binding and view model supplied by BaseVmActivity; getViewBinding and viewModelClass
 * tell the base class which ones to build.
 */
class NewCashierActivity :
    BaseVmActivity<ActivityNewcashierBinding, CashierViewModel>() {

    /**
     * Created in initView; every later use goes through ?., so a click or observer that runs while
     * it is still null leaves the list untouched.
     */
    private var payTypeAdapter: PayTypeAdapter? = null

    /**
     * 订单确认对象
     */
    private var confirmOrderBean: ConfirmOrderBean? = null

    /**
     * 轮询支付结果的计时器
     */
    private var timer: CountDownTimer? = null

    /**
     * 接口返回方式
     */
    private var jumpType = 0
    /**
     * Message codes for mHandler; the pay threads started in observe send SDK_PAY_FLAG with the
     * result map as obj.
     */
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2

    /**
     * Built with the no-argument Handler constructor while the activity object is constructed on
     * the main thread, so handleMessage runs there and may start activities even though the
     * message comes from the payment worker thread.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // The worker thread puts the map returned by payV2 into obj, which is why this
                    // cast holds; PayResult reads resultStatus out of it.
                    @Suppress("UNCHECKED_CAST") val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("aa", "支付成功")
                        // For type "3", success goes on to the order-id query, whose success
                        // observer opens SuccessfullyPublishedActivity instead of the status
                        // screen.
                        if (confirmOrderBean?.type == "3") {
                            mViewModel.postSellQryOrderId(confirmOrderBean?.goodsId ?: "")
                        } else {
                            // Success passes "1" as the second argument, and the failure paths
                            // pass "2". hireHour is sent only for hireType "1": hireType "1" with
                            // hireHour 3 sends "3", and any other hireType sends an empty string.
                            PaymentStatusActivity.startIntent(
                                this@NewCashierActivity,
                                confirmOrderBean?.type ?: "",
                                "1",
                                buyPerm,
                                confirmOrderBean?.goodsId ?: "",
                                payType,
                                paySubType,
                                balancePay,
                                hireHour = if (confirmOrderBean?.hireType == "1") {
                                    confirmOrderBean?.hireHour.toString()
                                } else {
                                    ""
                                },
                                hireType = confirmOrderBean?.hireType ?: "",
                                payId = payId,
                                payState = payState
                            )
                        }
                    } else {
                        // Any status other than the success value first reports payId back through
                        // postRebackPayResult and then opens the status screen with "2", whatever
                        // the order type, including "3".
                        mViewModel.postRebackPayResult(payId)
                        Log.e("aa", "支付失败")
                        PaymentStatusActivity.startIntent(
                            this@NewCashierActivity,
                            confirmOrderBean?.type ?: "",
                            "2",
                            buyPerm,
                            confirmOrderBean?.goodsId ?: "",
                            payType,
                            paySubType,
                            balancePay,
                            hireHour = if (confirmOrderBean?.hireType == "1") {
                                confirmOrderBean?.hireHour.toString()
                            } else {
                                ""
                            },
                            hireType = confirmOrderBean?.hireType ?: "",
                            payId = payId,
                            payState = payState
                        )
                    }
                }

                SDK_AUTH_FLAG -> {
                    // Both resultStatus and resultCode must match for this branch to count as
                    // success; anything else falls to the failure handling below.
                    @Suppress("UNCHECKED_CAST") val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                    val resultStatus = authResult.resultStatus
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            authResult.resultCode, "200"
                        )
                    ) {
                        Log.e("aa", "授权成功")
                    } else {
                        // On failure payId is reported back first; type "3" then follows the same
                        // order-id query as a successful pay, and other types open the status
                        // screen with "2".
                        mViewModel.postRebackPayResult(payId)
                        if (confirmOrderBean?.type == "3") {
                            mViewModel.postSellQryOrderId(confirmOrderBean?.goodsId ?: "")
                        } else {
                            PaymentStatusActivity.startIntent(
                                this@NewCashierActivity,
                                confirmOrderBean?.type ?: "",
                                "2",
                                buyPerm,
                                confirmOrderBean?.goodsId ?: "",
                                payType,
                                paySubType,
                                balancePay,
                                hireHour = if (confirmOrderBean?.hireType == "1") {
                                    confirmOrderBean?.hireHour.toString()
                                } else {
                                    ""
                                },
                                hireType = confirmOrderBean?.hireType ?: "",
                                payId = payId,
                                payState = payState
                            )
                        }
                        // 其他状态值则为授权失败
                    }
                }

                else ->                     mViewModel.postRebackPayResult(payId)

            }
        }
    }


    override fun getViewBinding(): ActivityNewcashierBinding {
        return ActivityNewcashierBinding.inflate(layoutInflater)
    }

    override fun viewModelClass(): Class<CashierViewModel> {
        return CashierViewModel::class.java
    }

    /**
     * Reads the order from the "confirmOrderBean" extra written by startIntent; if the extra is
     * missing the bean stays null and every type check in the screen fails.
     */
    override fun initView() {
        payTypeAdapter = PayTypeAdapter()
        mBinding.rcPayType.adapter = payTypeAdapter
        mBinding.myTitleBar.tvTitle.text = "收银台"
        confirmOrderBean = intent.getSerializableExtra("confirmOrderBean") as ConfirmOrderBean?
        Log.e("aaaaaaa", "------------gson===" + Gson().toJson(confirmOrderBean))
    }


    override fun onResume() {
        super.onResume()
        // Channels are fetched again on every resume, not just once. The system config (and with it
        // the balance row) is asked for once the channel list has arrived, so the row is added to it.
        mViewModel.postQrySupportChannel()
        // Coming back from an external payment app resumes this activity, so a stored jumpType 4
        // starts a short poll here. startTimer(4L) is a 4-second window at a 2-second interval, so
        // only one or two payment-result queries.
        if (jumpType == 4) {
            YUtils.showLoading(this, "查询支付结果中...")
            startTimer(4L)
        }
    }

    /**
     * Fills the price rows by order type; a type other than "1", "2", "3" and "5" leaves the
     * layout as inflated.
     */
    override fun initData() {
        if (confirmOrderBean?.type == "1") {
            //商品订单
            mBinding.clServicePrice.visibility = View.VISIBLE
            mBinding.tvPrice1.text = confirmOrderBean?.allPrice
            mBinding.tvOderPrice.text = confirmOrderBean?.orderAmt
            mBinding.clServiceTitle.text = "交易服务费"
            if (confirmOrderBean?.permCoverBean != null) {
                // buyPerm is the account-insurance id that later goes into postOrderPay and into
                // every status-screen start.
                buyPerm = confirmOrderBean?.permCoverBean?.id.toString()
                // The insurance row is shown only when openMerPerm is 0; any other value hides it,
                // though its price text is still filled in below.
                if (confirmOrderBean?.openMerPerm == 0) {
                    //没开通账号险 有价格
                    mBinding.clAccountInsurance.visibility = View.VISIBLE
                } else {
                    mBinding.clAccountInsurance.visibility = View.GONE
                }
                mBinding.tvAccountInsurancePrice.text = confirmOrderBean?.permCoverBean?.price //账号险的价格
            } else {
                //没开通账号险
                buyPerm = ""
                mBinding.clAccountInsurance.visibility = View.GONE
            }
            // orderType 2 switches the fee row to plateFee; every other orderType shows
            // changeBindAmt.
            if (confirmOrderBean?.orderType == 2) {
                //是平台号 显示平台服务费
                mBinding.clServiceTitle.text = "平台服务费"
                mBinding.tvSerVicePrice.text = confirmOrderBean?.plateFee
            } else {
                mBinding.clServiceTitle.text = "交易服务费"
                mBinding.tvSerVicePrice.text = confirmOrderBean?.changeBindAmt // 交易服务费价格
            }
        } else if (confirmOrderBean?.type == "2") {
            //租号订单
            //账号险不显示 交易服务费不显示
            mBinding.clServiceTitle.text = "平台服务费"
            // Type "2" hides both the fee and insurance rows, so only the total and the order
            // amount are visible.
            mBinding.clServicePrice.visibility = View.GONE
            mBinding.clAccountInsurance.visibility = View.GONE
            mBinding.tvPrice1.text = confirmOrderBean?.allPrice
            mBinding.tvOderPrice.text = confirmOrderBean?.orderAmt
        } else if (confirmOrderBean?.type == "3") {
            //诚心卖
            //账号险不显示 交易服务费不显示
            mBinding.clAccountInsurance.visibility = View.GONE
            mBinding.clServicePrice.visibility = View.GONE
            mBinding.tvOderTitle.text = "诚心卖服务费"
            //固定10块
            mBinding.tvOderPrice.text = "10.00"
            //实际支付固定10块
            mBinding.tvPrice1.text = "10.00"
        } else if (confirmOrderBean?.type == "5") {
            //接口订单
            mBinding.tvPrice1.text = confirmOrderBean?.allPrice
            mBinding.tvOderPrice.text = confirmOrderBean?.orderAmt
            //账号险不显示 交易服务费不显示
            mBinding.clAccountInsurance.visibility = View.GONE
            mBinding.clServicePrice.visibility = View.GONE
        }
    }

    /**
     * Wires three inputs: the manual-recharge row, the channel list, and the pay button that
     * dispatches by order type.
     */
    override fun setListener() {
        mBinding.llManual.setOnClickListener {
            OfficialRechargeActivity.startIntent(this)
        }

        // A row with paySubType -1 is the balance row added in observe. Picking it sets paySubType
        // "0" and balancePay "1", the pair the pay-success observers test to recognise a finished
        // balance payment. Any other row copies its own payType and paySubType and resets
        // balancePay to "0".
        payTypeAdapter?.setOnItemClickListener { adapter, view, position ->
            payTypeAdapter?.isCheck(position)
            val item = payTypeAdapter?.getItem(position)
            if (item?.paySubType == -1) {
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
            // paySubType is empty only until the first row is picked, since both branches of the
            // row click set it to a non-empty string.
            if (paySubType.isEmpty()) {
                ToastUtil.show("请选择支付方式")
                return@setOnClickListener
            }
            if (balancePay == "1") {
                //判断余额是否足够
                val balanceCompareTo = BigDecimal(balance).compareTo(confirmOrderBean?.orderAmt?.let { BigDecimal(it) })
                if (balanceCompareTo == -1) {
                    ToastUtil.show("您的余额不足")
                    return@setOnClickListener
                }
            }
            // The loading dialog shown here is hidden by the success or fail observer of whichever
            // request the when below sends.
            YUtils.showLoading(this, "支付数据提交中...")
            when (confirmOrderBean?.type) {
                "1" -> {
                    // Type "1" sends buyPerm along with the goods id; againPayId is filled only
                    // when isPayAgain is 1 and is an empty string otherwise.
                    mViewModel.postOrderPay(
                        buyPerm,
                        confirmOrderBean?.goodsId ?: "",
                        payType,
                        paySubType,
                        balancePay,
                        againPayId = (if (confirmOrderBean?.isPayAgain == 1) confirmOrderBean?.againPayId else "").toString(),
                        isPayAgain = confirmOrderBean?.isPayAgain ?: 0
                    )
                }

                "2" -> {
                    //租号
                    mViewModel.postOrderHirePay(
                        confirmOrderBean?.goodsId ?: "",
                        hireHour = if (confirmOrderBean?.hireType == "1") {
                            confirmOrderBean?.hireHour.toString()
                        } else {
                            ""
                        },
                        confirmOrderBean?.hireType ?: "",
                        payType,
                        paySubType,
                        balancePay,
                        isPayAgain = confirmOrderBean?.isPayAgain ?: 0,
                        againPayId = (if (confirmOrderBean?.isPayAgain == 1) confirmOrderBean?.againPayId else "").toString()
                    )
                }

                "3" -> {
                    // These arguments are partly positional, with balancePay first and payType
                    // fourth, so their order must follow postSellBuySincereSev's parameters.
                    mViewModel.postSellBuySincereSev(
                        balancePay,
                        confirmOrderBean?.goodsId ?: "",
                        paySubType,
                        payType,
                        isPayAgain = confirmOrderBean?.isPayAgain ?: 0,
                        againPayId = (if (confirmOrderBean?.isPayAgain == 1) confirmOrderBean?.againPayId else "").toString()
                    )
                }

                "5" -> {
                    // Type "5" reuses postOrderPay with named arguments, adding specId and
                    // bayStoke and leaving out buyPerm. Its response therefore lands in the same
                    // postOrderPaySuccess observer as type "1".
                    mViewModel.postOrderPay(
                        goodsId = confirmOrderBean?.goodsId ?: "",
                        payType = payType,
                        paySubType = paySubType,
                        balancePay = balancePay,
                        specId = confirmOrderBean?.specId ?: "",
                        bayStoke = confirmOrderBean?.bayStoke ?: "",
                        isPayAgain = confirmOrderBean?.isPayAgain ?: 0,
                        againPayId = (if (confirmOrderBean?.isPayAgain == 1) confirmOrderBean?.againPayId else "").toString()
                    )
                }
            }

        }
    }

    /**
     * payType, paySubType and balancePay are set by the channel click, and payId and payState by
     * pay responses. All of them are forwarded to PaymentStatusActivity. balance starts at "0.00"
     * so the BigDecimal check has a number before the user-center reply arrives.
     */
    private var buyPerm = "" //账号险
    private var payType = ""
    private var paySubType = ""
    private var balancePay = ""
    private var payId = ""
    private var payState = ""
    private var balance = "0.00"

    override fun observe() {
        // Reached after the chain of channels, then system config with showMypack 1, then user
        // center. Any balance row already in the list is removed before a new one is appended, so
        // each run leaves exactly one.
        mViewModel.postQryUserCenterSuccess.observe(this) {
            balance = it?.balance ?: "0.00"
            payTypeAdapter?.data?.removeAll { row -> row?.paySubType == -1 }
            // The row is built with -1 values so the click handler can tell it apart from server
            // channels by paySubType.
            payTypeAdapter?.data?.add(PayChannelBean(-1, -1, "余额支付（可用${it?.balance} ）", false))
            payTypeAdapter?.notifyDataSetChanged()
        }
        // Handles pay responses for types "1" and "5", storing payId, payState and jumpType for
        // the handler, the timer and onResume.
        mViewModel.postOrderPaySuccess.observe(this) {
            YUtils.hideLoading()
            payId = it?.payId.toString()
            // Type "5" records payState "1" here instead of the returned value.
            payState = if (confirmOrderBean?.type == "5") "1" else it?.payState ?: ""
            jumpType = it?.jumpType ?: 0
            // A balance payment is already complete when this reply arrives, so it goes straight
            // to the status screen with "1" and skips the jumpType dispatch.
            if (paySubType == "0" && balancePay == "1") {
                ToastUtil.show("支付成功")
                PaymentStatusActivity.startIntent(
                    this,
                    confirmOrderBean?.type ?: "",
                    "1",
                    buyPerm,
                    confirmOrderBean?.goodsId ?: "",
                    payType,
                    paySubType,
                    balancePay,
                    hireHour = if (confirmOrderBean?.hireType == "1") {
                        confirmOrderBean?.hireHour.toString()
                    } else {
                        ""
                    },
                    hireType = confirmOrderBean?.hireType ?: "",
                    payId = it?.payId.toString(),
                    payState = it?.payState ?: "",
                )
                return@observe
            }
            // jumpType decides how an external payment continues: 1 runs Alipay, 3 shows a QR
            // popup with polling, and 4 hands payParam to UnifyPayPlugin. Any other value does
            // nothing more once the loading dialog is hidden.
            when (it?.jumpType) {
                1 -> {
                    // Stored in the field that the Runnable reads when its thread runs.
                    orderInfo = it.payParam
                    // payV2 blocks until the Alipay flow ends, so it runs on its own thread and
                    // hands the result map to mHandler with SDK_PAY_FLAG.
                    val payRunnable = Runnable {
                        val alipay = PayTask(this)
                        val result: Map<String?, String?> = alipay.payV2(orderInfo, true)
                        Log.i("msp", result.toString())
                        val msg = Message()
                        msg.what = SDK_PAY_FLAG
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }
                    val payThread = Thread(payRunnable)
                    payThread.start()
                }

                3 -> {
                    // Polls for up to 120 seconds, one query every 2 seconds (about 60 in all),
                    // while the popup cannot be dismissed by touch or back. The popup's centre
                    // button calls startTimer(4), which cancels this 120-second poll because
                    // startTimer replaces any running timer.
                    startTimer(120)
                    XPopup.Builder(this)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(ScanCodePayPopupView(this, paySubType, object : ScanCodePayPopupView.OnClickListener {
                            override fun onClickCenter() {
                                startTimer(4)
                            }

                            override fun onIHavePaid() {

                            }
                        }, it.payParam))
                        .show()
                }

                4 -> {
                    val request = UnifyPayRequest()
                    request.payChannel = "02";
                    request.payData = it.payParam
                    // No result callback is handled here; the outcome is picked up by the poll
                    // that onResume starts when jumpType is 4.
                    UnifyPayPlugin.getInstance(this).sendPayRequest(request);
                }
            }
        }
        // On failure payId is reported back and the status screen opens with "2"; only the first
        // six arguments are passed, so the rest take startIntent's default values.
        mViewModel.postOrderPayFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
            mViewModel.postRebackPayResult(payId)
            PaymentStatusActivity.startIntent(
                this,
                confirmOrderBean?.type ?: "",
                "2",
                buyPerm,
                confirmOrderBean?.goodsId ?: "",
                payType,
            )
        }

        // Same flow as postOrderPaySuccess, but for rental orders. payState is taken from the
        // reply here, the balance path sends no hire fields, and the popup gets an empty string
        // where the other observers pass paySubType.
        mViewModel.postOrderHirePaySuccess.observe(this) {
            YUtils.hideLoading()
            payId = it?.payId.toString()
            payState = it?.payState ?: ""
            jumpType = it?.jumpType ?: 0
            if (paySubType == "0" && balancePay == "1") {
                ToastUtil.show("支付成功")
                PaymentStatusActivity.startIntent(
                    this,
                    confirmOrderBean?.type ?: "",
                    "1",
                    buyPerm,
                    confirmOrderBean?.goodsId ?: "",
                    payType,
                    paySubType,
                    balancePay,
                    payId = it?.payId.toString(),
                    payState = it?.payState ?: "",
                )
                return@observe
            }
            when (it?.jumpType) {
                1 -> {
                    orderInfo = it.payParam
                    val payRunnable = Runnable {
                        val alipay = PayTask(this)
                        val result: Map<String?, String?> = alipay.payV2(orderInfo, true)
                        Log.i("msp", result.toString())
                        val msg = Message()
                        msg.what = SDK_PAY_FLAG
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }
                    val payThread = Thread(payRunnable)
                    payThread.start()
                }

                3 -> {
                    XPopup.Builder(this)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(ScanCodePayPopupView(this, "", object : ScanCodePayPopupView.OnClickListener {
                            override fun onClickCenter() {
                                startTimer(4)
                            }

                            override fun onIHavePaid() {

                            }
                        }, it.payParam))
                        .show()
                    // Started after show here but before it in the type "1"/"5" observer; either
                    // way polling begins as the popup appears.
                    startTimer(120)
                }

                4 -> {
                    val request = UnifyPayRequest()
                    request.payChannel = "02";
                    request.payData = it.payParam
                    UnifyPayPlugin.getInstance(this).sendPayRequest(request);
                }
            }
        }
        // Unlike the type "1"/"5" failure, this call also forwards paySubType, balancePay and the
        // hire fields.
        mViewModel.postOrderHirePayFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
            mViewModel.postRebackPayResult(payId)
            PaymentStatusActivity.startIntent(
                this,
                confirmOrderBean?.type ?: "",
                "2",
                buyPerm,
                confirmOrderBean?.goodsId ?: "",
                payType,
                paySubType,
                balancePay,
                hireHour = if (confirmOrderBean?.hireType == "1") confirmOrderBean?.hireHour.toString() else "",
                hireType = confirmOrderBean?.hireType ?: "",
            )
        }

        // The balance row is requested only when showMypack is 1; otherwise the channel list gets
        // no balance row.
        mViewModel.postCommonQrySysConfigSuccess.observe(this) {
            if (it?.showMypack == 1) {
                mViewModel.postQryUserCenter()
            }
        }
        // postCommonQrySysConfig is called before the empty check, so the balance row is still
        // looked up when the server returns no channels.
        mViewModel.postQrySupportChannelSuccess.observe(this) {
            mViewModel.postCommonQrySysConfig()
            //如果返回空不覆盖接口数据
            if (it?.size == 0) {
                return@observe
            }
            // setList replaces the whole list, which drops any balance row from an earlier round
            // until the user-center reply adds it again.
            payTypeAdapter?.setList(it)
        }
        // Each poll tick lands here. payState "2" or "3" ends polling and opens the status screen
        // with "1"; other values let the timer keep querying until it runs out.
        mViewModel.postQryPayResultSuccess.observe(this) {
            payState = it?.payState ?: ""
            if (payState == "2" || payState == "3") {
                cancelTimer()
                YUtils.hideLoading()
                PaymentStatusActivity.startIntent(
                    this,
                    confirmOrderBean?.type ?: "",
                    "1",
                    buyPerm,
                    confirmOrderBean?.goodsId ?: "",
                    payType,
                    paySubType,
                    balancePay,
                    payId = it?.payId.toString(),
                    payState = it?.payState ?: "",
                )
            }
        }

        // Pay responses for type "3". A balance payment goes to the order-id query rather than the
        // status screen, and the external paths match the other observers.
        mViewModel.postSellBuySincereSevSevSuccess.observe(this) {
            YUtils.hideLoading()
            payId = it?.payId.toString()
            payState = it?.payState ?: ""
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
                    val payRunnable = Runnable {
                        val alipay = PayTask(this)
                        val result: Map<String?, String?> = alipay.payV2(orderInfo, true)
                        Log.i("msp", result.toString())
                        val msg = Message()
                        msg.what = SDK_PAY_FLAG
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }
                    val payThread = Thread(payRunnable)
                    payThread.start()
                }

                3 -> {
                    XPopup.Builder(this)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(ScanCodePayPopupView(this, paySubType, object : ScanCodePayPopupView.OnClickListener {
                            override fun onClickCenter() {
                                startTimer(4)
                            }

                            override fun onIHavePaid() {

                            }
                        }, it.payParam))
                        .show()
                    startTimer(120)
                }

                4 -> {
                    val request = UnifyPayRequest()
                    request.payChannel = "02";
                    request.payData = it.payParam
                    UnifyPayPlugin.getInstance(this).sendPayRequest(request);
                }
            }
        }
        // This failure only shows a toast; no payId is reported back and no status screen opens.
        mViewModel.postSellBuySincereSevFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
        // Reached from a type "3" balance payment, an Alipay success, or an Alipay auth failure;
        // each ends on SuccessfullyPublishedActivity with the returned id.
        mViewModel.postSellQryOrderIdSuccess.observe(this) {
            YUtils.hideLoading()
            // 发起出售 上架成功
            SuccessfullyPublishedActivity.startIntent(this, it?.id)
        }
        mViewModel.postSellQryOrderIdFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
    }


    /**
     * Written on the main thread just before the pay thread starts, and read by that thread's
     * Runnable.
     */
    private var orderInfo: String? = ""

    /**
     * time is in seconds and the tick interval is 2000 ms, so startTimer(120) queries about every
     * 2 seconds for two minutes. Any running timer is cancelled first, which keeps a single poll
     * loop.
     */
    fun startTimer(time: Long) {
        if (timer != null) {
            cancelTimer()
        }
        timer = object : CountDownTimer(time * 1000, 2000) {
            override fun onTick(l: Long) {
                Log.e("CountDownTimer", "onTick: 发起查询支付结果" + l / 1000 + "s")
                // An empty payId means no pay response has set it yet, so polling stops at once
                // with a toast instead of querying.
                if (payId.isEmpty()) {
                    cancelTimer()
                    ToastUtil.show("订单异常，请重新发起订单重试")
                    return
                }
                mViewModel.postQryPayResult(payId)
            }

            // When the window runs out without payState "2" or "3", only the loading dialog is
            // hidden; no status screen opens.
            override fun onFinish() {
                YUtils.hideLoading()
                cancelTimer()
            }
        }
        timer?.start()
    }

    /**
     * Sets the field to null after cancelling, so later calls see no timer; calling it with no
     * timer does nothing.
     */
    fun cancelTimer() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }

    /**
     * Stops polling so that no query is sent after the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes the cashier only when both the request code and the result code are 101; any
        // other result is left to the superclass call.
        if (requestCode == 101 && resultCode == 101) {
            finish()
        }
    }

    companion object {
        /**
         * initView reads the order back with getSerializableExtra under the same key; passing null
         * starts a cashier with no order, where no type-specific layout or pay request applies.
         */
        fun startIntent(mContext: Context, confirmOrderBean: ConfirmOrderBean? = null) {
            val intent = Intent(mContext, NewCashierActivity::class.java)
            intent.putExtra("confirmOrderBean", confirmOrderBean)
            mContext.startActivity(intent)
        }


    }


}
