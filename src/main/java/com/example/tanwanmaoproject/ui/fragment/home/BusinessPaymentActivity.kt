/*
 * Runs a cashier screen that pays either a deposit (actType "1") or a business service fee
 * (actType "2"), using values read from the launching intent. The pay-channel list is reloaded on
 * every resume, and a balance row is appended when the system config allows it. Tapping a row
 * stores payType, paySubType and balancePay, which the pay button sends to the view model. The
 * jumpType in the server reply picks how payment continues: balance payments finish at once, 1
 * runs Alipay on a worker thread and reports through mHandler, 3 shows a QR popup, and 4 hands off
 * to UnifyPay. For QR and UnifyPay, a CountDownTimer then queries the result of payId every two
 * seconds.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.annotation.SuppressLint
import android.app.Activity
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
import com.example.tanwanmaoproject.bean.MealDataBean
import com.example.tanwanmaoproject.bean.PayChannelBean
import com.example.tanwanmaoproject.databinding.ActivityBusinesspaymentBinding
import com.example.tanwanmaoproject.ui.pup.ScanCodePayPopupView
import com.example.tanwanmaoproject.ui.viewmodel.MainViewModel
import com.example.tanwanmaoproject.utils.AuthResult
import com.example.tanwanmaoproject.utils.PayResult
import com.lxj.xpopup.XPopup
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

@Suppress("DEPRECATION")
class BusinessPaymentActivity : BaseVmActivity<ActivityBusinesspaymentBinding, MainViewModel>() {

    private var mealType = ""

    //1 押金 2 业务缴费
    private var actType = ""

    //押金金额
    private var nonPayDepositAmt = ""

    /**
     * Supplies the id and amount for a business fee; it is null when the caller passed none.
     */
    private var mealDataBean: MealDataBean? = null

    private var payType = ""

    /**
     * Stays empty until a row is tapped, which is how the pay button knows no channel was chosen.
     */
    private var paySubType = ""

    //是否余额支付
    private var balancePay = ""

    //支付宝支付参数
    private var orderInfo = ""

    /**
     * Comes from the open-service reply; polling stops with a toast if it is still empty.
     */
    private var payId = ""

    /**
     * Kept after the reply so that onResume can tell a UnifyPay hand-off (4) is returning and
     * start polling.
     */
    private var jumpType = 0
    private var timer: CountDownTimer? = null

    companion object {
        /**
         * Starts the screen for result with request code 101; the caller gets result code 101 only
         * after a business-fee payment succeeds.
         */
        fun startIntent(
            mActivity: Activity,
            mealType: String = "",
            actType: String = "",
            nonPayDepositAmt: String = "",
            mealDataBean: MealDataBean? = null,
        ) {
            val intent = Intent(mActivity, BusinessPaymentActivity::class.java)
            intent.putExtra("mealType", mealType)
            intent.putExtra("mealDataBean", mealDataBean)
            intent.putExtra("actType", actType)
            intent.putExtra("nonPayDepositAmt", nonPayDepositAmt)
            mActivity.startActivityForResult(intent, 101)
        }
    }

    private var payTypeAdapter: PayTypeAdapter? = null

    override fun getViewBinding(): ActivityBusinesspaymentBinding {
        return ActivityBusinesspaymentBinding.inflate(layoutInflater)
    }

    override fun initView() {
        payTypeAdapter = PayTypeAdapter()
        mBinding.apply {
            rcPayType.adapter = payTypeAdapter
        }
        // A missing extra comes back null, and toString() turns it into the text "null", which
        // matches neither branch below, so the layout keeps its defaults.
        actType = intent.getStringExtra("actType").toString()
        mealType = intent.getStringExtra("mealType").toString()
        mealDataBean = intent.getSerializableExtra("mealDataBean") as MealDataBean?
        nonPayDepositAmt = intent.getStringExtra("nonPayDepositAmt").toString()
        if (actType == "1") {
            mBinding.apply {
                this.myTitleBar.tvTitle.text = "收银台"
                this.clZFSM.visibility = View.GONE
                this.edAmt.setText(mealDataBean?.nonPayDepositAmt)
                this.clBusinessTariff.visibility = View.GONE
                this.clDepositsAmt.visibility = View.VISIBLE
                // This overwrites the amount set from mealDataBean above, so the field shows the
                // intent's nonPayDepositAmt.
                this.edAmt.setText(nonPayDepositAmt)
            }
        } else if (actType == "2") {
            mBinding.apply {
                this.myTitleBar.tvTitle.text = "业务缴费"
                this.clZFSM.visibility = View.VISIBLE
                this.clBusinessTariff.visibility = View.VISIBLE
                this.clDepositsAmt.visibility = View.GONE
                this.edAmt.setText(mealDataBean?.amt)
                this.tvBusinessTariffPrice.text = "￥" + mealDataBean?.amt
                this.tvMonth.text = "（" + mealDataBean?.month + "个月）"
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume restarts the chain channel list, then config, then balance row, so the list
        // is rebuilt and not appended to twice.
        mViewModel.postQrySupportChannel()
        // For a UnifyPay return, startTimer(4) ticks at the start and again after about 2 seconds,
        // so it makes roughly two result queries.
        if (jumpType == 4) {
            YUtils.showLoading(this, "查询支付结果中...")
            startTimer(4)
        }
    }

    override fun onDestroy() {
        // Cancelling before super stops further ticks from querying after the screen is gone.
        cancelTimer()
        super.onDestroy()
    }

    override fun initData() {

    }

    override fun setListener() {
        payTypeAdapter?.setOnItemClickListener { adapter, view, i ->
            payTypeAdapter?.isCheck(i)
            //是否余额支付
            val payChannelBean = payTypeAdapter?.getItem(i)
            // The balance row is sent as paySubType "0" with balancePay "1", the same pair the
            // open-service reply checks to finish without a redirect.
            if (payChannelBean != null && payChannelBean.paySubType == -1) {
                payType = payChannelBean.payType.toString()
                paySubType = "0"
                balancePay = "1"
            } else {
                payType = payChannelBean?.payType.toString()
                paySubType = payChannelBean?.paySubType.toString()
                balancePay = "0"

            }

        }

        mBinding.apply {
            tvPay.setOnClickListener {
                // Returns before the loading dialog appears, so nothing has to be hidden when no
                // channel is chosen.
                if (paySubType.isEmpty()) {
                    ToastUtil.show("请选择支付方式")
                    return@setOnClickListener
                }
                YUtils.showLoading(this@BusinessPaymentActivity, "支付数据提交中...")
                if (actType == "1") {
                    mViewModel.postOrderPayDepositAmt(mealType, payType, paySubType, balancePay)
                } else {
                    mViewModel.postUserOpenSrv(mealDataBean?.id ?: "", payType, paySubType, balancePay)
                }
            }
        }
    }

    override fun observe() {

        // Runs only when the config reply has showMypack == 1 and has triggered postQryMyInfo(2).
        mViewModel.postQryMyInfoSuccess.observe(this) { bean ->
            payTypeAdapter?.data?.add(PayChannelBean(-1, 3, "余额支付（可用" + bean?.amt + " ）", false))
            payTypeAdapter?.notifyDataSetChanged()

        }

        mViewModel.postUserOpenSrvSuccess.observe(this) { bean ->
            YUtils.hideLoading()
            // Stored before branching, so the polling timer and onResume can read both values
            // later.
            payId = bean?.payId?.toString() ?: ""
            jumpType = bean?.jumpType ?: 0
            // Balance payment needs no external step, so success is shown at once.
            if (paySubType == "0" && balancePay == "1") {
                ToastUtil.show("支付成功")
                if (actType == "2") {
                    // Result code 101 is set only for business fees; a deposit payment closes
                    // without setting it.
                    setResult(101)
                }
                finish()
            } else {
                when (bean?.jumpType) {
                    1 -> {
                        orderInfo = bean?.payParam ?: ""
                        // payV2 blocks until the Alipay flow ends, so it runs off the main thread,
                        // and its result comes back through mHandler.
                        val payThread = Thread(payRunnable)
                        payThread.start()
                    }
                    2 -> {
                    }

                    3 -> {
                        //跳转二维码页面
                        val scanPay = ScanCodePayPopupView(this, paySubType, object : ScanCodePayPopupView.OnClickListener {
                            override fun onClickCenter() {
                                // Restarting with 4 replaces the running loop with a short one of
                                // about two queries.
                                startTimer(4)
                            }

                            override fun onIHavePaid() {

                            }
                        }, bean?.payParam ?: "")
                        // The popup cannot be closed by an outside touch or by back, so it stays
                        // up while the timer polls.
                        XPopup.Builder(this)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .asCustom(scanPay)
                            .show()
                        // Polls every 2 seconds for up to 120 seconds, about 60 queries, unless a
                        // final state closes the screen first.
                        startTimer(120)
                    }
                    4 -> {

                        //银联商务统一支付
                        val request = UnifyPayRequest()
                        //调用支付
                        request.payChannel = "02"
                        request.payData = bean?.payParam
                        // The outcome is not delivered here; the jumpType 4 stored above makes
                        // onResume poll when the user comes back.
                        UnifyPayPlugin.getInstance(this).sendPayRequest(request)
                    }
                    else -> {
                    }
                }
            }
        }
        // Only hides the loader, leaving the chosen channel in place so the user can retry.
        mViewModel.postUserOpenSrvFail.observe(this) { YUtils.hideLoading() }

        mViewModel.postCommonQrySysConfigSuccess.observe(this) { bean ->
            if (bean?.showMypack == 1) {
                mViewModel.postQryMyInfo(2)
            }

        }
        mViewModel.postQrySupportChannelSuccess.observe(this) { t ->
            payTypeAdapter?.setList(t)
            // 渠道列表到了再查配置，余额一行才不会被后到的渠道列表冲掉
            mViewModel.postCommonQrySysConfig()
        }

        mViewModel.postQryPayResultSuccess.observe(this) { payResultBean ->
            YUtils.hideLoading()
            when {
                // State "1" leaves the screen and the running timer alone, so the next tick
                // queries again.
                TextUtils.equals(payResultBean.payState, "1") -> {
                    return@observe
                }
                TextUtils.equals(payResultBean.payState, "2") -> {
                    Log.e("aa", "支付成功")
                    ToastUtil.show("支付成功")
                    if (actType == "2") {
                        setResult(101)
                    }
                }
                else -> {
                    Log.e("aa", "支付失败")
                    ToastUtil.show("支付失败")

                }
            }
            // Both success and failure close the screen; only "1" skips this.
            finish()
        }
    }


    /**
     * 支付宝支付
     */
    private val payRunnable = Runnable {
        // 构造PayTask 对象
        val alipay = PayTask(this)
        // 调用支付接口，获取支付结果
        val result = alipay.payV2(orderInfo, true)
        Log.i("msp", result.toString())
        val msg = Message()
        // The properties declared below are set while the activity is built, before this body can
        // run, so SDK_PAY_FLAG and mHandler are ready here.
        msg.what = SDK_PAY_FLAG
        msg.obj = result
        mHandler.sendMessage(msg)
    }

    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so handleMessage may show toasts and call finish.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is the result map that payV2 returned in payRunnable.
                    @SuppressWarnings("unchecked") val payResult = PayResult(msg.obj as Map<String?, String?>)
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    val resultStatus = payResult.resultStatus
                    when {
                        TextUtils.equals(resultStatus, "9000") -> {
                            Log.e("aa", "支付成功")
                            ToastUtil.show("支付成功")
                            if (actType == "2") {
                                setResult(101)
                            }
                            finish()

                        }
                        else -> {
                            // The screen stays open on any status other than "9000", so another
                            // channel can be tried.
                            Log.e("aa", "支付失败")
                            ToastUtil.show("支付失败")

                        }
                    }
                }


                SDK_AUTH_FLAG -> {
                    @SuppressWarnings("unchecked") val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                    val resultStatus = authResult.resultStatus

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                        Log.e("aa", "授权成功")
                    } else {
                        ToastUtil.show("支付成功")
                        if (actType == "2") {
                            setResult(101)
                        }
                        finish()
                        Log.e("aa", "支付失败")
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * time is in seconds, and onTick fires at the start and then every 2 seconds, so each call
     * makes about time/2 queries. Any running timer is cancelled first, so only one polling loop
     * exists.
     */
    fun startTimer(time: Long) {
        if (timer != null) {
            cancelTimer()
        }
        timer = object : CountDownTimer(time * 1000, 2000) {
            override fun onTick(millisUntilFinished: Long) {
                Log.e("CountDownTimer", "onTick: 发起查询支付结果" + millisUntilFinished / 1000 + "s")
                if (payId.isNotEmpty()) {
                    mViewModel.postQryPayResult(payId)
                } else {
                    // With no payId there is nothing to query, so polling ends at the first tick.
                    cancelTimer()
                    ToastUtil.show("订单异常，请重新发起订单重试")
                }
            }

            override fun onFinish() {
                // Reaching the end without a final state leaves the screen open and the loader
                // already hidden by the last reply.
                cancelTimer()
            }

        }
        timer?.start()
    }

    fun cancelTimer() {
        timer?.cancel()
        // Nulling the field lets startTimer and onDestroy treat "no timer" the same way.
        timer = null
    }
}
