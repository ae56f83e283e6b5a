/*
 * Drives the sign-in screens under Robolectric against the test server from CoreTest, and checks
 * what each path leaves in the stored user, the IM login and the server state. Most tests open
 * LoginActivity through openLogin, then either type a phone number and the server's last SMS code,
 * or go through the WeChat entry activity set up by installWeChat. After each action they wait
 * with idleUntil for screens to finish. Dialogs shown over a screen are reached through popup,
 * which reads the last child of the content view. The last two tests sign in first, then trigger a
 * sign-out through app.logout or through a 401 answer, and check the notice and the tab that
 * follow.
 */
package com.example.tanwanmaoproject.core

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.view.View
import android.widget.EditText
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.net.http.RetrofitClient
import com.example.tanwanmaoproject.screenshot
import com.example.tanwanmaoproject.ui.InputMsgCodeActivity
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.MainActivity
import com.example.tanwanmaoproject.ui.MyGgreementWebViewActivity
import com.example.tanwanmaoproject.utils.SpUtil
import com.example.tanwanmaoproject.viewTree
import com.example.tanwanmaoproject.wxapi.WXEntryActivity
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuicore.util.MySPUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Sign-in: SMS code, WeChat with phone binding, agreement pages, forced logout. */
class LoginJobsTest : CoreTest() {

    /**
     * With no starting activity, the agreement is recorded with agreed() and host() supplies the
     * activity. When a starting activity is given, agreed() is not called here, so the caller must
     * call it. The cast fails if the next screen started from f is not the login screen.
     */
    private fun openLogin(from: Activity? = null): LoginActivity {
        if (from == null) agreed()
        val f = from ?: host()
        LoginActivity.startIntent(f)
        return startedBy(f) as LoginActivity
    }

    /** The popup shown last over [a] (popups are added on top of the content view). */
    private fun popup(a: Activity): View = a.findViewById<ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1) }

    /** Phone typed, agreement ticked, "get code": the code screen the login screen opens. */
    private fun requestCode(login: LoginActivity, phone: String): InputMsgCodeActivity {
        login.mBinding.edPhone.setText(phone)
        // Clicking llYinSi toggles the agreement box, so it is clicked only while ivRadio is
        // unselected. A click on a ticked box would untick it, and the code request would then be
        // refused, as loginChecks shows.
        if (!login.mBinding.ivRadio.isSelected) login.mBinding.llYinSi.performClick()
        login.mBinding.getMsgCode.performClick()
        // The code screen starts only after the code request answers, so the test waits for a
        // pending started activity before startedBy reads it.
        idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        return startedBy(login) as InputMsgCodeActivity
    }

    /**
     * The code is entered by setting the text of the first EditText inside the code view. The
     * tests then only wait for the screens to close and never click a submit button.
     */
    private fun typeCode(input: InputMsgCodeActivity, code: String) = firstEditText(input.mBinding.vcivCode)!!.setText(code)

    @Test
    fun smsCodeLogin() {
        val phone = "13700002001"
        val events = statuses()
        val login = openLogin()
        val input = requestCode(login, phone)
        assertEquals("验证码已通过短信发送至$phone", input.mBinding.tvTipsText.text.toString())
        screenshot(input.window.decorView, "core_input_msgcode")
        // The code is read back from the server state for this phone, so the test types whatever
        // code the server issued.
        typeCode(input, server.state.lastSmsCode(phone)!!)
        // Both screens must close: the code screen after signing in, and the login screen behind
        // it.
        idleUntil { input.isFinishing && login.isFinishing }
        val user = MySPUtils.getInstance().myUserInfo
        assertEquals(server.state.userByPhone(phone)!!.uid, user.uid)
        assertEquals(user.uid, V2TIMManager.getInstance().loginUser)
        // The status collector, started before the screens opened, must have received 102 by now.
        assertTrue(102 in events.got)
        // isBindPhone is written after the sign-in finishes, so the test waits for it instead of
        // reading it once.
        idleUntil { SpUtil.readInt("isBindPhone", 0) == 1 }
    }

    @Test
    fun loginChecks() {
        val login = openLogin()
        // This number has ten digits. The first click on llYinSi ticks the box, so the only
        // refusal left is the length check.
        login.mBinding.edPhone.setText("1370000300")
        login.mBinding.llYinSi.performClick()
        login.mBinding.getMsgCode.performClick()
        assertEquals("手机号码输入位数不对", toast())
        login.mBinding.edPhone.setText("13700003001")
        // This second click unticks the box ticked before. The eleven-digit number now passes the
        // length check but fails the agreement check.
        login.mBinding.llYinSi.performClick()
        login.mBinding.getMsgCode.performClick()
        assertEquals("请同意用户隐私协议", toast())
        // Neither refused request reached the server, so no code is stored for the number.
        assertNull(server.state.lastSmsCode("13700003001"))
        // a wrong code comes back as a failure: shown, nothing stored, the screen stays
        val input = requestCode(login, "13700003001")
        // Picks a code that differs from the issued one: if the server issued 000000 the test
        // types 111111, otherwise it types 000000.
        val wrong = if (server.state.lastSmsCode("13700003001") == "000000") "111111" else "000000"
        showsToast("验证码错误") { typeCode(input, wrong) }
        assertNull(MySPUtils.getInstance().myUserInfo)
        assertFalse(input.isFinishing)
    }

    @Test
    fun weChatSignInBindsAPhone() {
        val phone = "13700004001"
        // The property is set before installWeChat and chooses the WeChat account the sign-in
        // answers with. The open id checked at the end, "wx_core1", is built from "core1".
        System.setProperty("stub.wechat.account", "core1")
        installWeChat()
        val events = statuses()
        agreed()
        val main = launch(MainActivity::class.java).get()
        // The login screen is started from the main screen, so after login closes, the
        // phone-binding popup appears over main.
        val login = openLogin(main)
        // The box starts unticked, as in loginChecks, and one click ticks it before the WeChat
        // button is pressed.
        login.mBinding.llYinSi.performClick()
        login.mBinding.ivWxLogin.performClick()
        // WeChat answers by starting the app's WXEntryActivity, which hands the code to the login screen
        val entry = startedBy(login) as WXEntryActivity
        assertTrue(entry.isFinishing)
        // an unknown WeChat account (loginState 2): the login screen closes, the main screen asks for a phone
        idleUntil { "手机号认证" in texts(main.window.decorView) }
        assertTrue(login.isFinishing)
        println("== MainActivity, phone binding ==\n" + viewTree(main.window.decorView))
        // The binding popup is the last view added to main's content view.
        val bind = popup(main)
        bind.findViewById<EditText>(R.id.edPhone).setText(phone)
        bind.findViewById<View>(R.id.tvMsgCode).performClick()
        // The code is sent asynchronously, so the test waits until the server has stored one
        // before typing it.
        idleUntil { server.state.lastSmsCode(phone) != null }
        bind.findViewById<EditText>(R.id.edCode).setText(server.state.lastSmsCode(phone))
        bind.findViewById<View>(R.id.tvCommit).performClick()
        // Binding the phone completes the sign-in, which the status 102 marks.
        idleUntil { 102 in events.got }
        val user = server.state.userByPhone(phone)!!
        assertEquals("wx_core1", user.wxOpenId)
        assertEquals(user.uid, MySPUtils.getInstance().myUserInfo.uid)
        assertFalse("手机号认证" in texts(main.window.decorView))
    }

    @Test
    fun weChatFromTheCodeScreenSignsInThere() {
        // A user with this phone already carries the open id "wx_core2". The WeChat answer for
        // account "core2" therefore matches an existing user and signs in without asking for a
        // phone.
        val bound = server.state.createUser("13700005001").apply { wxOpenId = "wx_core2" }
        System.setProperty("stub.wechat.account", "core2")
        installWeChat()
        agreed()
        // The code screen is built directly with a "phone" extra, without going through the login
        // screen.
        val ctl = Robolectric.buildActivity(InputMsgCodeActivity::class.java,
            Intent(app, InputMsgCodeActivity::class.java).putExtra("phone", "13700005001")).setup()
        val input = ctl.get()
        input.mBinding.ivWxLogin.performClick()
        // The cast only checks that the entry activity was started; the value is not kept.
        startedBy(input) as WXEntryActivity
        // the code comes back to the code screen (onNewIntent), which signs in (loginState 1)
        val back = started(input)
        assertEquals(InputMsgCodeActivity::class.java.name, back.component!!.className)
        ctl.newIntent(back)
        idleUntil { input.isFinishing }
        assertEquals(bound.uid, MySPUtils.getInstance().myUserInfo.uid)
    }

    @Test
    fun agreementPages() {
        val login = openLogin()
        login.mBinding.tvPrivacyAgreement.performClick()
        // mapOf keeps insertion order, so "1" comes first and matches the page the privacy link
        // already opened. Types "2" to "6" are each started directly with startIntent.
        val titles = mapOf("1" to "隐私协议", "2" to "用户协议", "3" to "商家开通协议", "4" to "商家承诺函", "5" to "账号转让协议", "6" to "虚拟物品租赁协议")
        var page = startedBy(login) as MyGgreementWebViewActivity
        for ((type, title) in titles) {
            if (type != "1") {
                MyGgreementWebViewActivity.startIntent(login, type)
                page = startedBy(login) as MyGgreementWebViewActivity
            }
            assertEquals(title, page.mBinding.myTItleBar.tvTitle.text.toString())
            val url = shadowOf(page.mBinding.myWebView).lastLoadedUrl
            // The URL is also the assertion message, so a failure shows the address that was
            // loaded.
            assertTrue(url, url.startsWith(server.baseUrl + "privacy/"))
            assertServed(url)
        }
    }

    @Test
    fun kickedOfflineSignsOutToTheHomeTab() {
        agreed()
        signIn("13700006001")
        val ctl = launch(MainActivity::class.java)
        val main = ctl.get()
        // The test switches to the My tab first, so the later check on the home tab shows that the
        // sign-out moved the selection.
        main.mBinding.tvTabMy.performClick()
        app.logout()   // what the IM's kicked-offline / signature-expired listener calls
        // 100 ms lets the posted sign-out work and the notice run on the main looper.
        idleFor(100)
        assertNull(MySPUtils.getInstance().myUserInfo)
        assertTrue(texts(main.window.decorView).any { it.contains("其他设备登录") })
        // Confirming the notice restarts MainActivity. newIntent delivers that intent to the same
        // instance, whose home tab is then checked.
        popup(main).findViewById<View>(R.id.tvCenter).performClick()
        ctl.newIntent(assertStarted(main, MainActivity::class.java.name))
        assertTrue(main.mBinding.tvTabHome.isSelected)
    }

    @Test
    fun aBannedAnswerSignsOut() {
        agreed()
        val user = signIn("13700007001")
        val main = launch(MainActivity::class.java).get()
        // Marking the user disabled on the server makes the next request answer 401, as the next
        // assertion checks.
        server.state.user(user.uid)!!.disabledUntil = "2099-01-01 00:00:00"
        // The request goes straight through the API service with no screen action, so the sign-out
        // and the notice that follow come from the answer alone.
        val answer = runBlocking { RetrofitClient.apiService.postQryMyInfo(hashMapOf()) }
        assertEquals(401, answer.code)
        idleUntil { MySPUtils.getInstance().myUserInfo == null }
        assertTrue(texts(main.window.decorView).any { it.contains("封禁") })
        // signed out already: later 401 answers change nothing
        val count = main.window.decorView.let { texts(it).count { t -> t.contains("封禁") } }
        runBlocking { RetrofitClient.apiService.postQryMyInfo(hashMapOf()) }
        idleFor(200)
        assertEquals(count, texts(main.window.decorView).count { it.contains("封禁") })
    }
}
