/*
 * Lets the user top up their account balance. Each resume loads the pay channels and the current
 * balance. On submit it checks the amount and the chosen channel, then asks MyViewModel to create
 * a recharge. The jumpType in the response picks the payment path: 1 runs PayTask.payV2 on a
 * worker thread and hands the result to mHandler; 3 shows a QR popup and polls with a
 * CountDownTimer; 4 sends the pay data to UnifyPayPlugin and polls briefly on the next resume.
 * payId and jumpType come from that response and are later read by the timer, onResume and the
 * popup.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.alipay.sdk.app.PayTask
import com.chinaums.pppay.unify.UnifyPayPlugin
import com.chinaums.pppay.unify.UnifyPayRequest
import com.example.tanwanmaoproject.adapter.PayTypeAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityBalancerechargeBinding
import com.example.tanwanmaoproject.ui.fragment.home.PaymentStatusActivity
import com.example.tanwanmaoproject.ui.pup.ScanCodePayPopupView
import com.example.tanwanmaoproject.ui.viewmodel.MyViewModel
import com.example.tanwanmaoproject.utils.AuthResult
import com.example.tanwanmaoproject.utils.PayResult
import com.lxj.xpopup.XPopup
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

class BalanceRechargeActivity : BaseVmActivity<ActivityBalancerechargeBinding, MyViewModel>() {

    /**
     * Created in initView; the safe calls in setListener do nothing if it is still null.
     */
    private var payTypeAdapter: PayTypeAdapter? = null
    /**
     * Stays "2" until a channel row is tapped. paySubType stays empty until then, which blocks
     * submission.
     */
    private var payType = "2" //充值方式
    private var paySubType = ""  //充值扩展方式
    private var rechargeAmt = ""  //充值金额
    /**
     * Copied from the last recharge response and kept across resumes, so every later onResume
     * polls again while it is 4.
     */
    private var jumpType = 0 //支付校验方式
    private var orderInfo = ""
    private var timer: CountDownTimer? = null
    /**
     * Empty until a recharge succeeds; a timer tick that finds it empty stops polling and shows an
     * error toast.
     */
    var payId: String = ""
    private val SDK_PAY_FLAG = 1
    var qryPayResultSuccessStatus = false //是否开始查询支付结果
    private val SDK_AUTH_FLAG = 2
    /**
     * payV2 blocks until the payment UI returns, so this runs on a plain Thread, and the result
     * map goes back through mHandler.
     */
    private val payRunnable = Runnable {
        val alipay = PayTask(this@BalanceRechargeActivity)
        val result = alipay.payV2(orderInfo, true)
        Log.i("msp", result.toString())
        val msg = Message()
        msg.what = SDK_PAY_FLAG
        msg.obj = result
        mHandler.sendMessage(msg)
    }


    /**
     * Handles results on the thread that built the activity, where starting PaymentStatusActivity
     * is allowed.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val what: Int = msg.what
            if (what == SDK_PAY_FLAG) {
                // obj is the result map that payRunnable got from payV2.
                @Suppress("UNCHECKED_CAST") val payResult = PayResult(msg.obj as Map<String, String>)
                val resultStatus = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Log.e("aa", "支付成功")
                    // The success and failure calls differ only in the third argument.
                    PaymentStatusActivity.startIntent(
                        this@BalanceRechargeActivity,
                        "4",
                        "1", "",
                        "",
                        payType,
                        "",
                        "",
                        rechargeAmt,
                        "",
                        "", "", ""
                    )
                } else {
                    Log.e("aa", "支付失败")
                    PaymentStatusActivity.startIntent(
                        this@BalanceRechargeActivity,
                        "4",
                        "2", "",
                        "",
                        payType,
                        "",
                        "",
                        rechargeAmt,
                        "",
                        "", "", ""
                    )
                }
            } else if (what == SDK_AUTH_FLAG) {
                // Success needs both checks to pass; any other combination opens the status screen
                // like a failed payment.
                @Suppress("UNCHECKED_CAST") val authResult =
                    AuthResult(msg.obj as Map<String, String>, true)
                val resultStatus = authResult.resultStatus

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(
                        resultStatus,
                        "9000"
                    ) && TextUtils.equals(authResult.resultCode, "200")
                ) {
                    Log.e("aa", "授权成功")
                } else {
                    // 其他状态值则为授权失败
                    PaymentStatusActivity.startIntent(
                        this@BalanceRechargeActivity,
                        "4",
                        "2", "",
                        "",
                        payType,
                        "",
                        "",
                        rechargeAmt,
                        "",
                        "", "", ""
                    )
                    Log.e("aa", "支付失败")
                }
            }
        }
    }

    override fun getViewBinding(): ActivityBalancerechargeBinding {
        return ActivityBalancerechargeBinding.inflate(layoutInflater)
    }

    override fun viewModelClass(): Class<MyViewModel> {
        return MyViewModel::class.java
    }

    override fun initView() {
        payTypeAdapter = PayTypeAdapter()
        mBinding.rcPayType.adapter = payTypeAdapter
        mBinding.myTitleBar.tvTitle.text = "余额充值"

        mBinding.ivAlipay.isSelected = true
        mBinding.ivWeChat.isSelected = false
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, channels and balance refresh after returning from the
        // payment or status screens.
        mViewModel.postQrySupportChannel()
        mViewModel.postQryUserCenter()
        // After a type-4 app jump, coming back starts a 4-second window. With a 2000 ms interval
        // that gives about two queries.
        if (jumpType == 4) {
            YUtils.showLoading(this, "查询支付结果中...")
            startTimer(4)
        }
    }

    override fun setListener() {
        // Marks the tapped row as checked and copies its payType and paySubType for the next
        // submit.
        payTypeAdapter?.setOnItemClickListener { adapter, view, position ->
            payTypeAdapter?.isCheck(position)
            val itemData = payTypeAdapter?.getItem(position)
            payType = itemData?.payType.toString()
            paySubType = itemData?.paySubType.toString()
        }
        mBinding.tvCommit.setOnClickListener {
            rechargeAmt = mBinding.edRechargeAmountMoney.text.toString()
            if (rechargeAmt.isEmpty()) {
                ToastUtil.show("请输入充值金额")
                return@setOnClickListener
            }
            // Text that is not a number, such as "abc", becomes 0.0 and gets the same message as
            // "0".
            if ((rechargeAmt.toDoubleOrNull() ?: 0.0) <= 0) {
                ToastUtil.show("充值金额不能为零")
                return@setOnClickListener
            }
            if (paySubType.isEmpty()) {
                ToastUtil.show("请选择支付方式")
                return@setOnClickListener
            }
            // The loading dialog is hidden by the recharge success or fail observer.
            YUtils.showLoading(this, "充值中...")
            mViewModel.postUserRecharge(payType, rechargeAmt, "0", paySubType)
        }
    }

    override fun observe() {
        mViewModel.postQryUserCenterSuccess.observe(this) {
            mBinding.tvBalance.text = it?.balance
        }
        mViewModel.postUserRechargeSuccess.observe(this) {
            // Stored before branching so the timer, onResume and the popup can use them later.
            payId = it.payId.toString()
            jumpType = it?.jumpType ?: 0
            YUtils.hideLoading()
            when (it.jumpType) {
                1 -> {
                    orderInfo = it.payParam
                    Thread(payRunnable).start()
                }
                //3-二维码
                3 -> {
                    // Polls at once for 120 s, so up to about 60 queries at 2-second steps, while
                    // the QR popup is shown.
                    startTimer(120)
                    // The popup can't be dismissed by an outside touch or Back, so the user has to
                    // use one of its actions.
                    XPopup.Builder(this).dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(ScanCodePayPopupView(this, paySubType, object :
                            ScanCodePayPopupView.OnClickListener {
                            override fun onClickCenter() {
                                // Replaces the 120-second poll with a short 4-second window.
                                startTimer(4)
                            }

                            override fun onIHavePaid() {
                                qryPayResultSuccessStatus = true
                                YUtils.showLoading(
                                    this@BalanceRechargeActivity,
                                    "状态查询中..."
                                )
                                // A single query whose success is handled by the flag check in
                                // postQryPayResultSuccess.
                                mViewModel.postQryPayResult(payId)
                            }
                        }, it.payParam)).show()
                }
                //4-APP协议跳转
                4 -> {
                    val request = UnifyPayRequest()
                    //支付渠道 01- 银联 02- 支付宝 03- 微信
                    request.payChannel = "02"
                    request.payData = it.payParam
                    // The outcome is not returned here. Because jumpType is 4, the next onResume
                    // starts the result poll.
                    UnifyPayPlugin.getInstance(this).sendPayRequest(request)
                }
            }

        }
        // Unlike the PayTask failure path, this also passes paySubType and "0" to the status
        // screen.
        mViewModel.postUserRechargeFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
            PaymentStatusActivity.startIntent(
                this@BalanceRechargeActivity,
                "4",
                "2", "",
                "",
                payType,
                paySubType,
                "0",
                rechargeAmt,
                "",
                "", "", ""
            )
        }
        mViewModel.postQrySupportChannelSuccess.observe(this) {
            // An empty list is ignored and the current rows stay; null or a non-empty list goes to
            // setList.
            if (!(it != null && it.size == 0)) {
                payTypeAdapter?.setList(it)
            }
        }
        // Fires for timer polls too; without the flag those only hide the loading dialog.
        mViewModel.postQryPayResultSuccess.observe(this) {
            YUtils.hideLoading()
            if (qryPayResultSuccessStatus) {
                qryPayResultSuccessStatus = false
                ToastUtil.show("充值成功")
                finish()
            }

        }
        mViewModel.postQryPayResultFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes this screen only when both the request and result codes are 101.
        if (requestCode == 101 && resultCode == 101) {
            finish()
        }
    }

    companion object {
        fun startIntent(mContext: Context) {
            mContext.startActivity(
                Intent(
                    mContext,
                    BalanceRechargeActivity::class.java
                )
            )
        }
    }

    /**
     * Cancels any running timer first, so only one poll loop is ever active.
     */
    fun startTimer(time: Long) {
        /*每隔两秒请求查询订单结果*/
        if (timer != null) {
            cancelTimer()
        }
        // time is in seconds: 120 gives 120000 ms total, with a tick every 2000 ms, and the first
        // tick comes right after start().
        timer = object : CountDownTimer(time * 1000, 2000) {
            override fun onTick(millisUntilFinished: Long) {
                Log.e("CountDownTimer", "onTick: 发起查询支付结果" + millisUntilFinished / 1000 + "s")
                if (payId.isEmpty()) {
                    cancelTimer()
                    ToastUtil.show("订单异常，请重新发起订单重试")
                    return
                }
                mViewModel.postQryPayResult(payId)
            }

            // Hides the loading dialog when the window ends, whether or not a result arrived.
            override fun onFinish() {
                YUtils.hideLoading()
                cancelTimer()
            }
        }.start()
    }

    /**
     * Sets timer to null so startTimer and a second call both see that nothing is running.
     */
    fun cancelTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops polling so ticks don't keep calling mViewModel after the activity is gone.
        cancelTimer()
    }

}
