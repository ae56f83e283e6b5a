/*
 * Hosts the four bottom tabs and the app-wide login-state handling. Launch intents and new intents
 * both go through openIntent to setFragmentPosition, which keeps one fragment per tab, tagged
 * "tab0" to "tab3", and switches between them with show/hide so each keeps its state. The publish
 * button opens SalesNumberPopupView. Type "5" first refreshes the user center, and the observer
 * checks sellType to decide whether that reply opens the composite-seller flow or only posts event
 * 102. Status 101 opens phone binding, whose SMS login is finished by timLogin in the IM SDK
 * before the profile is refreshed. initData starts the version check and adds an IM message
 * listener, which onDestroy removes.
 */
package com.example.tanwanmaoproject.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Gravity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.base.AppManager
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.MessageStatusBean
import com.example.tanwanmaoproject.bean.QryUserCenterBean
import com.example.tanwanmaoproject.bean.VersionCheckVerBean
import com.example.tanwanmaoproject.databinding.ActivityMainBinding
import com.example.tanwanmaoproject.ext.showAuthenticationPopup
import com.example.tanwanmaoproject.ui.fragment.NewHomeFragment
import com.example.tanwanmaoproject.ui.fragment.NewMyFragment
import com.example.tanwanmaoproject.ui.fragment.NewPurchaseNoFragment
import com.example.tanwanmaoproject.ui.fragment.home.HomeAllGamesActivity
import com.example.tanwanmaoproject.ui.fragment.home.SelfDrawnBusinessMajorMerchantsActivity
import com.example.tanwanmaoproject.ui.fragment.main.HireAllGamesActivity
import com.example.tanwanmaoproject.ui.fragment.message.MessageFragment
import com.example.tanwanmaoproject.ui.pup.CompositeSellerPopupView
import com.example.tanwanmaoproject.ui.pup.MessagePushPop
import com.example.tanwanmaoproject.ui.pup.PhoneAuthPopupView
import com.example.tanwanmaoproject.ui.pup.ProgressBarPopupView
import com.example.tanwanmaoproject.ui.pup.SalesNumberPopupView
import com.example.tanwanmaoproject.ui.pup.UpdatePopupView
import com.example.tanwanmaoproject.ui.viewmodel.InputMsgCodeViewModel
import com.example.tanwanmaoproject.ui.viewmodel.UpdateViewModel
import com.example.tanwanmaoproject.utils.ActManager
import com.example.tanwanmaoproject.utils.PermissionViewUtil
import com.example.tanwanmaoproject.utils.VersionUtils
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import com.tencent.qcloud.tuicore.util.User
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页：底部四个标签（0 首页、1 买号、2 消息、3 我的），用 add/show/hide 切换 Fragment。
 * 还处理全局的登录状态消息：100 被踢下线/登录过期、401 封禁（提示后退出登录回首页），
 * 101 微信登录未绑定手机号（绑定手机号后登录）。
 * 打开时检查新版本（UpdatePopupView → 下载安装）、每天一次的通知权限提醒；中间的“发布”弹出发布类型；
 * 页面在前台时收到新消息，顶部弹出新消息提示（MessagePushPop）
 */
class MainActivity : BaseVmActivity<ActivityMainBinding, InputMsgCodeViewModel>() {

    companion object {
        /**
         * index：打开的标签；jumpTo 为 "LoginActivity" 时接着打开登录页
         */
        fun startIntent(mContext: Context, index: String = "0", jumpTo: String = "") {
            val intent = Intent(mContext, MainActivity::class.java)
            intent.putExtra("index", index)
            intent.putExtra("jumpTo", jumpTo)
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (mContext !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }

        /**
         * 回到已经打开的主页（停在原来的标签）
         */
        fun startIntentMain(mContext: Context) {
            val intent = Intent(mContext, MainActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing MainActivity and
            // delivers the intent to onNewIntent instead of recreating it. Because there is no
            // index extra, openIntent keeps the current tab.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (mContext !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }
    }

    override fun getViewBinding(): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)

    override fun viewModelClass() = InputMsgCodeViewModel::class.java

    /**
     * Order matters here: list index i is the tab number used by setFragmentPosition,
     * newTabFragment and the "tab$i" fragment tags.
     */
    private val tabs by lazy { listOf(mBinding.tvTabHome, mBinding.tvTabBuy, mBinding.tvTabMessage, mBinding.tvTabMy) }

    //当前标签，还没打开过为 -1
    private var position = -1

    private val updateViewModel by lazy { ViewModelProvider(this)[UpdateViewModel::class.java] }

    override fun initData() {
        // Runs first so that a tab is shown on launch. A missing or non-numeric index falls back
        // to tab 0.
        openIntent(intent)
        //版本更新
        updateViewModel.postVersionCheckVer(VersionUtils.getVersionName(this))
        //通知权限每天提醒
        PermissionViewUtil.dailyPermissionCheck()
        // The listener is added here for the activity's lifetime and removed in onDestroy. Without
        // the removal, the manager would keep holding this listener and, through it, the activity.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(newMessageListener)
    }

    override fun onDestroy() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(newMessageListener)
        super.onDestroy()
    }

    /**
     * 新消息：主页在前台时顶部弹出最近会话的提示，5 秒后或上下滑动收起，点开进入聊天
     */
    private val newMessageListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            // Messages that arrive while this page is paused, or while another activity is on top,
            // show no popup.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                MessagePushPop(this@MainActivity).showAtLocation(window.decorView, Gravity.TOP, 0, 0)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent() calls see the new extras instead of the launch intent.
        setIntent(intent)
        openIntent(intent)
    }

    private fun openIntent(intent: Intent) {
        val index = intent.getStringExtra("index")
        if (index != null) {
            // A non-numeric index becomes 0, and setFragmentPosition clamps out-of-range values.
            // For example, "7" opens tab 3.
            setFragmentPosition(index.toIntOrNull() ?: 0)
        } else if (position < 0) {
            setFragmentPosition(0)
        }
        // Runs after the tab switch, so the login page opens on top of the chosen tab.
        if (intent.getStringExtra("jumpTo") == "LoginActivity") {
            LoginActivity.startIntent(this)
        }
    }

    override fun setListener() {
        // Tab i in the list maps to fragment i. The sell button is not in the list and opens the
        // publish popup instead.
        tabs.forEachIndexed { i, tab ->
            tab.setOnClickListener { setFragmentPosition(i) }
        }
        mBinding.tvTabSell.setOnClickListener { showSalesNumber() }
    }

    //发布类型 "5" 等用户中心的商家标识返回后再打开
    private var sellType = ""

    /**
     * 发布：未登录先登录；2 账号回收，3 出售账号，4 出租账号，5 综合业务大卖家发布（未开通先认证开通）
     */
    private fun showSalesNumber() {
        // Checked each time the button is pressed, so a user who logged out after launch is sent
        // to the login page.
        val user = MySPUtils.getInstance().getMyUserInfo()
        if (user == null) {
            LoginActivity.startIntent(this)
            return
        }
        XPopup.Builder(this)
            .asCustom(SalesNumberPopupView(this, object : SalesNumberPopupView.OnClickItem {
                override fun onItem(stType: String) {
                    // Types 2 to 4 open a page directly. For type 3, permCoverMer 1 passes "0" as
                    // the second extra, and any other value passes "". Type 5 needs fresh seller
                    // flags, so it waits for the user-center reply in observe. Other values do
                    // nothing.
                    when (stType) {
                        "2" -> NewWebViewActivity.startIntent(this@MainActivity, SpConstant.Account_Recovery_URL, "账号回收")
                        "3" -> HomeAllGamesActivity.startIntent(this@MainActivity, "2", if (user.permCoverMer == 1) "0" else "")
                        "4" -> HireAllGamesActivity.startIntent(this@MainActivity, "2")
                        "5" -> {
                            // Remembered so the profile observer knows this reply is for
                            // publishing and not a refresh after login.
                            sellType = stType
                            YUtils.showLoading(this@MainActivity, "加载中...")
                            mViewModel.postUserCenterProfile()
                        }
                    }
                }
            }))
            .show()
    }

    /**
     * 综合业务大卖家：已开通选游戏发布综合商品，未开通提示去认证开通
     */
    private fun publishComposite(bean: QryUserCenterBean) {
        // A value of 1 means the role is already open. Any other value shows the authentication
        // popup instead.
        if (bean.compositeBigSeller == 1) {
            HomeAllGamesActivity.startIntent(this, "5")
            return
        }
        XPopup.Builder(this)
            .asCustom(CompositeSellerPopupView(this, object : CompositeSellerPopupView.OnAuthenticateNowClick {
                override fun onAuthenticateNow() {
                    SelfDrawnBusinessMajorMerchantsActivity.startIntent(this@MainActivity, "4")
                }
            }))
            .show()
    }

    /**
     * 有新版本：强制更新不能关掉；“立即更新”下载安装包并安装
     */
    private fun showUpdate(bean: VersionCheckVerBean) {
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(bean.forceUpdate != 2)
            .asCustom(UpdatePopupView(this, bean) {
                XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(ProgressBarPopupView(this, bean.downloadUrl ?: ""))
                    .show()
            })
            .show()
    }

    /**
     * 切到第 position 个标签：第一次打开时 add，之后 show，其余 hide
     */
    fun setFragmentPosition(position: Int) {
        // The index is clamped to the tab range, so -1 becomes 0 and 9 becomes 3.
        val index = position.coerceIn(0, tabs.size - 1)
        val transaction = supportFragmentManager.beginTransaction()
        for (i in tabs.indices) {
            // Fragments are looked up by tag each time rather than cached. This way, fragments the
            // FragmentManager restores after recreation are reused instead of being added a second
            // time.
            val fragment = supportFragmentManager.findFragmentByTag("tab$i")
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.flContainer, newTabFragment(i), "tab$i")
                } else {
                    transaction.show(fragment)
                }
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
            // After the loop, exactly one tab view is marked selected.
            tabs[i].isSelected = i == index
        }
        // commitAllowingStateLoss lets a switch run after state has been saved, for example from
        // onNewIntent. The cost is that the change can be lost if that saved state is later
        // restored.
        transaction.commitAllowingStateLoss()
        // Stores the clamped index, which openIntent checks to decide whether a tab is already
        // open.
        this.position = index
    }

    /**
     * Index 3 and any larger value map to the "my" page.
     */
    private fun newTabFragment(i: Int): Fragment = when (i) {
        0 -> NewHomeFragment()
        1 -> NewPurchaseNoFragment()
        2 -> MessageFragment()
        else -> NewMyFragment()
    }

    /**
     * Runs on the main thread because the handlers show popups and start activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageStatus(event: MessageStatusBean) {
        // Any status other than 100, 401 or 101 is ignored, including the 102 this class posts. A
        // 101 event with an empty token is ignored too.
        when (event.messageStatus) {
            //被踢下线、登录过期
            100 -> forceLogout("您的账号已在其他设备登录或登录已过期，请重新登录")
            //封禁、登录失效
            401 -> forceLogout("您的账号登录已失效或已被封禁，请重新登录")
            //微信登录的账号没有绑定手机号
            101 -> if (event.thirdInfoToken.isNotEmpty()) bindPhone(event.thirdInfoToken)
        }
    }

    /**
     * 已登录时：清掉登录信息，在当前页面提示，确定后回到首页
     */
    private fun forceLogout(msg: String) {
        // Returns early when nobody is logged in, so repeated 100 or 401 events show the popup
        // only once.
        if (MySPUtils.getInstance().getMyUserInfo() == null) {
            return
        }
        MySPUtils.getInstance().clear()
        // The popup appears on whichever activity is in front, or on this one if none is tracked.
        val activity = ActManager.ForegroundActivityManager.getInstance().currentActivity ?: this
        activity.showAuthenticationPopup(msg)
    }

    private var thirdInfoToken = ""
    private var phoneAuthPopupView: BasePopupView? = null

    /**
     * 关掉登录页回到主页，弹出手机号认证：验证码登录时带上微信登录的凭证，两个账号绑在一起
     */
    private fun bindPhone(token: String) {
        // Kept in a field so onCenter sends the token from the latest 101 event.
        thirdInfoToken = token
        // Closes every other activity, such as the login page, so the popup shows over the main
        // page.
        AppManager.getInstance()?.finishOtherActivity(MainActivity::class.java)
        phoneAuthPopupView = XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .isDestroyOnDismiss(true)
            .asCustom(PhoneAuthPopupView(this, object : PhoneAuthPopupView.OnClickListener {
                override fun onMsgCode(phone: String) {
                    // A send failure comes back through postSendSmsFail in observe.
                    mViewModel.postSendSms(phone)
                }

                override fun onCenter(phone: String, code: String) {
                    YUtils.showLoading(this@MainActivity, "登录中...")
                    // The result arrives through postLoginSuccess or postLoginFail. The loading
                    // dialog is hidden there or in timLogin.
                    mViewModel.postLogin(phone, code, thirdInfoToken)
                }
            }))
            .show()
    }

    override fun observe() {
        mViewModel.postSendSmsFail.observe(this) {
            ToastUtil.show(it)
        }
        mViewModel.postLoginSuccess.observe(this) {
            // A reply with no uid or no token is treated as a disabled account, and its time value
            // is shown.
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
        mViewModel.postUserQryUserCenterFileSuccess.observe(this) {
            if (it != null) {
                // Only these five flags are copied into the cached user. The whole user is then
                // saved back as JSON under USER_INFO.
                MySPUtils.getInstance().myUserInfo.accBigSeller = it.accBigSeller
                MySPUtils.getInstance().myUserInfo.hireBigSeller = it.hireBigSeller
                MySPUtils.getInstance().myUserInfo.permCoverMer = it.permCoverMer
                MySPUtils.getInstance().myUserInfo.videoCheck = it.videoCheck
                MySPUtils.getInstance().myUserInfo.realCheck = it.realCheck
                MySPUtils.getInstance().put(SpConstant.USER_INFO, Gson().toJson(MySPUtils.getInstance().myUserInfo))
                // A sellType of "5" means this reply answers the publish button. Any other reply,
                // such as the refresh after timLogin, posts event 102 for other listeners.
                if (sellType == "5") {
                    sellType = ""
                    YUtils.hideLoading()
                    publishComposite(it)
                } else {
                    EventBus.getDefault().post(MessageStatusBean(102))
                }
            }
        }
        mViewModel.postUserQryUserCenterFileFail.observe(this) {
            // Cleared so that a later profile refresh does not open the publish flow.
            sellType = ""
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
        updateViewModel.postVersionCheckVerSuccess.observe(this) {
            // forceUpdate 0 means no popup. Any other non-null reply shows one.
            if (it != null && it.forceUpdate != 0) {
                showUpdate(it)
            }
        }
        updateViewModel.postVersionCheckVerFail.observe(this) {
            Log.e("aa", "------版本检查失败==$it")
        }
    }

    private fun timLogin(user: User) {
        // Logs into the IM SDK with the uid and imSign from the SMS login. The user is saved only
        // in onSuccess, so a failed IM login leaves nothing saved from this attempt.
        TUILogin.login(this, SpConstant.TEN_XUN_IM_SDK_APP_ID, user.uid, user.imSign, object : TUICallback() {
            override fun onError(errorCode: Int, errorMessage: String) {
                YUtils.hideLoading()
                ToastUtil.show(errorMessage)
            }

            override fun onSuccess() {
                YUtils.hideLoading()
                ToastUtil.show("登录成功")
                MySPUtils.getInstance().put(SpConstant.USER_INFO, Gson().toJson(user))
                // Closes the binding popup, which isDestroyOnDismiss then releases.
                phoneAuthPopupView?.dismiss()
                val info = V2TIMUserFullInfo()
                info.setNickname(user.nickName)
                info.setFaceUrl(user.headImg)
                // Pushes the nickname and avatar to the IM profile. A failure here is only logged.
                V2TIMManager.getInstance().setSelfInfo(info, object : V2TIMCallback {
                    override fun onSuccess() {}
                    override fun onError(code: Int, desc: String) {
                        Log.e("aa", "------更新腾讯资料==onError$desc")
                    }
                })
                //刷新用户信息
                mViewModel.postUserCenterProfile()
            }
        })
    }
}
