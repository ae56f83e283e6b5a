package com.example.tanwanmaoproject.msg

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.example.tanwanmaoproject.AppTest
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuicore.util.SpConstant
import com.tencent.qcloud.tuicore.util.User
import com.yechaoa.yutilskt.YUtils
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Helpers of the message tests: a fresh server and IM, and a user signed in to both as after login. */
abstract class MsgTest : AppTest() {
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun toasts() {
        // the app sets up its toasts in initSDK (after the privacy consent on the splash screen)
        YUtils.init(app)
    }

    /** The app's user stored and the IM signed in with its id and profile, as LoginActivity leaves them. */
    fun signInAll(phone: String): User {
        val u = signIn(phone)
        var done = false
        TUILogin.login(app, SpConstant.TEN_XUN_IM_SDK_APP_ID, u.uid, u.imSign, object : TUICallback() {
            override fun onSuccess() { done = true }
            override fun onError(errorCode: Int, errorMessage: String) = error(errorMessage)
        })
        idleUntil { done }
        V2TIMManager.getInstance().setSelfInfo(V2TIMUserFullInfo().apply { setNickname(u.nickName) }, null)
        idleFor(20)
        return u
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The class name of the screen [from] asked for last (without starting it), and its intent. */
    fun next(from: Activity): Intent = shadowOf(from).nextStartedActivity ?: error("nothing started")

    fun <T : Activity> open(cls: Class<T>, extras: Intent.() -> Unit = {}): T =
        Robolectric.buildActivity(cls, Intent(app, cls).apply(extras)).setup().get()

    fun noMoreData(srl: SmartRefreshLayout): Boolean =
        SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData").apply { isAccessible = true }.getBoolean(srl)
}
