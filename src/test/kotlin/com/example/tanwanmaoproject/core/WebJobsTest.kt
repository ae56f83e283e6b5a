/*
 * Opens the app's web-view screens under Robolectric and drives them the way a page would. It
 * calls the web chrome and web view clients the screens install, and the object each screen
 * registers under "android". open starts a screen from host() after agreed(). js runs a bridge
 * call on a separate thread, then idles the main looper so started screens and popups can be read.
 * File picking uses a fixed FileChooserParams, and results come back through receiveResult. Later
 * tests check what the bridge requires before acting (sign-in, real name, a bound phone), and that
 * getToken gives the token only to pages of the app's own site.
 */
package com.example.tanwanmaoproject.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.EditText
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.MessageTicketBean
import com.example.tanwanmaoproject.screenshot
import com.example.tanwanmaoproject.ui.HireWebViewActivity
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.MainActivity
import com.example.tanwanmaoproject.ui.MyGgreementWebViewActivity
import com.example.tanwanmaoproject.ui.NewWebViewActivity
import com.example.tanwanmaoproject.ui.WebViewActivity
import com.example.tanwanmaoproject.utils.SpUtil
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlin.concurrent.thread

/** In-app web pages and their JS bridge "android". Robolectric's WebView runs no JS: the bridge is called as the page would, from another thread. */
class WebJobsTest : CoreTest() {

    /**
     * The reified type lets the cast happen here, so opening the wrong screen fails with a
     * ClassCastException at the call site.
     */
    private inline fun <reified T : Activity> open(start: (Activity) -> Unit): T {
        agreed()
        val from = host()
        start(from)
        return startedBy(from) as T
    }

    /**
     * The tests cast this object to the screen's own class, so each screen registers itself as the
     * "android" interface.
     */
    private fun WebView.bridge(): Any = shadowOf(this).getJavascriptInterface("android")

    /** Calls the bridge the way the page does (not on the main thread), then lets the main thread run. */
    private fun js(call: () -> Unit) {
        // join waits for the bridge call to return. Work the call posts to the main thread runs
        // only during the idleFor that follows.
        thread { call() }.join()
        idleFor(50)
    }

    private fun popup(a: Activity): View = a.findViewById<ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1) }

    private val chooserParams = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
    }

    @Test
    fun webPageShowsItsTitleAndPicksAFile() {
        val url = SpConstant.Signed_Guide_URL
        val web = open<WebViewActivity> { WebViewActivity.startIntent(it, url, "防骗指南", "1") }
        val wv = web.mBinding.myWebView
        assertEquals(url, shadowOf(wv).lastLoadedUrl)
        assertServed(url)
        assertEquals("防骗指南", web.mBinding.tvTitle.text.toString())
        // the page's own <title> once the engine reads it
        shadowOf(wv).webChromeClient.onReceivedTitle(wv, pageTitle(url))
        assertEquals("防骗提醒", web.mBinding.tvTitle.text.toString())
        screenshot(web.window.decorView, "core_webview")
        // an <input type=file>: camera or gallery
        var picked: Array<Uri>? = null
        // The callback stores the chosen Uris in picked, so the result can be compared after
        // receiveResult.
        shadowOf(wv).webChromeClient.onShowFileChooser(wv, { picked = it }, chooserParams)
        val chooser = started(web)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_PICK, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val photo = Uri.parse("content://media/external/images/media/7")
        // The result carries the gallery photo as its data, and the page receives exactly that one
        // Uri.
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(photo))
        assertEquals(listOf(photo), picked!!.toList())
    }

    @Test
    fun aPhotoFromTheCameraReachesThePage() {
        // The same camera check runs on each of the three web screens.
        val pages = listOf<(Activity) -> Unit>(
            { WebViewActivity.startIntent(it, SpConstant.Signed_Guide_URL) },
            { NewWebViewActivity.startIntent(it, SpConstant.Signed_Guide_URL) },
            { HireWebViewActivity.startIntent(it, SpConstant.Signed_Guide_URL, "账号验证") })
        for (start in pages) {
            val web = open<Activity>(start)
            val wv = web.findViewById<WebView>(R.id.myWebView)
            var picked: Array<Uri>? = null
            shadowOf(wv).webChromeClient.onShowFileChooser(wv, { picked = it }, chooserParams)
            val chooser = started(web)
            // The camera intent is the first of the chooser's initial intents.
            val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent
            val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            // the camera is another app: it writes through an address the app grants it, never a file:// one
            assertEquals("content", output.scheme)
            assertTrue(camera.flags and Intent.FLAG_GRANT_WRITE_URI_PERMISSION != 0)
            // The test writes three bytes as the camera would, then returns RESULT_OK with no
            // data. The page must therefore receive the output Uri the screen made itself.
            web.contentResolver.openOutputStream(output)!!.use { it.write(byteArrayOf(1, 2, 3)) }
            shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, null)
            assertEquals(listOf(output), picked!!.toList())
            // Reading the bytes back shows the output Uri resolves to storage that was really
            // written.
            assertEquals(listOf<Byte>(1, 2, 3), web.contentResolver.openInputStream(output)!!.use { it.readBytes() }.toList())
        }
    }

    @Test
    fun fullScreenPage() {
        val page = open<NewWebViewActivity> { NewWebViewActivity.startIntent(it, SpConstant.Account_Recovery_URL, "账号回收") }
        assertEquals(SpConstant.Account_Recovery_URL, shadowOf(page.mBinding.myWebView).lastLoadedUrl)
        assertServed(SpConstant.Account_Recovery_URL)
        assertEquals("账号回收", page.mBinding.tvTitle.text.toString())
        page.mBinding.ivBack.performClick()
        assertTrue(page.isFinishing)
    }

    /**
     * An EventBus subscriber that collects the ticket of each MessageTicketBean posted while it is
     * registered.
     */
    class Tickets {
        val got = mutableListOf<String>()
        @Subscribe
        fun on(e: MessageTicketBean) {
            got += e.ticket
        }
    }

    @Test
    fun hirePagePostsTheTicketBack() {
        val url = server.baseUrl + "captcha/slider.html"
        val hire = open<HireWebViewActivity> { HireWebViewActivity.startIntent(it, url, "账号验证") }
        val wv = hire.mBinding.myWebView
        assertEquals(url, shadowOf(wv).lastLoadedUrl)
        assertServed(url)
        // ticket rule: the JSON-encoded "ticket" value in a followed URL
        assertEquals("tk-42", hire.extractTicketFromURL("https://a.example/cb?r=%7B%22ticket%22%3A%22tk-42%22%7D"))
        assertNull(hire.extractTicketFromURL("https://a.example/cb?ticket=tk-42"))
        // another link opens in a web page
        @Suppress("DEPRECATION")
        shadowOf(wv).webViewClient.shouldOverrideUrlLoading(wv, server.baseUrl + "h5/help.html")
        assertEquals(server.baseUrl + "h5/help.html", assertStarted(hire, WebViewActivity::class.java.name).getStringExtra("webUrl"))
        // the ticket goes back to the screen waiting for it
        val tickets = Tickets().also { EventBus.getDefault().register(it) }
        @Suppress("DEPRECATION")
        shadowOf(wv).webViewClient.shouldOverrideUrlLoading(wv, "https://a.example/cb?r=%7B%22ticket%22%3A%22tk-42%22%7D")
        assertEquals(listOf("tk-42"), tickets.got)
        assertTrue(hire.isFinishing)
    }

    @Test
    fun bridgeOpensTheAppsScreens() {
        val web = open<WebViewActivity> { WebViewActivity.startIntent(it, SpConstant.Signed_Merchants_URL) }
        val js = web.mBinding.myWebView.bridge() as WebViewActivity
        js { js.qumaihao() }
        // qumaihao returns to MainActivity with index "1".
        assertEquals("1", assertStarted(web, MainActivity::class.java.name).getStringExtra("index"))
        js { js.kaitongyewu() }
        assertStarted(web, "com.example.tanwanmaoproject.ui.fragment.home.BusinessCertificationActivity")
        // mealType "4" opens the merchants screen with that value; "2", on the next call, opens
        // business certification instead.
        js { js.zhangHaoHuiShouDaMaiJia("4") }
        assertEquals("4", assertStarted(web, "com.example.tanwanmaoproject.ui.fragment.home.SelfDrawnBusinessMajorMerchantsActivity").getStringExtra("mealType"))
        js { js.zhangHaoHuiShouDaMaiJia("2") }
        assertStarted(web, "com.example.tanwanmaoproject.ui.fragment.home.BusinessCertificationActivity")
        js { js.zhuangrangxieyi("1") }
        // zhuangrangxieyi("1") opens the agreement page of webType "5".
        assertEquals("5", assertStarted(web, MyGgreementWebViewActivity::class.java.name).getStringExtra("webType"))
        js { js.makingPhoneCalls("4008001234") }
        val dial = started(web)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:4008001234", dial.data.toString())
        js { js.goToConfirmOrder("9", "20001") }
        // goodsId is taken from the second argument.
        assertEquals("20001", assertStarted(web, "com.example.tanwanmaoproject.ui.fragment.home.PurchaseNumberConfirmOrderActivity").getStringExtra("goodsId"))
        js { js.goBack() }
        assertTrue(web.isFinishing)
    }

    @Test
    fun bridgeOnFullScreenPages() {
        val page = open<NewWebViewActivity> { NewWebViewActivity.startIntent(it, SpConstant.Compensation_Introduce_URL) }
        val js = page.mBinding.myWebView.bridge() as NewWebViewActivity
        // The second argument picks the order screen: "1" opens a buy-order detail and "2" a sales
        // rent-order detail.
        js { js.onTransaction("P100", "1") }
        assertStarted(page, "com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act.BuyCommodityOrderChildDetailsActivity")
        js { js.onTransaction("P200", "2") }
        assertStarted(page, "com.example.tanwanmaoproject.ui.fragment.my.salesorder.salesrentorderfgt.SalesRentOrderChildDetailsActivity")
        js { js.zhangHaoHuiShouDaMaiJia("4") }
        assertStarted(page, "com.example.tanwanmaoproject.ui.fragment.home.SelfDrawnBusinessMajorMerchantsActivity")
        // From here on, loads run the page callbacks, so the screen records the loaded address
        // before waitingForPaymentFromTheRecycler is called. tokenOnlyForTheSameSite shows the
        // same call starting nothing after a foreign address.
        shadowOf(page.mBinding.myWebView).performSuccessfulPageLoadClientCallbacks()   // the page's load reports its address
        page.mBinding.myWebView.loadUrl(SpConstant.Compensation_Introduce_URL); idleFor(50)
        js { js.waitingForPaymentFromTheRecycler("20001", "q1") }
        // quotaid is taken from the second argument.
        assertEquals("q1", assertStarted(page, "com.example.tanwanmaoproject.ui.fragment.home.WaitingForPaymentFromTheRecyclerActivity").getStringExtra("quotaid"))
        js { js.goAuthentication() }
        // goAuthentication shows a popup, and its centre button opens personal data.
        popup(page).findViewById<View>(R.id.tvCenter).performClick()
        assertStarted(page, "com.example.tanwanmaoproject.ui.fragment.my.PersonalDataActivity")
    }

    @Test
    fun bindAPhoneFromAPage() {
        val user = signIn("13700008001")
        val page = open<NewWebViewActivity> { NewWebViewActivity.startIntent(it, SpConstant.Signed_Safety_URL) }
        val js = page.mBinding.myWebView.bridge() as NewWebViewActivity
        js { js.goBindingPhone() }
        // The binding form is a Dialog, so it is found through ShadowDialog rather than the
        // content view.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edPhone).setText("13700008002")
        dialog.findViewById<View>(R.id.tvMsgCode).performClick()
        idleUntil { server.state.lastSmsCode("13700008002") != null }
        dialog.findViewById<EditText>(R.id.edCode).setText(server.state.lastSmsCode("13700008002"))
        dialog.findViewById<View>(R.id.tvCommit).performClick()
        // The dialog closes once the server accepts the code. The new phone is then on the server
        // and isBindPhone is 1.
        idleUntil { !dialog.isShowing }
        assertEquals("13700008002", server.state.user(user.uid)!!.phone)
        assertEquals(1, SpUtil.readInt("isBindPhone", 0))
    }

    @Test
    fun chatWithTheSeller() {
        val page = open<HireWebViewActivity> { HireWebViewActivity.startIntent(it, SpConstant.Signed_Notice_URL, "交易须知") }
        val js = page.mBinding.myWebView.bridge() as HireWebViewActivity
        // signed out: sign in first
        js { js.chatWithOther("100001") }
        assertStarted(page, LoginActivity::class.java.name)
        // not real-named: the real-name form, checked by the server
        val user = signIn("13700009001")
        js { js.chatWithOther("100001") }
        val form = popup(page)
        form.findViewById<EditText>(R.id.edRealName).setText("李四")
        form.findViewById<EditText>(R.id.edIDNumber).setText("110101199001010031")
        form.findViewById<View>(R.id.tvCommit).performClick()
        // The stored user's realState changes only after the server check and the profile refresh,
        // so the test waits for it.
        idleUntil { MySPUtils.getInstance().myUserInfo.realState == 1 }
        assertEquals(1, server.state.user(user.uid)!!.realCheck)
        // real-named and in the IM: the chat with the seller opens
        var signedIn = false
        // The test signs into the IM itself, so the third call finds a signed-in, real-named user
        // and opens the chat.
        TUILogin.login(page, SpConstant.TEN_XUN_IM_SDK_APP_ID, user.uid, user.imSign, object : TUICallback() {
            override fun onSuccess() { signedIn = true }
            override fun onError(errorCode: Int, errorMessage: String?) {}
        })
        idleUntil { signedIn }
        js { js.chatWithOther("100001") }
        var peers: List<String>? = null
        // The chat opened for the seller appears in the first ten conversations under the seller's
        // user id.
        V2TIMManager.getConversationManager().getConversationList(0, 10, object : V2TIMValueCallback<V2TIMConversationResult> {
            override fun onSuccess(r: V2TIMConversationResult) { peers = r.conversationList.map { it.userID } }
            override fun onError(code: Int, desc: String?) { peers = emptyList() }
        })
        idleUntil { peers != null }
        assertTrue("100001" in peers!!)
    }

    @Test
    fun tokenOnlyForTheSameSite() {
        val user = signIn("13700010001")
        val web = open<WebViewActivity> { WebViewActivity.startIntent(it, SpConstant.Signed_complain_URL) }
        val js = web.mBinding.myWebView.bridge() as WebViewActivity
        fun token(): String {
            var t: String? = null
            // The call runs on a side thread while idleUntil runs the main looper until it
            // returns.
            thread { t = js.getToken() }   // it reads the page address on the main thread
            idleUntil { t != null }
            return t!!
        }
        assertEquals(user.token, token())
        web.mBinding.myWebView.loadUrl("https://other.example/page.html")
        // A page from another site gets an empty string, not null.
        assertEquals("", token())
        // full-screen pages: the address the page started with
        val page = open<NewWebViewActivity> { NewWebViewActivity.startIntent(it, SpConstant.Signed_platformrules_URL) }
        val wv = page.mBinding.myWebView
        val pjs = wv.bridge() as NewWebViewActivity
        shadowOf(wv).performSuccessfulPageLoadClientCallbacks()   // loads now run onPageStarted/onPageFinished
        fun load(url: String) { wv.loadUrl(url); idleFor(50) }
        load(SpConstant.Signed_platformrules_URL)
        // On full-screen pages the test calls getToken directly on the test thread, unlike the
        // WebViewActivity case above.
        assertEquals(user.token, pjs.getToken())
        load("https://other.example/page.html")
        assertEquals("", pjs.getToken())
        // After a foreign page has loaded, other bridge actions also start nothing.
        js { pjs.waitingForPaymentFromTheRecycler("20001", "q1") }
        assertNull(shadowOf(page).nextStartedActivity)
        // the slider page: the bridge serves only a page of the app's own site
        val hire = open<HireWebViewActivity> { HireWebViewActivity.startIntent(it, "https://other.example/slider.html", "账号验证") }
        val hjs = hire.mBinding.myWebView.bridge() as HireWebViewActivity
        // The slider page was started on a foreign address, so it gets no token and qumaihao
        // starts nothing.
        assertEquals("", hjs.getToken())
        js { hjs.qumaihao() }
        assertNull(shadowOf(hire).nextStartedActivity)
        val own = open<HireWebViewActivity> { HireWebViewActivity.startIntent(it, SpConstant.Signed_Notice_URL, "交易须知") }
        assertEquals(user.token, (own.mBinding.myWebView.bridge() as HireWebViewActivity).getToken())
        // signed out: no token
        MySPUtils.getInstance().clear()
        load(SpConstant.Signed_platformrules_URL)
        assertEquals("", pjs.getToken())
    }
}
