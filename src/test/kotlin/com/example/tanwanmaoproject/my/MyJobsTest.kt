/*
 * Walks each job of the "my" area from the screen a user reaches it by, and compares what the
 * screens show with the test server's state. Screens are opened by clicking their entry views and
 * taking what the previous activity started; controllers are kept where a screen must be paused
 * and resumed to reload. Permission flows are driven by hand: the test reads the request the
 * activity made, grants or refuses it on the shadow application, and then calls
 * onRequestPermissionsResult itself. Screens that return results get them through receiveResult,
 * as the system would deliver them. Calls made straight to the API service, and rows added to the
 * server state, set up what a later screen must show.
 */
package com.example.tanwanmaoproject.my

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.BillingDetailsAdapter
import com.example.tanwanmaoproject.adapter.WithdrawalRecordsAdapter
import com.example.tanwanmaoproject.bean.QryUserVisitorBean
import com.example.tanwanmaoproject.net.http.RetrofitClient
import com.example.tanwanmaoproject.screenshot
import com.example.tanwanmaoproject.server.FollowData
import com.example.tanwanmaoproject.server.PayRoutes
import com.example.tanwanmaoproject.server.money
import com.example.tanwanmaoproject.ui.MainActivity
import com.example.tanwanmaoproject.ui.fragment.home.PaymentStatusActivity
import com.example.tanwanmaoproject.ui.fragment.my.*
import com.example.tanwanmaoproject.viewTree
import com.tencent.qcloud.tuicore.util.MySPUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** One test per job of the "my" area, each from its entry point with the server stand-in up. */
class MyJobsTest : MyTestBase() {

    /**
     * Package prefix joined to simple class names, so they can be compared with the component
     * class names of started intents.
     */
    private val my = "com.example.tanwanmaoproject.ui.fragment.my."

    @Test
    fun myTabShowsProfileBalancesCountersAndOpensItsEntries() {
        // This account is seeded with data, so the balances, counters and banner all have
        // something to show.
        val u = signIn("13800000001")
        val (main, tab) = openMyTab()
        val b = tab.mBinding
        val s = server.state
        val su = s.user(u.uid)!!
        assertEquals(su.nickName, b.tvNickName.text.toString())
        assertEquals(money(su.balance), b.tvAvailableAmountMoney.text.toString())
        assertEquals(money(su.freezeAmt), b.tvCodeMoney.text.toString())
        assertEquals(View.VISIBLE, b.ivStatus.visibility)
        // Collections are counted by the collector's uid. Fans are the follows whose merId is this
        // user, that is, people following this user as a seller.
        assertEquals(s.collects.count { it.uid == u.uid }.toString(), b.tvCollectNumber.text.toString())
        assertEquals(s.follows.count { it.merId == u.uid }.toString(), b.tvFansNumber.text.toString())
        // seller badge "待发货": this seller's paid, unsent orders
        val waitSend = s.orders.count { it.merId == u.uid && it.state == 1 }
        // The badge is hidden when no orders wait; its number is checked only when it is shown.
        assertEquals(if (waitSend > 0) View.VISIBLE else View.GONE, b.tvISoldItNums.visibility)
        if (waitSend > 0) assertEquals(waitSend.toString(), b.tvISoldItNums.text.toString())
        assertEquals(View.VISIBLE, b.clMyWallet.visibility)
        // The banner is filled by its own request, so the test waits for it before taking the
        // screenshot and clicking the banner.
        idleUntil { b.myMinBanner.visibility == View.VISIBLE }
        println("== NewMyFragment ==\n" + viewTree(main.window.decorView))
        screenshot(main.window.decorView, "my_tab")
        assertEquals(my + "MyCollectionActivity", startedName(main, b.llCollect))
        assertEquals(my + "MyFootprintActivity", startedName(main, b.llFootprint))
        assertEquals(my + "MyAttentionActivity", startedName(main, b.llFollow))
        assertEquals(my + "FansActivity", startedName(main, b.llFans))
        assertEquals(my + "VisitorActivity", startedName(main, b.llVisitor))
        assertEquals(my + "MyWalletActivity", startedName(main, b.clMyWallet))
        assertEquals(my + "SettingActivity", startedName(main, b.ivSetting))
        assertEquals(my + "PurchaseOrderActivity", startedName(main, b.clBuyMenu1))
        assertEquals(my + "SalesOrderActivity", startedName(main, b.clISoldIt2))
        assertEquals(my + "AfterSalesOrdersActivity", startedName(main, b.clISoldIt5))
        b.tvHomePage.performClick()
        // The own home page gets the user's uid as its "id" extra.
        assertEquals(u.uid, started(main).getStringExtra("id"))
        // banner: jumpType "1" opens its page, "2" switches the main screen to its second tab
        val pages = b.myMinBanner.viewPager2.getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        // Jumps to a page without smooth scrolling, idles so the page is bound, then clicks that
        // page's item view.
        fun clickBanner(item: Int) {
            b.myMinBanner.viewPager2.setCurrentItem(item, false)
            idleFor(100)
            pages.findViewHolderForAdapterPosition(item)!!.itemView.performClick()
        }
        clickBanner(1)
        // The page opened must belong to the first banner with place "1" and jumpType "1". The
        // server's base URL is stripped from "webUrl", so the rest must equal that banner's
        // jumpTarget.
        assertEquals(s.banners.first { it.place == "1" && it.jumpType == "1" }.jumpTarget, started(main).getStringExtra("webUrl")!!.substringAfter(server.baseUrl))
        clickBanner(2)
        idleFor(100)
        // Nothing is started in this case; the main screen's buy tab becomes the selected one.
        assertTrue(main.mBinding.tvTabBuy.isSelected)
    }

    @Test
    fun settingsPushAboutUsAndLogOut() {
        signIn("13900006001")
        val (main, tab) = openMyTab()
        val set = open<SettingActivity>(main, tab.mBinding.ivSetting)
        // A null versionName becomes "", so the label is then just "v".
        val version = set.packageManager.getPackageInfo(set.packageName, 0).versionName ?: ""
        assertEquals("v$version", set.mBinding.tvVersionCode.text.toString())
        set.mBinding.clPush.performClick()
        assertTrue(set.mBinding.ivRadeo.isSelected)
        // The push switch is also stored in MySPUtils under "dingxiang", not only shown on the
        // view.
        assertTrue(MySPUtils.getInstance().getBoolean("dingxiang", false))
        val about = open<AboutUsActivity>(set, set.mBinding.clAboutUs)
        assertEquals("探玩猫 V$version", about.mBinding.tvCodeBanBen.text.toString())
        screenshot(set.window.decorView, "my_setting")
        set.mBinding.tvExit.performClick()
        // Logging out clears the stored user. The app goes back to MainActivity and asks it,
        // through "jumpTo", to open the login screen.
        assertNull(MySPUtils.getInstance().myUserInfo)
        val next = started(set)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("LoginActivity", next.getStringExtra("jumpTo"))
    }

    @Test
    fun systemPermissionsAndVideoCertificationAskTheSystem() {
        signIn("13900006002")
        val (main, tab) = openMyTab()
        val set = open<SettingActivity>(main, tab.mBinding.ivSetting)
        val perms = open<SystemPermissionsActivity>(set, set.mBinding.clSystemPermissions)
        // Before any request, the camera row reads "设置".
        assertEquals("设置", perms.mBinding.tvCamera.text.toString())
        perms.mBinding.clCamera.performClick()
        val ask = shadowOf(perms).lastRequestedPermission
        // The request codes are 3 for the camera, 4 for storage and 1 for video certification.
        // Each result below is passed back with the matching code.
        assertEquals(3, ask.requestCode)
        // The grant is made on the shadow application before the result arrives, so that a
        // re-check of the permission finds it granted.
        shadowOf(perms.application).grantPermissions(Manifest.permission.CAMERA)
        perms.onRequestPermissionsResult(3, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("已开启", perms.mBinding.tvCamera.text.toString())
        assertTrue(perms.mBinding.tvCamera.isSelected)
        // storage refused for good: the popup leads to the app's settings page
        perms.mBinding.clFile.performClick()
        val file = shadowOf(perms).lastRequestedPermission
        assertEquals(4, file.requestCode)
        // Robolectric reports no rationale by default, so this denial reads as permanent and the
        // settings popup is shown.
        perms.onRequestPermissionsResult(4, file.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idleFor(100)
        assertEquals("请去设置页面开启存储本地文件权限", perms.shown<TextView>(R.id.tvMsg).text.toString())
        perms.shown<TextView>(R.id.tvCenter).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started(perms).action)
        // video certification: the user's state is asked, then the camera permissions, then the centre opens
        set.mBinding.clVideoAuthentication.performClick()
        // The tap first waits for the user's state from the server, so the permission request
        // comes later.
        idleUntil { shadowOf(set).lastRequestedPermission != null }
        val first = shadowOf(set).lastRequestedPermission
        assertEquals(1, first.requestCode)
        // refused once: the next tap asks again instead of opening the centre without the camera
        shadowOf(set.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        // Three denials are sent, one for each permission this request is taken to hold.
        set.onRequestPermissionsResult(1, first.requestedPermissions, IntArray(3) { PackageManager.PERMISSION_DENIED })
        // The queue is cleared so that an empty peek below proves the second tap started no
        // screen.
        shadowOf(set).clearNextStartedActivities()
        set.mBinding.clVideoAuthentication.performClick()
        // Identity comparison: it waits for a new request object, not just any request.
        idleUntil { shadowOf(set).lastRequestedPermission !== first }
        assertNull(shadowOf(set).peekNextStartedActivity())
        val video = shadowOf(set).lastRequestedPermission
        assertEquals(1, video.requestCode)
        shadowOf(set.application).grantPermissions(*video.requestedPermissions)
        // A fresh IntArray is all zeros, which equals PERMISSION_GRANTED, so every permission
        // reads as granted.
        set.onRequestPermissionsResult(1, video.requestedPermissions, IntArray(video.requestedPermissions.size))
        assertEquals(my + "VideoCertificationCenterActivity", started(set).component!!.className)
    }

    @Test
    fun changeThePhoneNumberWithAnSmsCode() {
        val u = signIn("13900007001")
        val (main, tab) = openMyTab()
        val set = open<SettingActivity>(main, tab.mBinding.ivSetting)
        set.mBinding.clAccountSecurity.performClick()
        // The controller is kept so the security screen can be paused and resumed later to reload
        // the phone.
        val secC = controllerOf(set)
        val sec = secC.get() as AccountSecurityActivity
        // The masked form keeps the first 3 and last 4 of the 11 digits, with 4 stars between.
        idleUntil { sec.mBinding.tvPhone.text.toString() == "139****7001" }
        val modify = open<ModifyMobilePhoneNumberActivity>(sec, sec.mBinding.clPhone)
        modify.mBinding.tvPhone.setText("13900007002")
        modify.mBinding.tvCommit.performClick()
        // The code screen is started for a result with request code 101, which the modify screen
        // later checks.
        val forResult = startedForResult(modify, VerificationCodeActivity::class.java.name)
        assertEquals(101, forResult.requestCode)
        val code = startedBy(modify) as VerificationCodeActivity
        idleUntil { !code.mBinding.tvTimer.isEnabled } // the code is sent: its countdown runs
        assertEquals("验证码已通过短信发送至139****7002", code.mBinding.tvTipsText.text.toString())
        // Typing the code the server sent fills the code view, and that submits it.
        firstEditText(code.mBinding.vcivCode)!!.setText(server.state.lastSmsCode("13900007002"))
        idleUntil { code.isFinishing }
        assertEquals(101, shadowOf(code).resultCode)
        assertEquals("13900007002", server.state.user(u.uid)!!.phone)
        // The code screen's answer is handed to the modify screen as the system would deliver it,
        // and the modify screen closes on 101.
        shadowOf(modify).receiveResult(forResult.intent, 101, null)
        assertTrue(modify.isFinishing)
        // Pause and resume make the security screen ask for the profile again, which now holds the
        // new number.
        secC.pause().resume()
        idleUntil { sec.mBinding.tvPhone.text.toString() == "139****7002" }
    }

    @Test
    fun personalDataAndRealName() {
        val u = signIn("13900008001")
        val (main, tab) = openMyTab()
        val set = open<SettingActivity>(main, tab.mBinding.ivSetting)
        val data = open<PersonalDataActivity>(set, set.mBinding.clPersonalData)
        // The real-name state is filled last, so once it has text the profile has loaded.
        idleUntil { data.mBinding.tvRealState.text.isNotEmpty() }
        assertEquals(server.state.user(u.uid)!!.nickName, data.mBinding.tvNickName.text.toString())
        assertEquals("139****8001", data.mBinding.tvPhone.text.toString())
        assertEquals("未实名", data.mBinding.tvRealState.text.toString())
        // The real-name form opens in a popup, so its fields are found through the window's decor
        // view.
        data.mBinding.clRealName.performClick()
        idleFor(100)
        data.shown<EditText>(R.id.edRealName).setText("李小明")
        data.shown<EditText>(R.id.edIDNumber).setText("110101199003088001")
        data.shown<TextView>(R.id.tvCommit).performClick()
        idleUntil { data.mBinding.tvRealState.text.toString() == "已实名" }
        assertEquals("110101199003088001", server.state.user(u.uid)!!.certNo)
        // Besides the server, the locally stored user info is updated to show the user as
        // verified.
        assertEquals(1, MySPUtils.getInstance().myUserInfo.realState)
        val real = open<RealNameAuthenticationActivity>(data, data.mBinding.clRealName)
        assertEquals("李*", real.mBinding.tvRealName.text.toString())
        assertEquals("1101**********8001", real.mBinding.tviDNumber.text.toString())
    }

    @Test
    fun walletRechargeAndBills() {
        val u = signIn("13800000001")
        val (main, tab) = openMyTab()
        val su = server.state.user(u.uid)!!
        val wallet = open<MyWalletActivity>(main, tab.mBinding.clMyWallet)
        idleUntil { wallet.mBinding.tvBalance.text.toString() == money(su.balance) }
        // Three withdrawal records are seeded for this account; the texts shown include their
        // amounts and review states.
        assertEquals(3, wallet.mBinding.myRecyclerView.waitItems { it == 3 })
        val shown = texts(wallet.mBinding.myRecyclerView)
        assertTrue(shown.toString(), shown.containsAll(listOf("200.00", "审核中", "198.80", "未通过")))
        // Rows keep the order the server returns, not an order by state.
        assertEquals(listOf(0, 2, 1), (wallet.mBinding.myRecyclerView.adapter as WithdrawalRecordsAdapter).data.map { it.withdrawState })
        screenshot(wallet.window.decorView, "my_wallet")
        val bills = open<BillingDetailsActivity>(wallet, wallet.mBinding.tvBillingDetails)
        bills.mBinding.myRecyclerView.waitItems { it > 0 }
        val first = (bills.mBinding.myRecyclerView.adapter as BillingDetailsAdapter).data[0]
        // The first bill's after-balance equals the current balance.
        assertEquals(money(su.balance), first.afterAmt)
        // recharge by the Alipay app: the payment stand-in cancels, the result screen shows the failure
        wallet.mBinding.tvRecharge.performClick()
        // controllerOf takes the intent the wallet started, so the recharge screen is built from
        // it.
        val recharge = controllerOf(wallet).get() as BalanceRechargeActivity
        val rb = recharge.mBinding
        // Four payment channels are offered; row 0 is the Alipay app, and row 2 is the QR code
        // used below.
        rb.rcPayType.waitItems { it == 4 }
        idleUntil { rb.tvBalance.text.toString() == money(su.balance) }
        rb.edRechargeAmountMoney.setText("50")
        rb.rcPayType.clickRow(0)
        rb.tvCommit.performClick()
        val result = startedForResult(recharge, PaymentStatusActivity::class.java.name)
        assertEquals(101, result.requestCode)
        // The result screen is told type "4" and payStatus "2". Per the comment above, that is the
        // failed recharge.
        assertEquals("4", result.intent.getStringExtra("type"))
        assertEquals("2", result.intent.getStringExtra("payStatus"))
        val pay = PayRoutes.data(server.state).payments.last { it.uid == u.uid }
        // The server kept a payment of kind "recharge" for this user, with payState "1".
        assertEquals("recharge" to "1", pay.kind to pay.payState)
        val status = startedBy(recharge) as PaymentStatusActivity
        status.mBinding.tvViewOrder.performClick()
        assertEquals(BillingDetailsActivity::class.java.name, started(status).component!!.className)
        // Tapping "view details" opens the bills and also sets result 101 on the status screen.
        assertEquals(101, shadowOf(status).resultCode)
        // QR code: "I have paid" asks the server, which still holds it unpaid, so the screen stays
        rb.rcPayType.clickRow(2)
        rb.tvCommit.performClick()
        // The QR-code popup is added to the window, so the test waits until its button appears.
        idleUntil { recharge.window.decorView.findViewById<View>(R.id.tvKaiTong1) != null }
        showsToast("暂未查询到支付成功，请完成支付后再试") { recharge.shown<TextView>(R.id.tvKaiTong1).performClick() }
        idleFor(500) // the poll the closing popup starts answers too
        assertFalse(recharge.isFinishing)
        // The balance stays the same because the server still holds the payment as unpaid.
        assertEquals(money(su.balance), rb.tvBalance.text.toString())
        // the result screen's "查看明细" answer (101) closes the recharge screen
        shadowOf(recharge).receiveResult(result.intent, 101, null)
        assertTrue(recharge.isFinishing)
    }

    @Test
    fun followsFansVisitorsCollectionAndFootprints() {
        val api = RetrofitClient.apiService
        val fan = signIn("13900009001")
        // These calls, made as the fan, view goods 20001 (a footprint) and collect it before the
        // tab loads its counters.
        runBlocking {
            api.postQryOrderDetail(hashMapOf("id" to "20001"))
            api.postUserAddOrDeleteUserCollectGoods(hashMapOf("goodsId" to "20001"))
        }
        // The follow of shop 100001 is written straight into the server state rather than made
        // through a screen.
        server.state.follows.add(FollowData(fan.uid, "100001", server.state.nowStr()))
        val title = server.state.goods(20001L)!!.title
        val (main, tab) = openMyTab()
        assertEquals("1", tab.mBinding.tvCollectNumber.text.toString())
        assertEquals("1", tab.mBinding.tvFootprintNumber.text.toString())
        assertEquals("1", tab.mBinding.tvFollowNumber.text.toString())
        val follow = open<MyAttentionActivity>(main, tab.mBinding.llFollow)
        follow.mBinding.myRecyclerView.waitItems { it == 1 }
        val followed = texts(follow.mBinding.myRecyclerView)
        assertTrue(followed.toString(), followed.containsAll(listOf("星辰游戏工作室", "已关注")))
        follow.mBinding.myRecyclerView.clickRow(0)
        // A followed shop's row opens its page with the shop id as "id".
        assertEquals("100001", started(follow).getStringExtra("id"))
        // The collection and footprint screens both use a list with the id myRecyclerView, so one
        // generic loop checks both.
        for (v in listOf(tab.mBinding.llCollect, tab.mBinding.llFootprint)) {
            val list = open<android.app.Activity>(main, v)
            val rv = list.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.myRecyclerView)
            rv.waitItems { it == 1 }
            assertTrue(texts(rv).contains(title))
            rv.clickRow(0)
            assertEquals("20001", started(list).getStringExtra("goodsId"))
        }
        // the seller sees the new fan and visitor
        signIn("13800000001")
        val (sellerMain, sellerTab) = openMyTab()
        val fans = open<FansActivity>(sellerMain, sellerTab.mBinding.llFans)
        fans.mBinding.myRecyclerView.waitItems { it > 0 }
        assertTrue(texts(fans.mBinding.myRecyclerView).contains(server.state.user(fan.uid)!!.nickName))
        val visitors = open<VisitorActivity>(sellerMain, sellerTab.mBinding.llVisitor)
        val rv = visitors.mBinding.myRecyclerView
        rv.waitItems { it > 0 }
        @Suppress("UNCHECKED_CAST")
        val rows = (rv.adapter as com.chad.library.adapter.base.BaseQuickAdapter<QryUserVisitorBean, *>).data
        // The fan's visitor row records the goods the fan viewed, 20001.
        val pos = rows.indexOfFirst { it.visitorId == fan.uid }
        assertEquals("20001", rows[pos].goodsId)
        // The row's details button opens a popup with the goods' title and a chat button; the test
        // waits on that button.
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(R.id.tvDetails).performClick()
        idleUntil { visitors.window.decorView.findViewById<View>(R.id.tvImChat) != null }
        assertTrue(texts(visitors.window.decorView).contains(title))
        screenshot(visitors.window.decorView, "my_visitor")
    }
}
