/*
 * Drives the second step of login: the user types the code sent to a phone number by SMS, or signs
 * in with WeChat instead. A finished code or a WeChat auth code goes to the view model. A
 * successful result then flows into timLogin, which signs in to Tencent IM, stores the user as
 * JSON, sets the IM profile and offline push config, and requests the user-center profile. When
 * that profile arrives, its check fields are merged into the stored user, a broadcast and an
 * EventBus event are sent, and the activity closes. A main-looper handler runs the resend
 * countdown alongside all of this.
 */
package com.example.tanwanmaoproject.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.MessageStatusBean
import com.example.tanwanmaoproject.databinding.ActivityInputMsgcodeBinding
import com.example.tanwanmaoproject.ui.viewmodel.InputMsgCodeViewModel
import com.example.tanwanmaoproject.utils.Utils
import com.google.gson.Gson
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.qcloud.tim.tuiofflinepush.PrivateConstants
import com.tencent.qcloud.tim.tuiofflinepush.TUIOfflinePushManager
import com.tencent.qcloud.tim.tuiofflinepush.utils.BrandUtil
import com.tencent.qcloud.tim.tuiofflinepush.utils.TUIOfflinePushLog
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import com.tencent.qcloud.tuicore.util.User
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs
import com.vivo.push.PushClient
import com.vivo.push.ups.VUpsManager
import com.wynsbin.vciv.VerificationCodeInputView
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils
import org.greenrobot.eventbus.EventBus

class InputMsgCodeActivity : BaseVmActivity<ActivityInputMsgcodeBinding, InputMsgCodeViewModel>() {

    companion object {
        /**
         * Action string of the broadcast sent after the profile is cached; a receiver must
         * register an IntentFilter with exactly this string to get it.
         */
        const val action = "jason.broadcast.action"

        /**
         * The extra keys must match the ones initData reads; time is the number of seconds the
         * resend countdown starts from.
         */
        fun startIntent(mContext: Context, phone: String, isSend: Boolean, time: Int) {
            val intent = Intent(mContext, InputMsgCodeActivity::class.java)
            intent.putExtra("phone", phone)
            intent.putExtra("isSend", isSend)
            intent.putExtra("time", time)
            mContext.startActivity(intent)
        }
    }

    /**
     * Push business id passed to V2TIMOfflinePushConfig. It is set by the device-type branch in
     * timLogin and keeps its earlier value (0 at first) when no branch assigns it.
     */
    var mBussinessId: Long = 0

    override fun getViewBinding(): ActivityInputMsgcodeBinding = ActivityInputMsgcodeBinding.inflate(layoutInflater)

    /**
     * Registers with WeChat before the WeChat button can be used, then starts the countdown with
     * one immediate tick. If the time extra is missing it defaults to 0, so the first tick shows 0
     * seconds and the next tick, a second later, enables the resend button.
     */
    override fun initData() {
        phone = "${intent.getStringExtra("phone")}"
        isSend = intent.getBooleanExtra("isSend", true)
        time = intent.getIntExtra("time", 0)
        regToWx()
        mBinding.tvTipsText.text = "验证码已通过短信发送至$phone"
        mHandler.sendEmptyMessage(0)
    }

    private var time = 0

    private var api: IWXAPI? = null
    private var wxLoginReceiver: BroadcastReceiver? = null

    // Counts down once per second until the code can be requested again
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Each tick either shows the remaining seconds and schedules the next tick through
        // setTimerText, or stops rescheduling and enables resend once time is below zero. Example:
        // starting at 60, ticks show 60 down to 0 over 61 ticks, and the 62nd tick, about 61
        // seconds in, enables the button.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (time >= 0) {
                setTimerText()
                mBinding.tvTimer.isEnabled = false
            } else {
                mBinding.tvTimer.isEnabled = true
                mBinding.tvTimer.text = "重新发送"
                mBinding.tvTimer.setTextColor(mBinding.tvTimer.resources.getColor(R.color.color_0C91CA))
            }
        }
    }

    /**
     * The text is set before the decrement, so the number shown is the value on entry. The delayed
     * message keeps the chain going.
     */
    private fun setTimerText() {
        mBinding.tvTimer.text = time.toString() + "秒后再次发送"
        time--
        mBinding.tvTimer.setTextColor(mBinding.tvTimer.resources.getColor(R.color.color_999999))
        mHandler.sendEmptyMessageDelayed(0, 1000)
    }

    private var phone = ""
    private var isSend = true
    private var type = ""

    /**
     * Completing the code shows a loading dialog, which is dismissed only by the login observers
     * or the IM login callbacks.
     */
    override fun setListener() {
        mBinding.vcivCode.setOnInputListener(object : VerificationCodeInputView.OnInputListener {
            override fun onComplete(code: String?) {
                Log.e("输入六位数字后", "code entered")
                YUtils.showLoading(this@InputMsgCodeActivity, "登录中...")
                code?.let { mViewModel.postLogin(phone, it) }
            }

            override fun onInput() {
            }
        })

        // Tapping asks for a new SMS, but the countdown restarts only when postSendSmsSuccess
        // fires. The view is disabled while counting, so taps only work after the countdown ends.
        mBinding.tvTimer.setOnClickListener { mViewModel.postSendSms(phone) }
        mBinding.ivWxLogin.setOnClickListener {
            if (!Utils.isWxAppInstalledAndSupported(this)) {
                ToastUtil.show("您尚未安装微信，请安装后重试.")
                return@setOnClickListener
            }
            type = "2"
            wxLogin()
        }
    }

    /**
     * Sends a WeChat auth request through the api created in regToWx, so regToWx must run first.
     * The returned flag only says whether the request was dispatched; onNewIntent handles an
     * intent that carries WX_LOGIN_CODE.
     */
    private fun wxLogin() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        val b = api?.sendReq(req)
        Log.e("aa", "wxLogin: $b")
        if (!b!!) ToastUtil.show("请检查是否安装微信")
    }

    /**
     * Registers the app id with WeChat now, and again each time the WeChat refresh broadcast
     * arrives. The receiver is unregistered in onDestroy.
     */
    private fun regToWx() {
        api = WXAPIFactory.createWXAPI(this, SpConstant.WX_APP_ID, true)
        api?.registerApp(SpConstant.WX_APP_ID)
        wxLoginReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                api?.registerApp(SpConstant.WX_APP_ID)
            }
        }
        registerReceiver(wxLoginReceiver, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }

    private var param = ""
    /**
     * setIntent makes later getIntent calls return this intent. The loading dialog appears for any
     * intent with WX_LOGIN_CODE, but the third-party login request (type "2") is sent only for a
     * non-empty code.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent.getStringExtra("WX_LOGIN_CODE") != null) {
            val code = intent.getStringExtra("WX_LOGIN_CODE")
            Log.e("aa", "onNewIntent: code received")
            param = code.toString()
            YUtils.showLoading(this, "登录中...")
            if (!TextUtils.isEmpty(param)) {
                mViewModel.postAuthThirdLogin(param, "2")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The screen closes only when both the request code and the result code are 101; every
        // other result is ignored.
        if (requestCode == 101 && resultCode == 101) {
            finish()
        }
    }

    /**
     * Removing all handler messages ends the countdown chain, so no further tick touches the
     * binding after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        wxLoginReceiver?.let { unregisterReceiver(it) }
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun observe() {
        // A success without a uid or a token is treated as a disabled account, and the toast
        // appends it.time.
        mViewModel.postLoginSuccess.observe(this) {
            if (it.uid != null && it.token != null) {
                timLogin(it)
            } else {
                YUtils.hideLoading()
                ToastUtil.show("账号被禁用${it.time}")
            }
        }
        mViewModel.postLoginFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
        // loginState 1 continues to IM login, and loginState 2 posts event 101 carrying
        // thirdInfoToken. Any other state only hides the loading dialog.
        mViewModel.postAuthThirdLoginSuccess.observe(this) {
            YUtils.hideLoading()
            if (it.loginState == 1) {
                timLogin(it)
            } else if (it.loginState == 2) {
                EventBus.getDefault().post(MessageStatusBean(101, it.thirdInfoToken))
            }
        }

        mViewModel.postAuthThirdLoginFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }

        // Copies five fields onto MySPUtils' myUserInfo and serialises it under USER_INFO,
        // replacing the JSON written in timLogin. It then notifies listeners by broadcast and by
        // EventBus event 102 before closing. A null result does nothing, so the screen stays open.
        mViewModel.postUserQryUserCenterFileSuccess.observe(this) {
            if (it != null) {
                MySPUtils.getInstance().myUserInfo.accBigSeller = it.accBigSeller
                MySPUtils.getInstance().myUserInfo.hireBigSeller = it.hireBigSeller
                MySPUtils.getInstance().myUserInfo.permCoverMer = it.permCoverMer
                MySPUtils.getInstance().myUserInfo.videoCheck = it.videoCheck
                MySPUtils.getInstance().myUserInfo.realCheck = it.realCheck
                val currentUserInfoModel = MySPUtils.getInstance().myUserInfo
                System.out.print("即将缓存的userModel = " + currentUserInfoModel)
                val Model_str = Gson().toJson(currentUserInfoModel)
                MySPUtils.getInstance().put(SpConstant.USER_INFO, Model_str)
                System.out.print("缓存好的realCheck" + MySPUtils.getInstance().myUserInfo.realCheck)
                val intent = Intent(action)
                intent.putExtra("data", "yes i am data")
                sendBroadcast(intent)
                EventBus.getDefault().post(MessageStatusBean(102))
                finish()
            }
        }

        mViewModel.postUserQryUserCenterFileFail.observe(this) {
            ToastUtil.show(it.toString())
        }
        mViewModel.postSendSmsSuccess.observe(this) {
            // This restarts the countdown at 60 seconds. Any pending tick is removed first, so
            // only one chain runs at a time.
            time = 60
            mHandler.removeMessages(0)
            mHandler.sendEmptyMessage(0)
        }
    }

    /**
     * Runs after either login path succeeds, and enables read receipts before logging in. On an IM
     * error only a toast is shown and nothing is stored.
     */
    private fun timLogin(model: User) {
        TUIChatConfigs.getConfigs().generalConfig.isShowRead = true
        TUILogin.login(this, SpConstant.TEN_XUN_IM_SDK_APP_ID, model.uid.toString(), model.imSign, object : TUICallback() {
            override fun onError(code: Int, desc: String) {
                YUtils.hideLoading()
                ToastUtil.show(desc)
            }

            override fun onSuccess() {
                YUtils.hideLoading()
                ToastUtil.show("登录成功")
                System.out.print("先缓存用户token")
                // The user is stored before the profile request, whose success later rewrites this
                // key with the merged fields.
                MySPUtils.getInstance().put(SpConstant.USER_INFO, Gson().toJson(model))
                val imResUserFullInfo = V2TIMUserFullInfo().apply {
                    nickname = model.nickName
                    faceUrl = model.headImg
                }
                V2TIMManager.getInstance().setSelfInfo(imResUserFullInfo, object : V2TIMCallback {
                    override fun onSuccess() {
                        Log.e("aa", "------更新腾讯资料==onSuccess" + model.uid)
                    }

                    override fun onError(code: Int, desc: String?) {
                        Log.e("aa", "------更新腾讯资料==onError")
                    }
                })
                // The device type code picks which PrivateConstants business id is used, and two
                // branches also start a token fetch. Any unmatched type gets the FCM id only when
                // Google services are supported.
                val mDeviceMode = BrandUtil.getInstanceType()
                TUIOfflinePushLog.i(TUIOfflinePushManager.TAG, "flavor local")
                when (mDeviceMode) {
                    2005 -> {
                        mBussinessId = PrivateConstants.vivoPushBussinessId

                        getVivoToken()
                    }
                    2006 -> {
                        mBussinessId = PrivateConstants.honorPushBussinessId
                        getToken()
                    }
                    2000 -> {
                        mBussinessId = PrivateConstants.xiaomiPushBussinessId
                    }
                    2001 -> {
                        mBussinessId = PrivateConstants.huaweiPushBussinessId
                    }
                    2003 -> {
                        mBussinessId = PrivateConstants.meizuPushBussinessId
                    }
                    2004 -> {
                        mBussinessId = PrivateConstants.oppoPushBussinessId
                    }
                    else -> {
                        if (BrandUtil.isGoogleServiceSupport()) {
                            mBussinessId = PrivateConstants.fcmPushBussinessId
                        }
                    }
                }
                //设置离线推送
                val config = V2TIMOfflinePushConfig(mBussinessId, model.token)
                // Both callbacks are empty, so the outcome of the push config is never checked.
                V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, object : V2TIMCallback {
                    override fun onSuccess() {}
                    override fun onError(code: Int, desc: String) {}
                })
                // Sends the profile request whose success, handled in observe, finishes the
                // screen.
                mViewModel.postUserCenterProfile()
            }
        })
    }

    /**
     * The HMS getToken call runs on a separate thread, not the main thread. A failure thrown as
     * ApiException is only logged.
     */
    fun getToken() {
        object : Thread() {
            override fun run() {
                try {
                    val token = HmsInstanceId.getInstance(this@InputMsgCodeActivity)
                        .getToken("YOUR_HUAWEI_APP_ID", "HCM")
                    Log.i("测试一下华为token", "get token:$token")
                    TextUtils.isEmpty(token)
                } catch (e: ApiException) {
                    Log.e("测试一下华为异常码", "get token failed, $e")
                }
            }
        }.start()
    }

    /**
     * Turns on vivo push, then on a new thread registers for a token and turns on push through
     * PushClient. Every outcome is only logged, so nothing here affects the login flow.
     */
    fun getVivoToken() {
        VUpsManager.getInstance().turnOnPush(this) { result ->
            if (result.returnCode == 0) {
                Log.e("测试一下vivo", "初始化成功")
            } else {
                Log.e("测试一下vivo", "初始化失败" + result.returnCode)
            }
        }
        object : Thread() {
            override fun run() {
                VUpsManager.getInstance().registerToken(this@InputMsgCodeActivity,
                    "XXX",
                    "XXX", "XXX") { result ->
                    if (result.returnCode == 0) {
                        Log.e("测试一下vivo", "初始化成功token" + result.token)
                    } else {
                        Log.e("测试一下vivo", "初始化失败" + result.returnCode)
                    }
                }
                PushClient.getInstance(applicationContext).turnOnPush { state ->
                    Log.e("测试一下vivo", "getRegId值：" + PushClient.getInstance(this@InputMsgCodeActivity).getRegId())
                }
            }
        }.start()

    }

    /**
     * Tells the base class which view model type to create for mViewModel.
     */
    override fun viewModelClass(): Class<InputMsgCodeViewModel> = InputMsgCodeViewModel::class.java
}
