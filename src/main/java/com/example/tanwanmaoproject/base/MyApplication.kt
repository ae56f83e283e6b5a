/*
 * Sets up the app process and its third-party services. onCreate stores the instance in the
 * companion, picks agreement page URLs by app name, then initializes preferences. The SDK setup
 * lives in initSDK, which onCreate does not call, so it runs only when some caller invokes it.
 * Losing the chat session, by a kick or an expired signature, ends in logout, which posts a
 * MessageStatusBean(100) on the default EventBus. getChannelName reads through the companion
 * instance, so onCreate must have run before initSDK.
 */
package com.example.tanwanmaoproject.base

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import com.example.tanwanmaoproject.bean.MessageStatusBean
import com.example.tanwanmaoproject.ui.fragment.message.ChatCardClickListener
import com.example.tanwanmaoproject.utils.ActManager.AppLifecycleCallback
import com.example.tanwanmaoproject.utils.AppUtils
import com.example.tanwanmaoproject.utils.ImeiUtils
import com.example.tanwanmaoproject.utils.MyTeUtils
import com.example.tanwanmaoproject.utils.PhoneUtils
import com.example.tanwanmaoproject.utils.PreferencesUtil
import com.example.tanwanmaoproject.utils.SharedPreferencesHelper
import com.example.tanwanmaoproject.utils.SpUtil
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.google.firebase.FirebaseApp
import com.moor.imkf.utils.YKFUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener
import com.tencent.qcloud.tuicore.util.SpConstant
import com.tencent.qcloud.tuicore.util.TuiConetactAppLication
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs
import com.solnonia.tamauth.sdk.MyOpenSDK
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.yechaoa.yutilskt.YUtils

import me.jessyan.autosize.AutoSizeConfig

import org.greenrobot.eventbus.EventBus

class MyApplication : TuiConetactAppLication() {

    companion object {
        /**
         * Null until onCreate assigns it; getChannelName depends on it being set.
         */
        @JvmField
        var instance: MyApplication? = null

        @JvmStatic
        fun getInstance(): MyApplication? {
            return instance
        }
    }

    /**
     * Stays null until initSDK builds it with the channel name.
     */
    private var sharedPreferencesHelper: SharedPreferencesHelper? = null

    override fun onCreate() {
        super.onCreate()
        // Must come before any getChannelName call, since that method dereferences instance with
        // !! and only catches NameNotFoundException.
        instance = this
        // Only writes static URL fields, so it needs nothing that PreferencesUtil.init sets up.
        initPrivacy()
        /**SharedPreferences*/
        PreferencesUtil.init(this)
    }


    /**
     * Order matters for the login listener: it must be registered before any login happens, or an
     * early kick or expiry would go unreported.
     */
    fun initSDK() {
        /**初始化Firebase*/
        FirebaseApp.initializeApp(this)
        MyTeUtils.init(this)

        /**初始化工具类*/
        YUtils.init(this@MyApplication)

        /**初始化 AndroidAutoSize*/
        AutoSizeConfig.getInstance()
            /**是否让项目中的所有 Fragment 都屏幕适配，这意味着你不用额外给 Fragment 配置任何东西，由框架自动适配。*/
            .setCustomFragment(true).setExcludeFontScale(true).unitsManager.setSupportDP(true)

        /**下拉刷新，上拉加载*/
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout: RefreshLayout ->
            //全局设置（优先级最低）
            ClassicsHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout: RefreshLayout ->
            //全局设置（优先级最低）
            ClassicsFooter(context).setDrawableSize(20f)
        }

        /**初始化监听是否掉线*/
        initLoginStatusListener()
        /**聊天里点自定义消息卡片*/
        TUIChatConfigs.getChatEventConfig().chatEventListener = ChatCardClickListener()

        // The channel name comes from the manifest meta-data, or "gw" as the fallback.
        sharedPreferencesHelper = SharedPreferencesHelper(this, getChannelName())

        //生命周期回调
        registerActivityLifecycleCallbacks(AppLifecycleCallback())

        /*********************--- 友盟统计---始 *****************************************************/
        /**友盟统计---*/
        UMConfigure.submitPolicyGrantResult(this, true);
        /**true表示打印logcat的log*/
        UMConfigure.setLogEnabled(true);
        // Each getChannelName call queries the package manager again; preInit and init receive the
        // same channel.
        UMConfigure.preInit(this, SpConstant.UM_KEY, getChannelName());
        UMConfigure.init(this, SpConstant.UM_KEY, getChannelName(), UMConfigure.DEVICE_TYPE_PHONE, "")
        /**配置页面统计模式*/
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        /*********************--- 友盟统计---终 *****************************************************/


        /********************---获取oaid信息---始 *****************************************************/

        if (PhoneUtils.verify() == false) {
            Log.e("aa", "------------------当前版本==" + Build.VERSION.SDK_INT + "-----===" + "29")
            if (Build.VERSION.SDK_INT > 29) {
                try {
                    // On a non-empty result the OAID goes into ImeiUtils.stOaid and the "oaid"
                    // preference; a null or empty result leaves both unchanged, and any exception
                    // thrown by the call is swallowed.
                    UMConfigure.getOaid(this) { str ->
                        if (str != null && str.isNotEmpty()) {
                            ImeiUtils.stOaid = str ?: ""
                            SpUtil.writeString("oaid", str ?: "");
                            Log.e(" === oaid获取到了 === ", str)
                        } else {
                            Log.e(" === oaid获取不到 === ", "估计是虚拟机")
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }

        /********************---获取oaid信息---终 *****************************************************/

        /**  MyOpenSDK初始化    */
        MyOpenSDK.init(this)
        YKFUtils.init(this)

        /**oaid获取*/
        DeviceIdentifier.register(this)


    }


    /**
     * 监听掉线
     */
    private fun initLoginStatusListener() {
        // Safe to reference here because loginStatusListener is a property initializer, assigned
        // during construction, before initSDK can run.
        TUILogin.addLoginListener(loginStatusListener)
    }

    private val loginStatusListener = object : TUILoginListener() {
        // A kick posts the logout event at once, without calling TUILogin.logout first.
        override fun onKickedOffline() {
            /**登录被踢*/
            logout()
        }

        // Unlike a kick, the logout event is posted only after the TUI logout call finishes,
        // whether it succeeds or fails.
        override fun onUserSigExpired() {
            /**登录过期*/
            TUILogin.logout(object : TUICallback() {
                override fun onSuccess() {
                    logout()
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    logout()
                }
            })
        }
    }

    /**
     * Clears no session state itself; whoever subscribes to MessageStatusBean on the default bus
     * decides what status 100 triggers.
     */
    fun logout() {
        /**发送消息*/
        val myMessage = MessageStatusBean(100)
        EventBus.getDefault().post(myMessage)
    }

    private fun getChannelName(): String {
        var appInfo: ApplicationInfo
        try {
            // The package name is that of instance, so the meta-data is this app's own manifest
            // entry.
            appInfo = instance?.packageManager!!.getApplicationInfo(instance?.packageName.toString(), PackageManager.GET_META_DATA)
            if (appInfo.metaData != null) {
                return appInfo.metaData.getString("ATMAN_CHANNEL").toString()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Reached when the lookup throws NameNotFoundException or the application has no meta-data
        // bundle.
        return "gw"

    }

    private fun initPrivacy() {
        Log.e("aa", "-----------===进入进入")
        val strAppName = AppUtils.getAppName(this@MyApplication)
        Log.e("aa", "-----------===$strAppName")
        // Only an exact match with this one app label selects the "mhm_"-prefixed pages. For
        // example, Privacy_Agreement_URL becomes BASE_URL_Web + "privacy/mhm_content.html" instead
        // of "privacy/content.html". Every other name takes the unprefixed set.
        if (strAppName.equals("买号猫")) {
            SpConstant.Privacy_Agreement_URL = SpConstant.BASE_URL_Web + "privacy/mhm_content.html"
            SpConstant.Privacy_UserAgreement_URL = SpConstant.BASE_URL_Web + "privacy/mhm_UserAgreement.html"
            SpConstant.Privacy_merchant_commitment_URL = SpConstant.BASE_URL_Web + "privacy/mhm_merchant_commitment_letter.html"
            SpConstant.Privacy_merchant_opening_agreement_URL = SpConstant.BASE_URL_Web + "privacy/mhm_merchant_opening_agreement.html"
            SpConstant.Privacy_account_transfer_agreement_URL = SpConstant.BASE_URL_Web + "privacy/mhm_account_transfer_agreement.html"
            SpConstant.Seller_default_compensation_clause_URL = SpConstant.BASE_URL_Web + "privacy/mhm_seller_breach_of_contract_clause.html"
            SpConstant.Virtual_item_rental_agreement_URL = SpConstant.BASE_URL_Web + "privacy/mhm_virtual_item_rental_agreement.html"
        } else {
            Log.e("aa", "-----------主应用")
            SpConstant.Privacy_Agreement_URL = SpConstant.BASE_URL_Web + "privacy/content.html"
            SpConstant.Privacy_UserAgreement_URL = SpConstant.BASE_URL_Web + "privacy/UserAgreement.html"
            SpConstant.Privacy_merchant_commitment_URL = SpConstant.BASE_URL_Web + "privacy/merchant_commitment_letter.html"
            SpConstant.Privacy_merchant_opening_agreement_URL = SpConstant.BASE_URL_Web + "privacy/merchant_opening_agreement.html"
            SpConstant.Privacy_account_transfer_agreement_URL = SpConstant.BASE_URL_Web + "privacy/account_transfer_agreement.html"
            SpConstant.Seller_default_compensation_clause_URL = SpConstant.BASE_URL_Web + "privacy/seller_breach_of_contract_clause.html"
            SpConstant.Virtual_item_rental_agreement_URL = SpConstant.BASE_URL_Web + "privacy/virtual_item_rental_agreement.html"
        }

    }

}
