/*
 * Drives the login screen, which offers two ways in: an SMS code sent to the entered phone number,
 * or WeChat authorization. The click handlers check the input and the agreement checkbox, then
 * call LoginViewModel. The observers react to each request's success or failure. A WeChat auth
 * code arrives through MessageEvent and is exchanged for a User. timLogin then signs that User
 * into Tencent IM, caches it, configures offline push by phone brand and requests a profile
 * refresh. The refresh observer merges a few fields into the cache, posts an event and closes the
 * screen. A one-minute CountDownTimer and the isSend flag together decide whether a click sends a
 * new SMS or reopens the code page.
 */
package com.example.tanwanmaoproject.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.MessageEventBean
import com.example.tanwanmaoproject.bean.MessageStatusBean
import com.example.tanwanmaoproject.databinding.ActivityLoginNewBinding
import com.example.tanwanmaoproject.ui.viewmodel.LoginViewModel
import com.example.tanwanmaoproject.utils.PermissionViewUtil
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
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The binding and view-model types come from BaseVmActivity, which calls viewModelClass and
 * getViewBinding. The initView, initData, setListener and observe overrides below are the setup
 * steps it expects.
 */
class LoginActivity : BaseVmActivity<ActivityLoginNewBinding, LoginViewModel>() {
    companion object {
        fun startIntent(mContext: Context) {
            val intent = Intent(mContext, LoginActivity::class.java)
            mContext.startActivity(intent)
        }

        const val WX_LOGIN_CODE = "WX_LOGIN_CODE"
    }

    /**
     *  广播接收者
     */
    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Receives broadcasts with the action registered in initData. It runs the permission check
        // with a 1200L argument and then closes this screen.
        override fun onReceive(context: Context, intent: Intent) {
            PermissionViewUtil.permissionRequestCheck(1200L)
            finish()
        }
    }

    /**
     * Created in regToWx and unregistered in onDestroy only if it was ever set.
     */
    private var wxLoginReceiver: BroadcastReceiver? = null

    //延迟定时器 比如一分钟
    // 总时长，计时的时间间隔
    private var timer: CountDownTimer? = object : CountDownTimer(1000 * 60, 1000) {
        // Uses integer division of the remaining milliseconds. For example, 45300 shows "45". The
        // click handler later parses this same text back as the remaining seconds.
        override fun onTick(l: Long) {
            mBinding.tvTimer.text = (l / 1000).toString()
        }

        // Sets isSend back to true so the next click on getMsgCode sends a new SMS instead of
        // reopening the code page, and replaces the number with a resend label.
        override fun onFinish() {
            isSend = true
            mBinding.tvTimer.text = "重新发送"
            cancelTimer()
        }
    }

    /**
     * Called from onFinish and from onDestroy; the null check guards the nullable timer field.
     */
    fun cancelTimer() {
        if (timer != null) {
            timer!!.cancel()
        }
    }

    //是否已经发送验证码
    private var isSend = true

    override fun viewModelClass() = LoginViewModel::class.java

    override fun getViewBinding(): ActivityLoginNewBinding =
        ActivityLoginNewBinding.inflate(layoutInflater)

    /**
     * Set to "2" when the WeChat button passes its checks.
     */
    var type = ""//登录方式 2-微信
    /**
     * Registers with the WeChat SDK while the view is set up, so api exists before the WeChat
     * button can be clicked.
     */
    override fun initView() {
        regToWx()
    }

    /**
     * Registered here and unregistered in onDestroy, so the two calls must stay paired.
     */
    override fun initData() {
        val intentFilter = IntentFilter("jason.broadcast.action")
        registerReceiver(broadcastReceiver, intentFilter)
    }

    override fun setListener() {
        //隐私协议
        mBinding.tvPrivacyAgreement.setOnClickListener {
            MyGgreementWebViewActivity.startIntent(this, "1")
        }
        //用户协议
        mBinding.tvUserAgreement.setOnClickListener {
            MyGgreementWebViewActivity.startIntent(this, "2")
        }
        //验证手机号码
        mBinding.edPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(edit: Editable?) {
                // Only changes the button's selected look once any text is present; the 11-digit
                // rule is enforced on click, not here.
                mBinding.getMsgCode.isSelected = mBinding.edPhone.getText().toString().length > 0
            }
        })
        //发送验证码
        mBinding.getMsgCode.setOnClickListener {
            // Checks run in a fixed order: the number must be exactly 11 characters, then the
            // agreement must be ticked, then isSend decides between resending and reopening.
            if (mBinding.edPhone.getText().toString().length != 11) {
                ToastUtil.show("手机号码输入位数不对")
                return@setOnClickListener
            }
            if (!mBinding.ivRadio.isSelected()) {
                ToastUtil.show("请同意用户隐私协议")
                return@setOnClickListener
            }
            // isSend is false only while a countdown started by a successful send is running. For
            // example, if the timer text reads "37", the code page opens with 37 seconds left and
            // no new SMS is requested.
            if (!isSend) {
                //倒计时未结束，带着剩余秒数进入输入验证码页
                val lastTime = mBinding.tvTimer.text.toString().toInt()
                InputMsgCodeActivity.startIntent(
                    this,
                    mBinding.edPhone.getText().toString(),
                    isSend,
                    lastTime
                )
            } else {
                // This loading dialog is hidden by the postSendSmsSuccess or postSendSmsFail
                // observer.
                YUtils.showLoading(this, "短信发送中...")
                mViewModel.postSendSms(mBinding.edPhone.getText().toString())
            }
        }
        //同意隐私协议||不同意隐私协议
        mBinding.llYinSi.setOnClickListener {
            // The selected state of ivRadio is the only agreement flag; both the SMS and WeChat
            // paths read it.
            mBinding.ivRadio.isSelected = !mBinding.ivRadio.isSelected
        }
        //微信登录
        mBinding.ivWxLogin.setOnClickListener {
            // Uses the same agreement check as the SMS path, followed by a check that WeChat is
            // installed, before the auth request is sent.
            if (!mBinding.ivRadio.isSelected) {
                ToastUtil.show("请同意用户隐私协议")
                return@setOnClickListener
            }
            // 判断手机中是否安装了微信
            if (!Utils.isWxAppInstalledAndSupported(this)) {
                ToastUtil.show("您尚未安装微信，请安装后重试.")
                return@setOnClickListener
            }
            type = "2"
            wxLogin()
        }
    }

    private var param = ""
    /**
     * Handles a MessageEventBean on the main thread. A non-empty code is exchanged with the server
     * as a third-party login of type "2". Because length is already above 0, the isEmpty check
     * below always passes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun MessageEvent(event: MessageEventBean) {
        //微信登录后拿的回传
        if (event.code.length > 0) {
            param = event.code
            YUtils.showLoading(this, "登录中...")
            if (!TextUtils.isEmpty(param)) {
                mViewModel.postAuthThirdLogin(param, "2")
            }
        }
    }

    /**
     * Cancelling the timer here keeps onTick from writing to the binding after destruction. Both
     * receivers are unregistered because both were registered with this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        //关闭定时器
        cancelTimer()
        unregisterReceiver(broadcastReceiver)
        wxLoginReceiver?.let { unregisterReceiver(it) }
    }

    override fun observe() {
        // On SMS success, isSend is set to false before the timer starts, so clicks during the
        // countdown take the reopen path. The code page then opens with true and a full 60
        // seconds.
        mViewModel.postSendSmsSuccess.observe(this) {
            //发送短信成功
            isSend = false
            //开始倒计时
            timer!!.start()
            YUtils.hideLoading()
            ToastUtil.show("短信发送成功")
            InputMsgCodeActivity.startIntent(
                this,
                mBinding.edPhone.getText().toString(),
                true,
                60
            )
        }
        // The loading dialog must be hidden on failure too, or it would stay up after a failed
        // send.
        mViewModel.postSendSmsFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it.toString())
        }
        //授权第三方登录成
        mViewModel.postAuthThirdLoginSuccess.observe(this) {
            YUtils.hideLoading()
            // A loginState of 1 continues to the IM login. A state of 2 posts event 101 with
            // thirdInfoToken for phone binding. Any other value only hides the loading dialog.
            if (it.loginState == 1) {
                timLogin(it!!)
            } else if (it.loginState == 2) {
                //微信账号没有绑定手机号码
                EventBus.getDefault().post(MessageStatusBean(101, it.thirdInfoToken))
            }
        }
        //授权第三方登录失败
        mViewModel.postAuthThirdLoginFail.observe(this) {
            // Hides the dialog shown in MessageEvent and shows the server's error text.
            YUtils.hideLoading()
            ToastUtil.show(it.toString())
        }
        //刷新用户信息成功
        mViewModel.postUserQryUserCenterFileSuccess.observe(this) {
            /**
             * 实体类自己的缓存机制
             */
            if (it != null) {
                // Copies five fields from the refreshed profile into the cached myUserInfo and
                // saves the whole object as JSON under USER_INFO. It then posts event 102 and
                // finishes. A null result does none of this, so the screen stays open.
                MySPUtils.getInstance().myUserInfo.accBigSeller = it.accBigSeller
                MySPUtils.getInstance().myUserInfo.hireBigSeller = it.hireBigSeller
                MySPUtils.getInstance().myUserInfo.permCoverMer = it.permCoverMer
                MySPUtils.getInstance().myUserInfo.videoCheck = it.videoCheck
                MySPUtils.getInstance().myUserInfo.realCheck = it.realCheck

                val userModel = MySPUtils.getInstance().myUserInfo
                System.out.print("即将缓存的userModel = $userModel")
                MySPUtils.getInstance().put(SpConstant.USER_INFO, Gson().toJson(userModel))
                System.out.print("缓存好的realCheck" + MySPUtils.getInstance().myUserInfo.realCheck)
                EventBus.getDefault().post(MessageStatusBean(102))
                finish()
            }
        }
        //刷新用户信息失败
        mViewModel.postUserQryUserCenterFileFail.observe(this) {
            // A failed profile refresh only shows a toast and leaves this screen open.
            ToastUtil.show(it.toString())
        }
    }

    /**
     * A User with a null or blank uid is rejected before any SDK setup. Otherwise the chat display
     * options are set first, then TUILogin signs in with the uid and imSign.
     */
    private fun timLogin(user: User) {
        if (user.uid.isNullOrBlank()){
            ToastUtil.show("微信验证错误")
            return
        }
        TUIChatConfigs.getConfigs().generalConfig.setShowRead(true)
        TUIChatConfigs.getConfigs().generalConfig.setEnableMessageTyping(false)
        TUIChatConfigs.getConfigs().generalConfig.setEnableVideoCall(false)
        TUIChatConfigs.getConfigs().generalConfig.setEnableVoiceCall(false)
        TUIChatConfigs.getConfigs().generalConfig.setShowRead(true)
        //登录，sdk
        TUILogin.login(
            this,
            SpConstant.TEN_XUN_IM_SDK_APP_ID,
            user.uid.toString(),
            user.imSign,
            object : TUICallback() {
                // Hides the loading dialog left from the third-party login and shows the SDK's
                // message.
                override fun onError(errorCode: Int, errorMessage: String) {
                    YUtils.hideLoading()
                    ToastUtil.show(errorMessage)
                }

                // On IM success, the steps run in this order: cache the User as USER_INFO, push
                // nickname and avatar to the IM profile, configure offline push, then request the
                // profile refresh whose observer finishes the screen.
                override fun onSuccess() {
                    YUtils.hideLoading()
                    ToastUtil.show("登录成功")
                    System.out.print("先缓存用户token");
                    MySPUtils.getInstance().put(SpConstant.USER_INFO, Gson().toJson(user))
                    val v2TIMUserFullInfo = V2TIMUserFullInfo()
                    v2TIMUserFullInfo.setNickname(user.nickName)
                    v2TIMUserFullInfo.setFaceUrl(user.headImg)
                    // The profile update result is only logged; login continues either way.
                    V2TIMManager.getInstance().setSelfInfo(
                        v2TIMUserFullInfo,
                        object : V2TIMCallback {
                            override fun onSuccess() {
                                Log.e("aa", "------更新腾讯资料==onSuccess" + user.uid)
                            }

                            override fun onError(errorCode: Int, errorInfo: String) {
                                Log.e("aa", "------更新腾讯资料==onError")
                            }
                        }
                    )

                    //腾讯 推送
                    val buildTarget = BrandUtil.getInstanceType()
                    TUIOfflinePushLog.i(TUIOfflinePushManager.TAG, "flavor local")
                    //按手机品牌选择推送证书ID
                    when (buildTarget) {
                        2001 -> {
                            mBussinessId = PrivateConstants.huaweiPushBussinessId
                        }
                        2000 -> mBussinessId = PrivateConstants.xiaomiPushBussinessId
                        2004 -> mBussinessId = PrivateConstants.oppoPushBussinessId
                        2006 -> {
                            mBussinessId = PrivateConstants.honorPushBussinessId
                            getToken()
                        }
                        2005 -> {
                            mBussinessId = PrivateConstants.vivoPushBussinessId
                            getVivoToken()
                        }
                        2003 -> mBussinessId = PrivateConstants.meizuPushBussinessId
                        else -> {
                            if (BrandUtil.isGoogleServiceSupport()) {
                                mBussinessId = PrivateConstants.fcmPushBussinessId
                            }
                        }
                    }
                    // Combines the chosen business ID with user.token. The result is only logged,
                    // and the profile refresh below runs regardless.
                    val v2TIMOfflinePushConfig = V2TIMOfflinePushConfig(mBussinessId, user.token)
                    V2TIMManager.getOfflinePushManager()
                        .setOfflinePushConfig(v2TIMOfflinePushConfig, object : V2TIMCallback {
                            override fun onError(code: Int, desc: String) {
                                Log.e("aa", "------设置腾讯推送==onError" + desc)
                            }

                            override fun onSuccess() {
                                Log.e("aa", "------设置腾讯推送==onSuccess")
                            }
                        })
                    //刷新用户信息
                    mViewModel.postUserCenterProfile()
                }
            })
    }

    /**
     * Starts at 0 and is written only inside timLogin's brand switch.
     */
    var mBussinessId: Long = 0
    private var api: IWXAPI? = null
    /**
     * Creates the WeChat API object and registers the app ID with it. The receiver registers the
     * ID again whenever the refresh broadcast arrives.
     */
    private fun regToWx() {
        //通过WXAPIFactory工厂获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, SpConstant.WX_APP_ID, true)
        api?.registerApp(SpConstant.WX_APP_ID)

        wxLoginReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                api?.registerApp(SpConstant.WX_APP_ID)
            }
        }
        registerReceiver(
            wxLoginReceiver,
            IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
        )

    }

    //华为 推送
    fun getToken() {
        // 创建一个新线程
        object : Thread() {
            /**
             * Runs on a separate thread because HmsInstanceId.getToken is a blocking call.
             */
            override fun run() {
                try {
                    val appId = "108164303"
                    val tokenScope = "HCM"
                    val token = HmsInstanceId.getInstance(this@LoginActivity)
                        .getToken(appId, tokenScope)
                    Log.i("测试一下华为token", "get token:$token")

                    // 判断token是否为空，非空则进行上报
                    if (!TextUtils.isEmpty(token)) {
                        sendRegTokenToServer(token)
                    }
                } catch (e: ApiException) {
                    Log.e("测试一下华为异常码", "get token failed, $e")
                }
            }
        }.start()
    }

    //华为 推送
    private fun sendRegTokenToServer(token: String) {
    }

    //vivo 推送
    fun getVivoToken() {
        // A returnCode of 0 means push was turned on; any other code is logged.
        VUpsManager.getInstance().turnOnPush(this) { result ->
            if (result.returnCode == 0) {
                Log.e("测试一下vivo", "初始化成功")
            } else {
                Log.e("测试一下vivo", "初始化失败" + result.returnCode)
            }
        }

        // Token registration and the PushClient reg-id lookup run on a background thread; their
        // results are only logged.
        object : Thread() {
            override fun run() {
                VUpsManager.getInstance()
                    .registerToken(
                        this@LoginActivity,
                        "XXX", "XXX", "XXX") { result ->
                        if (result.returnCode == 0) {
                            Log.e("测试一下vivo", "初始化成功token" + result.token)
                        } else {
                            Log.e("测试一下vivo", "初始化失败" + result.returnCode)
                        }
                    }

                PushClient.getInstance(this@LoginActivity.applicationContext).turnOnPush { _ ->
                    Log.e(
                        "测试一下vivo", "getRegId值：" + PushClient.getInstance(this@LoginActivity)
                            .getRegId()
                    )
                }
            }
        }.start()

    }


    /**
     * Requests the snsapi_userinfo scope. sendReq reports only whether the request was sent; the
     * auth code itself comes back later through MessageEvent.
     */
    private fun wxLogin() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        val b = api?.sendReq(req)
        Log.e("aa", "wxLogin: " + b)
        if (!b!!) {
            ToastUtil.show("请检查是否安装微信")
        }

    }

    /**
     * Closes this screen only when both the request code and the result code are 101.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == 101) {
            finish()
        }

    }
}
