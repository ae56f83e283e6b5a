/*
 * Shows the result of a purchase, rental, type "5" order or wallet recharge payment, and lets the
 * user continue or pay again. initView copies the string extras into fields. Those fields pick the
 * button labels and which result panel is visible, and on success they decide which cashier and
 * confirm pages AppManager closes. A retry posts the same request through CashierViewModel; the
 * success observer stores the returned pay parameter in orderInfo and runs the Alipay SDK on a
 * worker thread, whose result returns through mHandler on the main thread. The handler then opens
 * a new copy of this screen with payStatus "1" or "2" and finishes the current one, so each
 * outcome is shown by a fresh instance.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alipay.sdk.app.PayTask
import com.example.tanwanmaoproject.base.AppManager
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityPaymentstatusBinding
import com.example.tanwanmaoproject.ui.MainActivity
import com.example.tanwanmaoproject.ui.fragment.my.BillingDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.my.PurchaseOrderActivity
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act.BuyCommodityOrderChildDetailsActivity
import com.example.tanwanmaoproject.ui.viewmodel.CashierViewModel
import com.example.tanwanmaoproject.utils.AuthResult
import com.example.tanwanmaoproject.utils.PayResult
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

class PaymentStatusActivity : BaseVmActivity<ActivityPaymentstatusBinding, CashierViewModel>() {

    private var payStatus = ""//支付/租用状态
    /**
     * buyPerm, goodsId, payType, paySubType, balancePay, hireHour and hireType are not shown on
     * screen; they are kept only to be resent on retry and forwarded to the next status page.
     */
    private var buyPerm = ""
    private var goodsId = ""
    private var payType = ""
    private var paySubType = ""
    private var balancePay = ""
    private var type = ""
    private var rechargeAmt = ""
    private var hireHour = ""
    private var hireType = ""
    /**
     * payId identifies the order for the detail page and for postRebackPayResult.
     */
    private var payId = ""
    private var payState = ""//购买有效期内交易 有三个状态 0 进行中 1 成功 2 失败

    companion object {
        fun startIntent(
            mActivity: androidx.appcompat.app.AppCompatActivity,
            type: String,
            payStatus: String,
            buyPerm: String? = "",
            goodsId: String? = "",
            payType: String = "",
            paySubType: String? = "",
            balancePay: String? = "",
            rechargeAmt: String = "",
            hireHour: String? = "",
            hireType: String? = "",
            payId: String? = "",
            payState: String? = "",
        ) {
            // Every parameter is written as an extra, even when it is empty. A nullable argument
            // passed as null is stored as null and reads back as the text "null" in initView.
            val intent = Intent(mActivity, PaymentStatusActivity::class.java)
            intent.putExtra("type", type)//1 购买 2 租用 3挂摆摊 4钱包充值
            intent.putExtra("payStatus", payStatus)//1 成功 2 失败
            intent.putExtra("buyPerm", buyPerm)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("payType", payType)//3 金币支付/ 1 微信支付/ 2 支付宝支付
            intent.putExtra("paySubType", paySubType)
            intent.putExtra("balancePay", balancePay)//1 金币支付/ 0 否
            intent.putExtra("rechargeAmt", rechargeAmt)
            intent.putExtra("hireHour", hireHour)
            intent.putExtra("hireType", hireType)
            intent.putExtra("payId", payId)

            intent.putExtra("payState", payState)//购买有效期内交易 有三个状态 0 进行中 1 成功 2 失败
            // Request code 101 is matched in onActivityResult, so a page opened here that closes
            // with result 101 also closes an opener that is this screen.
            mActivity.startActivityForResult(intent, 101)
        }
    }

    override fun getViewBinding(): ActivityPaymentstatusBinding {
        return ActivityPaymentstatusBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // getStringExtra returns null for an absent key, and toString on null yields "null". A
        // missing extra therefore leaves that text in the field, and none of the when branches
        // below match it.
        type = intent.getStringExtra("type").toString()
        rechargeAmt = intent.getStringExtra("rechargeAmt").toString()
        payStatus = intent.getStringExtra("payStatus").toString()
        buyPerm = intent.getStringExtra("buyPerm").toString()
        goodsId = intent.getStringExtra("goodsId").toString()
        payType = intent.getStringExtra("payType").toString()//3金币支付/ 1微信支付/ 2支付宝支付
        paySubType = intent.getStringExtra("paySubType").toString()
        balancePay = intent.getStringExtra("balancePay").toString()//1 金币支付/ 0否
        hireHour = intent.getStringExtra("hireHour").toString()
        hireType = intent.getStringExtra("hireType").toString()
        payId = intent.getStringExtra("payId").toString()
        payState = intent.getStringExtra("payState").toString()
        // Types without a branch, such as "3", keep the labels from the layout.
        when (type) {
            //1 购买 2 租用 3挂摆摊 5出租角色 续租
            "1" -> {
                mBinding.tvToTrade.text = "去交易"
                mBinding.tvViewOrder.text = "查看订单"
            }

            "2" -> {
                mBinding.tvToTrade.text = "去租用"
                mBinding.tvViewOrder.text = "查看订单"
            }

            "4" -> {//钱包充值
                mBinding.tvToTrade.text = "查看余额"
                mBinding.tvViewOrder.text = "查看明细"
            }

            "5" -> {//出售续租
                mBinding.tvToTrade.text = "去交易"
                mBinding.tvViewOrder.text = "查看订单"
            }
        }
        // A payStatus other than "1" or "2" leaves both panels as the layout sets them and closes
        // no pages.
        when (payStatus) {
            "1" -> {
                mBinding.clPaymentSucceeded.visibility = View.VISIBLE//支付成功/租用成功
                mBinding.clPaymentFailed.visibility = View.GONE//支付失败/租用失败
                mBinding.payFailManual.visibility = View.GONE
                // Only type "2" closes the rent confirm page. Every other type, including "4",
                // closes the purchase confirm pages (old and new flow).
                AppManager.getInstance()?.finishActivity(NewCashierActivity::class.java)
                if (type == "2") {
                    //出租角色
                    AppManager.getInstance()?.finishActivity(CashierActivity::class.java)//结束支付页面
                    AppManager.getInstance()
                        ?.finishActivity(RentNumberConfirmOrderActivity::class.java)//结束租用信息确认页面
                } else {
                    //购买页面
                    AppManager.getInstance()?.finishActivity(CashierActivity::class.java)//结束支付页面
                    AppManager.getInstance()
                        ?.finishActivity(PurchaseNumberConfirmOrderActivity::class.java)//结束购买信息确认页面
                    AppManager.getInstance()?.finishActivity(NewPurchaseNumberConfirmOrderActivity::class.java)
                }
            }

            "2" -> {
                mBinding.clPaymentSucceeded.visibility = View.GONE//支付成功/租用成功
                mBinding.clPaymentFailed.visibility = View.VISIBLE//支付失败/租用失败
                mBinding.payFailManual.visibility = View.VISIBLE
            }
        }
    }

    override fun setListener() {
        // This button is shown only for payStatus "2"; for "1" it is hidden.
        mBinding.payFailManual.setOnClickListener {
            OfficialRechargeActivity.startIntent(this)
        }
        // Types "1", "2" and "5" open the order detail for payId. Type "4" closes with result 101,
        // and any other type does nothing.
        mBinding.tvToTrade.setOnClickListener {
            when (type) {
                "1", "2", "5" -> {
                    BuyCommodityOrderChildDetailsActivity.startIntent(this, payId)
                }

                "4" -> {
                    setResult(101)
                    finish()
                }
            }
        }
        mBinding.tvViewOrder.setOnClickListener {
            when (type) {
                "1", "5" -> {//查看订单
                    PurchaseOrderActivity.startIntent(
                        this, "0", payStatus
                    )
                }

                "2" -> {
                    // Rentals pass "1" as the first argument together with payState. Purchases and
                    // type "5" pass "0" together with payStatus.
                    PurchaseOrderActivity.startIntent(
                        this, "1", payState
                    )
                }

                "4" -> {
                    // Billing details is started first, and then this page finishes with 101 so it
                    // does not stay beneath that screen.
                    BillingDetailsActivity.startIntent(this)
                    setResult(101)
                    finish()
                }
            }
        }
        // 重新支付：用同一支付方式再次发起本场景的支付，结果由 observe 里的各支付回调处理；
        // 其他场景只关闭本页，回到上一页再试
        mBinding.tvRepayment.setOnClickListener {
            // Each request shows a loading dialog that the matching success or fail observer
            // hides. The retry sends the fields read in initView, so a page opened with some of
            // them empty resends them empty.
            when (type) {
                "1", "5" -> {
                    YUtils.showLoading(this, "支付数据提交中...")
                    mViewModel.postOrderPay(buyPerm, goodsId, payType, paySubType, balancePay)
                }
                "2" -> {
                    YUtils.showLoading(this, "支付数据提交中...")
                    mViewModel.postOrderHirePay(goodsId, hireHour, hireType, payType, paySubType, balancePay)
                }
                "4" -> {
                    YUtils.showLoading(this, "充值中...")
                    mViewModel.postUserRecharge(payType, rechargeAmt, balancePay, paySubType)
                }
                else -> finish()
            }
        }
        // Result 101 makes an opener that is this screen finish along with it.
        mBinding.tvThinkAboutItAgain.setOnClickListener {
            setResult(101)
            finish()
        }
    }

    /**
     * Back opens the main screen instead of returning to the previous page; this method does not
     * finish the activity itself.
     */
    override fun onBack(view: View) {
        MainActivity.startIntentMain(this)
    }

    /**
     * Set by the success observers just before payRunnable starts, and read by that runnable on
     * the worker thread.
     */
    private var orderInfo = ""
    /**
     * Runs on a new Thread each time an observer starts it, because payV2 waits for the payment to
     * finish and then returns its result map.
     */
    private val payRunnable = Runnable {
        val payTask = PayTask(this)//构造PayTask 对象
        //异步调用
        val result = payTask.payV2(orderInfo, true)
        Log.i("msp", result.toString())
        val msg = Message()
        msg.what = SDK_PAY_FLAG
        msg.obj = result
        // The result is passed to mHandler because the follow-up work starts activities and calls
        // the ViewModel, and that belongs on the main thread.
        mHandler.sendMessage(msg)
    }

    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it is
     * bound to the main looper and handleMessage runs on the UI thread.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // The SDK result map is wrapped in PayResult, and its resultStatus picks the
                    // success or failure branch.
                    @Suppress("UNCHECKED_CAST") val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultStatus = payResult.resultStatus
                    if (TextUtils.equals(resultStatus, "9000")) {//判断resultStatus 为9000则代表支付成功
                        Log.e("aa", "支付成功")
                        //结束支付相关页面跳转支付成功
                        when (type) {
                            "1", "5" -> {
                                // Opens a new instance of this screen with payStatus "1" and
                                // finishes this one. The new instance's initView closes the
                                // cashier and confirm pages. Type "5" takes the same path as
                                // type "1".
                                startIntent(
                                    this@PaymentStatusActivity,
                                    type,
                                    "1",
                                    buyPerm = buyPerm,
                                    goodsId = goodsId,
                                    payType = payType,
                                    paySubType = paySubType, balancePay = balancePay, hireHour = hireHour, hireType = hireType, payId = payId
                                )
                                finish()
                            }

                            "2" -> {
                                // Rental success takes the same path. In the new page, type "2"
                                // closes RentNumberConfirmOrderActivity instead of the purchase
                                // confirm pages.
                                startIntent(
                                    this@PaymentStatusActivity,
                                    type,
                                    "1",
                                    buyPerm = buyPerm,
                                    goodsId = goodsId,
                                    payType = payType,
                                    paySubType = paySubType, balancePay = balancePay, hireHour = hireHour, hireType = hireType, payId = payId
                                )
                                finish()
                            }

                            "4" -> {
                                // For type "4" the new page is the recharge success view, whose
                                // two buttons close it with result 101.
                                startIntent(
                                    this@PaymentStatusActivity,
                                    "4",
                                    "1",
                                    payType = payType,
                                    rechargeAmt = rechargeAmt
                                )
                                finish()
                            }
                        }
                    } else {
                        // On any non-success status, payId is reported first through
                        // postRebackPayResult, and then the failure view for the same type opens.
                        mViewModel.postRebackPayResult(payId)
                        // 判断resultStatus 为非9000则代表可能支付失败
                        Log.e("aa", "支付失败")
                        //结束支付相关页面跳转支付失败
                        when (type) {
                            "1", "5" -> {
                                startIntent(
                                    this@PaymentStatusActivity,
                                    type,
                                    "2",
                                    buyPerm = buyPerm,
                                    goodsId = goodsId,
                                    payType = payType,
                                    paySubType = paySubType, balancePay = balancePay, hireHour = hireHour, hireType = hireType, payId = payId
                                )
                                finish()
                            }

                            "2" -> {
                                startIntent(
                                    this@PaymentStatusActivity,
                                    type,
                                    "2",
                                    buyPerm = buyPerm,
                                    goodsId = goodsId,
                                    payType = payType,
                                    paySubType = paySubType, balancePay = balancePay, hireHour = hireHour, hireType = hireType, payId = payId
                                )
                                finish()
                            }

                            "4" -> {
                                // Only payType and rechargeAmt are forwarded, so paySubType and
                                // balancePay arrive empty. For example, a balancePay of "1" here
                                // becomes "" on the failure page, and its retry calls
                                // postUserRecharge with that empty value.
                                startIntent(
                                    this@PaymentStatusActivity,
                                    "4",
                                    "2",
                                    payType = payType,
                                    rechargeAmt = rechargeAmt
                                )
                                finish()
                            }
                        }
                    }
                }

                // A successful authorization only logs; no page changes.
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST") val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.resultStatus
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            authResult.resultCode, "200"
                        )
                    ) {// 判断resultStatus 为“9000”且result_code 值为“200”则代表授权成功
                        Log.e("aa", "授权成功")
                    } else {//其他状态值则为授权失败
                        //结束支付相关页面跳转支付失败
                        when (type) {
                            "1" -> {
                                // On authorization failure only types "1", "2" and "4" get a
                                // failure page; type "5" gets the reback call alone. These calls
                                // forward fewer fields than the pay branch, so paySubType,
                                // balancePay, the hire fields and payId arrive empty.
                                startIntent(
                                    this@PaymentStatusActivity,
                                    type,
                                    "2",
                                    buyPerm = buyPerm,
                                    goodsId = goodsId,
                                    payType = payType
                                )
                                finish()
                            }

                            "2" -> {
                                startIntent(
                                    this@PaymentStatusActivity,
                                    type,
                                    "2",
                                    buyPerm = buyPerm,
                                    goodsId = goodsId,
                                    payType = payType
                                )
                                finish()
                            }

                            "4" -> {
                                startIntent(
                                    this@PaymentStatusActivity,
                                    "4",
                                    "2",
                                    payType = payType,
                                    rechargeAmt = rechargeAmt
                                )
                                finish()
                            }
                        }
                        // Here the report comes after the new page is started, while the pay
                        // branch reports first.
                        mViewModel.postRebackPayResult(payId)
                        Log.e("aa", "支付失败")
                    }
                }

                else -> {
                    // Any other message code only reports payId back.
                    mViewModel.postRebackPayResult(payId)
                }
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must be 101: the request code comes from startIntent and the result code from
        // the buttons. Any other result leaves this page open.
        if (requestCode == 101 && resultCode == 101) {
            finish()
        }
    }

    override fun viewModelClass(): Class<CashierViewModel> {
        return CashierViewModel::class.java
    }

    override fun observe() {
        mViewModel.postOrderPaySuccess.observe(this) {
            YUtils.hideLoading()
            // Only payType "2" starts the Alipay flow. For other values the loading dialog is
            // hidden and nothing else happens.
            when (payType) {
                "1" -> {

                }

                "2" -> {//支付宝支付
                    orderInfo = it.payParam
                    Thread(payRunnable).start()
                }
            }
        }
        // A failed purchase request shows the message and keeps this page open. The recharge and
        // rental failures below reopen the failure view instead.
        mViewModel.postOrderPayFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }

        //钱包充值发起支付
        mViewModel.postUserRechargeSuccess.observe(this) {
            // The recharge path starts Alipay without checking payType.
            YUtils.hideLoading()
            orderInfo = it.payParam
            //支付宝支付
            Thread(payRunnable).start()
        }
        mViewModel.postUserRechargeFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
            //跳转支付失败页面
            startIntent(this, "4", "2", payType = payType, paySubType = paySubType, balancePay = balancePay, rechargeAmt = rechargeAmt)
            finish()
        }

        //租用支付
        mViewModel.postOrderHirePaySuccess.observe(this) {
            YUtils.hideLoading()
            when (payType) {
                "1" -> {

                }

                "2" -> {//支付宝支付
                    orderInfo = it.payParam
                    Thread(payRunnable).start()
                }
            }
        }
        // Only buyPerm, goodsId and payType are forwarded. hireHour, hireType, paySubType,
        // balancePay and payId arrive empty, so a retry from the new page calls postOrderHirePay
        // with those empty.
        mViewModel.postOrderHirePayFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
            //支付失败 结束相关页面并跳转支付失败页面
            startIntent(
                this, type, "2", buyPerm = buyPerm, goodsId = goodsId, payType = payType
            )
            finish()
        }

    }
}
