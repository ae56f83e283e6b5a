/*
 * Gates app start on privacy consent and, for a stored user, restores the session before opening
 * the main screen. initData reads a stored consent flag. Without it, a popup that can't be
 * dismissed either closes the app or records consent. With it, the SDKs are initialised and either
 * the view model's fast login runs or MainActivity opens directly. observe() reacts to the login
 * result: on loginState 1 it logs into the IM service, picks a push business id by device instance
 * type and registers it with the token returned by login. Refusing the popup only finishes; the
 * other exits start MainActivity, and failure exits clear stored user data first.
 */
package com.example.tanwanmaoproject.ui

import android.content.Context
import android.content.Intent
import android.util.Log
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.base.MyApplication
import com.example.tanwanmaoproject.databinding.ActivitySplashBinding
import com.example.tanwanmaoproject.ui.pup.PrivacyPopup
import com.example.tanwanmaoproject.ui.viewmodel.LoginViewModel
import com.example.tanwanmaoproject.utils.PreferencesUtil
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig
import com.tencent.qcloud.tim.tuiofflinepush.PrivateConstants
import com.tencent.qcloud.tim.tuiofflinepush.TUIOfflinePushManager
import com.tencent.qcloud.tim.tuiofflinepush.utils.BrandUtil
import com.tencent.qcloud.tim.tuiofflinepush.utils.TUIOfflinePushLog
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import com.umeng.commonsdk.UMConfigure
import com.vivo.push.PushClient
import com.vivo.push.ups.VUpsManager
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

class SplashActivity : BaseVmActivity<ActivitySplashBinding, LoginViewModel>() {

    companion object {
        /**
         * Preference key for the consent flag; written only in onAgree and read in initData, so
         * once set the popup is skipped on later starts.
         */
        private const val AGREEMENT_KEY = "AGREEMENT_KEY"

        /**
         * CLEAR_TASK with NEW_TASK drops any existing activities so the splash becomes the root of
         * a fresh task, and NEW_TASK also allows calling this from a non-Activity context.
         */
        fun startIntent(mContext: Context) {
            val mIntent = Intent(mContext, SplashActivity::class.java)
            mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            mContext.startActivity(mIntent)

        }
    }

    override fun getViewBinding() = ActivitySplashBinding.inflate(layoutInflater)

    /**
     * Consent defaults to false, so a first launch always shows the popup. On both branches the
     * Umeng policy grant is submitted before initSDK runs.
     */
    override fun initData() {
        if (PreferencesUtil.getInstance().getAppStatusBoolean(AGREEMENT_KEY, false)) {
            UMConfigure.submitPolicyGrantResult(this, true)
            MyApplication.getInstance()?.initSDK()
            // A stored user takes the fast-login route, whose outcome arrives through observe();
            // without one there is nothing to restore, so MainActivity opens at once.
            if (MySPUtils.getInstance().getMyUserInfo() != null) {
                Log.d("MyApplicationTAG",Gson().toJson(MySPUtils.getInstance().getMyUserInfo()))
                mViewModel.postUserFastLogin()
            } else {
                MainActivity.startIntent(this)
                finish()
            }
        } else {
            // Touch-outside and back dismissal are disabled, so the popup can only close through
            // its refuse or agree choice.
            XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(PrivacyPopup(this, object : PrivacyPopup.OnClickItem {
                    override fun onRefuse() {
                        finish()
                    }

                    // The flag is stored after the grant is submitted, so the next launch takes
                    // the consented path; this launch goes straight to MainActivity without
                    // attempting fast login even if user info is stored.
                    override fun onAgree() {
                        UMConfigure.submitPolicyGrantResult(this@SplashActivity, true)
                        PreferencesUtil.getInstance().putAppStatusBoolean(AGREEMENT_KEY, true)
                        MyApplication.getInstance()?.initSDK()
                        MainActivity.startIntent(this@SplashActivity)
                        finish()
                    }

                }))
                .show()
        }

    }

    /**
     * Business id passed to the offline push config; it keeps 0 when no branch assigns one, for
     * example an unmatched instance type without Google service support.
     */
    var mBussinessId: Long = 0

    override fun observe() {
        mViewModel.postUserFastLoginSuccess.observe(this, {
            //登录一下腾讯IM
            if (it.loginState == 1) {
                // Logs into IM with the stored uid and imSign; a loginState other than 1 or 2
                // matches neither branch, so the splash stays open with no navigation.
                TUILogin.login(
                    this,
                    SpConstant.TEN_XUN_IM_SDK_APP_ID,
                    MySPUtils.getInstance().getMyUserInfo().uid.toString(),
                    MySPUtils.getInstance().getMyUserInfo().imSign,
                    object : TUICallback() {
                        // IM login failure falls back to MainActivity with stored user data
                        // cleared, so the next launch finds no user and skips fast login.
                        override fun onError(errorCode: Int, errorMessage: String) {
                            YUtils.hideLoading()
                            ToastUtil.show(errorMessage)
                            MainActivity.startIntent(this@SplashActivity)
                            MySPUtils.getInstance().clear()
                            finish()
                        }

                        override fun onSuccess() {
                            val instanceType = BrandUtil.getInstanceType()
                            TUIOfflinePushLog.i(TUIOfflinePushManager.TAG, "flavor local")
                            // Each matched instance type selects its own business id; only the
                            // vivo branch also starts token registration, which runs
                            // asynchronously, so the config below does not wait for it.
                            when (instanceType) {
                                2005 -> {
                                    mBussinessId = PrivateConstants.vivoPushBussinessId
                                    getVivoToken()
                                }
                                2001 -> {
                                    mBussinessId = PrivateConstants.huaweiPushBussinessId
                                }
                                2000 -> {
                                    mBussinessId = PrivateConstants.xiaomiPushBussinessId
                                }
                                2004 -> {
                                    mBussinessId = PrivateConstants.oppoPushBussinessId
                                }
                                2003 -> {
                                    mBussinessId = PrivateConstants.meizuPushBussinessId
                                }
                                2006 -> {
                                    mBussinessId = PrivateConstants.honorPushBussinessId
                                }
                                else -> {
                                    if (BrandUtil.isGoogleServiceSupport()) {
                                        mBussinessId = PrivateConstants.fcmPushBussinessId
                                    }
                                }
                            }
                            Log.e("测试一下businessID", "------businessID$mBussinessId")
                            // Pairs the chosen id with the token from the fast-login result, not
                            // with any token fetched on this screen.
                            val config = V2TIMOfflinePushConfig(
                                mBussinessId,
                               it.token
                            )
                            // The result is only logged; navigation below proceeds without waiting
                            // for this callback.
                            V2TIMManager.getOfflinePushManager()
                                .setOfflinePushConfig(config, object : V2TIMCallback {
                                    override fun onError(code: Int, desc: String) {
                                        Log.e("测试一下", "------更新腾讯推送ID失败$code")
                                    }

                                    override fun onSuccess() {
                                        Log.e("测试一下", "------更新腾讯推送ID成功")
                                    }
                                })
                            MainActivity.startIntent(this@SplashActivity)

                            mViewModel.postQryMyInfo()
                            finish()
                        }

                    })
            } else if (it.loginState == 2) {
                // loginState 2 clears stored user data and continues to MainActivity without an IM
                // login.
                ToastUtil.show("账号异常")
                MySPUtils.getInstance().clear()
                MainActivity.startIntent(this@SplashActivity)
                finish()
            }
        })

        // Fast-login failure follows the same cleanup as the IM error path: hide loading, show the
        // message, clear stored user data, open MainActivity.
        mViewModel.postUserFastLoginFail.observe(this, {
            YUtils.hideLoading()
            ToastUtil.show(it)
            MySPUtils.getInstance().clear()
            MainActivity.startIntent(this@SplashActivity)
            finish()
        })
    }

    /**
     * Switches vivo push on, then registers a token and turns on PushClient from a background
     * thread; all results are only logged and none feeds the offline push config set in onSuccess.
     */
    private fun getVivoToken() {
        //init
        VUpsManager.getInstance().turnOnPush(this) {
            if (it.returnCode == 0) {
                Log.e("测试一下vivo", "初始化成功")
            } else {
                Log.e("测试一下vivo", "初始化失败" + it.returnCode)

            }
        }
        object : Thread() {
            override fun run() {
                VUpsManager.getInstance().registerToken(
                    this@SplashActivity,
                    "XXX", "XXX",
                    "XXX"
                ) { regTokenResult ->
                    if (regTokenResult.returnCode == 0) {
                        Log.e("测试一下vivo", "初始化成功token" + regTokenResult.token)

                    } else {
                        Log.e("测试一下vivo", "初始化失败" + regTokenResult.returnCode)
                    }
                }
                // regId is read inside the turnOnPush callback, after the client has been switched
                // on.
                PushClient.getInstance(this@SplashActivity.applicationContext)
                    .turnOnPush {
                        Log.e(
                            "测试一下vivo",
                            "getRegId值：" + PushClient.getInstance(this@SplashActivity).regId
                        )
                    }
            }
        }.start()
    }

    override fun viewModelClass() = LoginViewModel::class.java


}
