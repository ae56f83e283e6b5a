/*
 * Walks each selling job through its screens as a seller would: selling in two steps, editing a
 * listing, renting out, authorising automatic login, picking a rental game, the published screen
 * and composite goods. Each test opens its first screen through startIntent and moves between
 * screens with `started` and `handBack`. It fills forms with `pickWheel`, `fillBasicParameters`
 * and `addPictures`. It then checks what the server stored in `server.state` and what the server's
 * list queries return. Commits that upload pictures are made only after the screen's
 * `postStsTokenSuccess` has a value. `stepOneBean` and `fillStepTwo` supply step two's input, and
 * `screenshot` saves views along the way.
 */
package com.example.tanwanmaoproject.sell

import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.NewPurchaseNoBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.bean.Record
import com.example.tanwanmaoproject.bean.SellPublishAccountNextStepBean
import com.example.tanwanmaoproject.net.http.RetrofitClient
import com.example.tanwanmaoproject.screenshot
import com.example.tanwanmaoproject.server.SellRoutes
import com.example.tanwanmaoproject.ui.HireWebViewActivity
import com.example.tanwanmaoproject.ui.fragment.home.GoodsDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.home.HomeAllGamesActivity
import com.example.tanwanmaoproject.ui.fragment.home.HomeSearchResultsPageActivity
import com.example.tanwanmaoproject.ui.fragment.home.RulesInventoryActivity
import com.example.tanwanmaoproject.ui.fragment.main.AutomaticRegistrationAuthorizationActivity
import com.example.tanwanmaoproject.ui.fragment.main.HireAllGamesActivity
import com.example.tanwanmaoproject.ui.fragment.main.HirePublishAccountActivity
import com.example.tanwanmaoproject.ui.fragment.main.RentSettingsActivity
import com.example.tanwanmaoproject.ui.fragment.main.SelfDrawnBusinessMajorMerchantsPublishAccountActivity
import com.example.tanwanmaoproject.ui.fragment.main.SellPublishAccountActivity
import com.example.tanwanmaoproject.ui.fragment.main.SellPublishAccountNextStepActivity
import com.example.tanwanmaoproject.ui.fragment.main.SuccessfullyPublishedActivity
import com.example.tanwanmaoproject.viewTree
import com.wynsbin.vciv.VerificationCodeInputView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.net.URLEncoder

/** One test per selling job, each from the screen's startIntent with the server stand-in up. */
class SellJobsTest : SellTestBase() {

    /** What step 1 hands to step 2: the form of a new listing of 金铲铲之战 with two local screenshots. */
    private fun stepOneBean() = SellPublishAccountNextStepBean(
        goodsTitle = "宗师 小小英雄40个", goodsContent = "段位宗师，皮肤齐全", gameId = "5", gameAreaId = "502",
        gameAreaName = "QQ区", confs = mutableListOf(ConFsBean("段位", "rank", mutableListOf("宗师"))),
        gameAcc = "jcc001", gamePwd = "pwd001", upListImage = mutableListOf(picture().path, picture().path)
    )

    /** Step 2 filled in as a seller does: trading hours, contacts, price, the agreement ticked. */
    private fun fillStepTwo(a: SellPublishAccountNextStepActivity, price: String) {
        // Does not commit, so each test can take the commit and its fee popup itself.
        val b = a.mBinding
        // 9:00 to 22:30; the publish test reads these back from the stored goods.
        b.tvStartTime.performClick(); pickWheel(9, 0)
        b.tvEndTime.performClick(); pickWheel(22, 30)
        b.edPhone.setText("13900007001"); b.edQQ.setText("10001"); b.edWX.setText("wx10001")
        b.edCommodityPrice.setText(price)
        b.llTongYi.performClick()
        // Allows location so the commit is not held up by a permission request.
        allowLocation()
    }

    @Test
    fun sellStepOneHandsTheFormAndScreenshotsOn() {
        signIn("13900007001")
        // all games, for selling (itemType "2")
        val games = open(HomeAllGamesActivity::class.java) { HomeAllGamesActivity.startIntent(it, "2") }
        // 金铲铲之战 is under J, below the first screen
        @Suppress("UNCHECKED_CAST")
        val groups = games.mBinding.myRecyclerView.adapter as BaseQuickAdapter<NewPurchaseNoBean, *>
        // The game list loads asynchronously; the scroll below needs the J group present.
        idleUntil { groups.data.any { it.ziMu == "J" } }
        // Scrolls the J group's row into view so `tapGame` can find the game on screen.
        games.mBinding.myRecyclerView.scrollToPosition(groups.data.indexOfFirst { it.ziMu == "J" })
        tapGame(games, "金铲铲之战")
        val a = started(games, SellPublishAccountActivity::class.java)
        val b = a.mBinding
        assertEquals("金铲铲之战", b.tvGameClassification.text.toString())
        b.edTitle.setText("宗师 小小英雄40个")
        b.edDescribe.setText("段位宗师，皮肤齐全")
        addPictures(b.myDescribeRecyclerView, picture(), picture())
        b.clGameAreaClothing.performClick()
        // The second area on the wheel is QQ区, id 502.
        pickWheel(1)
        assertEquals("QQ区", b.tvGameAreaClothing.text.toString())
        fillBasicParameters(a, b.clBasicParameters)
        // The row reads "已填写" once the parameters screen has handed its values back.
        assertEquals("已填写", b.tvBasicParameters.text.toString())
        b.edGameAccount.setText("jcc001")
        b.edGamePassword.setText("pwd001")
        screenshot(a.window.decorView, "sell_step1")
        b.tvCommit.performClick()
        // the seller notice: its button works once the 5-second countdown is over
        settle(5_500)
        // Only after the countdown does the notice's centre button move on to step two.
        popup(a).findViewById<View>(R.id.tvCenter).performClick()
        val next = started(a, SellPublishAccountNextStepActivity::class.java)
        val bean = next.sellPublishAccountNextStepBean!!
        assertEquals(listOf("5", "502", "QQ区", "jcc001"), listOf(bean.gameId, bean.gameAreaId, bean.gameAreaName, bean.gameAcc))
        // Both screenshots reach step two as local images, not yet uploaded.
        assertEquals(2, next.myImageList.size)
        // The rank from step one followed by the two parameters `fillBasicParameters` entered, the
        // first of them "30".
        assertEquals(listOf("rank", "littleNum", "boardNum"), bean.confs!!.map { it.enName })
        assertEquals("30", bean.confs!![1].value.single())
    }

    @Test
    fun sellStepTwoPublishesAndTheHomeListShowsIt() {
        val seller = signIn("13900007001")
        val a = open(SellPublishAccountNextStepActivity::class.java) {
            SellPublishAccountNextStepActivity.startIntent(it, stepOneBean(), "", "1")
        }
        settle()
        // The bean is handed straight in, skipping step one.
        idleUntil { a.mViewModel.postStsTokenSuccess.value != null } // the screen can upload the pictures
        fillStepTwo(a, "188")
        a.mBinding.tvCommit.performClick()
        // the fee breakdown: no cover, publish
        popup(a).findViewById<View>(R.id.tvCommit).performClick()
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        val done = started(a, SuccessfullyPublishedActivity::class.java)
        val g = server.state.goods.last()
        // The price "188" is stored as "188.00", and the game and area ids as numbers taken from
        // the bean's strings.
        assertEquals(listOf(seller.uid, "宗师 小小英雄40个", "188.00", 1, 5, 502), listOf(g.merId, g.title, g.price, g.state, g.gameId, g.areaId))
        assertEquals(listOf("9:00", "22:30", "13900007001"), listOf(g.tradeStartTime, g.tradeEndTime, g.connectMobile))
        // both screenshots were uploaded and are what the listing shows
        assertEquals(2, g.imgs.size)
        // Each picture URL, with the server's "files/" prefix removed, is a stored file, so both
        // went through the upload.
        assertTrue(g.imgs.all { server.state.files.containsKey(it.removePrefix(server.baseUrl + "files/")) })
        // the home list of the game now holds it
        val home = runBlocking { RetrofitClient.apiService.postQryIndexOrder(hashMapOf("gameId" to "5", "current" to "1", "size" to "50")) }
        assertTrue(home.result()!!.record!!.any { it.orderId == g.id.toString() })
        screenshot(done.window.decorView, "sell_published")
    }

    @Test
    fun editAListingKeepsItsPicturesAndAddsNewOnes() {
        signIn("13800000002")
        val a = open(SellPublishAccountActivity::class.java) {
            // Opens step one on existing goods 20003.
            SellPublishAccountActivity.startIntent(it, null, "", "2", Record(goodsId = "20003"))
        }
        val b = a.mBinding
        // Waits until the stored listing has filled the form before adding to it.
        idleUntil { b.edTitle.text.isNotEmpty() }
        settle()
        addPictures(b.myDescribeRecyclerView, picture())
        fillBasicParameters(a, b.clBasicParameters)
        b.edGameAccount.setText("wz003")
        b.edGamePassword.setText("pwd003")
        b.tvCommit.performClick()
        val next = started(a, SellPublishAccountNextStepActivity::class.java)
        // Step two opens with the stored price, 238.00, which the test then lowers to 228.
        idleUntil { next.mBinding.edCommodityPrice.text.toString() == "238.00" }
        idleUntil { next.mViewModel.postStsTokenSuccess.value != null } // the screen can upload the pictures
        settle()
        fillStepTwo(next, "228")
        next.mBinding.tvCommit.performClick()
        popup(next).findViewById<View>(R.id.tvCommit).performClick()
        // An edit closes the screen instead of opening the published screen.
        idleUntil { next.isFinishing }
        assertEquals("修改成功", toast())
        val g = server.state.goods(20003L)!!
        assertEquals("228.00", g.price)
        // the three pictures it had and the new upload
        assertEquals(4, g.imgs.size)
        // The new upload comes first, under the user upload folder; the three kept pictures follow
        // under the goods' own image path.
        assertTrue(g.imgs[0], g.imgs[0].startsWith(server.baseUrl + "files/app/user/"))
        assertTrue(g.imgs.drop(1).all { it.startsWith(server.baseUrl + "img/goods/20003_") })
    }

    @Test
    fun rentOutAnAccount() {
        val seller = signIn("13900007002")
        val games = open(HireAllGamesActivity::class.java) { HireAllGamesActivity.startIntent(it, "2") }
        // More than one item means the game list has loaded.
        idleUntil { games.mBinding.myRecyclerView.adapter!!.itemCount > 1 }
        tapGame(games, "和平精英")
        val a = started(games, HirePublishAccountActivity::class.java)
        popup(a).findViewById<View>(R.id.tvGotIt).performClick()
        val b = a.mBinding
        // The rate text is set once the seller's rate has loaded, 20% here.
        idleUntil { b.tvHirePlateRate.text.toString() == "平台服务费率20%" }
        b.edTitle.setText("和平精英 战神 玛莎拉蒂")
        b.edDescribe.setText("上号即玩")
        addPictures(b.myDescribeRecyclerView, picture())
        b.clGameAreaClothing.performClick()
        // The first area of 和平精英, stored as area 201.
        pickWheel(0)
        fillBasicParameters(a, b.clBasicParameters)
        // the rent settings
        b.clCommodityPrice.performClick()
        val rent = started(a, RentSettingsActivity::class.java)
        // Two hours minimum, 6 per hour and 60 per day.
        rent.mBinding.edStartHireLen.setText("2")
        rent.mBinding.edPrice.setText("6")
        rent.mBinding.edDayHirePrice.setText("60")
        rent.mBinding.tvCommit.performClick()
        // Delivers the rent screen's result back to the form, which then reads "已设置".
        handBack(a, rent)
        assertEquals("已设置", b.tvCommodityPriceTitlePrice.text.toString())
        b.edGameAccount.setText("hp002")
        b.edGamePassword.setText("pwd002")
        b.llTongYi.performClick()
        screenshot(a.window.decorView, "sell_rent_out")
        idleUntil { a.mViewModel.postStsTokenSuccess.value != null } // the screen can upload the pictures
        // Same 850 ms real-time pause before the commit as in the other rental tests.
        Thread.sleep(850)
        b.tvCommit.performClick()
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        started(a, SuccessfullyPublishedActivity::class.java)
        val g = server.state.goods.last()
        // Rented goods are stored as type 3 and go on sale right away (state 1).
        assertEquals(listOf(seller.uid, 3, 1, 2, 201), listOf(g.merId, g.goodsType, g.state, g.gameId, g.areaId))
        // The prices are stored with two decimals; the login type is 1 here.
        assertEquals(listOf(2, "6.00", "60.00", 1), listOf(g.startHireLen, g.hourPrice, g.dayHirePrice, g.loginType))
        // the rent list of the game holds it
        val rentList = runBlocking { RetrofitClient.apiService.postQryIndexOrder(hashMapOf("gameId" to "2", "labelType" to "4", "current" to "1", "size" to "50")) }
        assertTrue(rentList.result()!!.record!!.any { it.orderId == g.id.toString() })
    }

    @Test
    fun authoriseAutomaticLoginBySliderAndSmsCode() {
        signIn("13800000007")
        val a = open(HirePublishAccountActivity::class.java) {
            // Edits rental 20018, which loads with automatic login selected.
            HirePublishAccountActivity.startIntent(it, null, "2", 0, Record(goodsId = "20018"))
        }
        popup(a).findViewById<View>(R.id.tvGotIt).performClick()
        val b = a.mBinding
        idleUntil { b.tvAutoLogin.text.toString() == "自动上号" }
        settle()
        fillBasicParameters(a, b.clBasicParameters)
        // An all-digit account, as automatic login requires.
        b.edGameAccount.setText("123456789")
        b.edGamePassword.setText("pwd018")
        b.llTongYi.performClick()
        Thread.sleep(850)
        b.tvCommit.performClick()
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        // With automatic login the commit leads to the authorisation screen instead of the
        // published screen.
        val auth = started(a, AutomaticRegistrationAuthorizationActivity::class.java)
        assertEquals(0, server.state.goods(20018L)!!.state) // off the shelf until authorised
        // after 3 seconds the slider page opens
        settle(3_100)
        val web = started(auth, HireWebViewActivity::class.java)
        // The flow the commit recorded on the server holds the `rst`, ticket and SMS code the test
        // answers with.
        val flow = SellRoutes.flows(server.state).single()
        // Loads the slider page from the server and reads the hexadecimal ticket it embeds.
        val page = URL(web.intent.getStringExtra("webUrl")).readText()
        val ticket = Regex("ticket: '([0-9a-f]+)'").find(page)!!.groupValues[1]
        // dragging the slider to the end sends the page to its callback address with the ticket
        val callback = server.baseUrl + "hire/slider/done?rst=${flow.rst}&ret=" +
                URLEncoder.encode("{\"ret\":0,\"ticket\":\"$ticket\"}", "UTF-8")
        val webView = web.mBinding.myWebView
        // Calls the page's WebViewClient directly, as a navigation to the callback would.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, callback)
        // the SMS code sent to the seller's phone
        val sms = popup(auth)
        settle()
        screenshot(auth.window.decorView, "sell_auto_login_sms")
        // Depth-first search for the first EditText inside a view, since the code input view wraps
        // its field.
        fun editIn(v: View): EditText? = v as? EditText ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editIn(g.getChildAt(it)) } }
        editIn(sms.findViewById<VerificationCodeInputView>(R.id.vciv_code))!!.setText(flow.smsCode)
        sms.findViewById<View>(R.id.tvCommit).performClick()
        idleUntil { auth.isFinishing }
        // The authorisation screen finishes with result 1002, which `handBack` delivers to the
        // rental form.
        assertEquals(1002, shadowOf(auth).resultCode)
        handBack(a, auth)
        assertEquals("修改成功", toast())
        assertTrue(a.isFinishing)
        val g = server.state.goods(20018L)!!
        // Authorised: on sale, login type 3, and the flow reached "done".
        assertEquals(listOf(1, 3, "done"), listOf(g.state, g.loginType, flow.stage))
    }

    @Test
    fun pickAGameToSearchItsRentals() {
        // the rental zone's "all games" (itemType "1", actType "3")
        val games = open(HireAllGamesActivity::class.java) { HireAllGamesActivity.startIntent(it, "1", "3") }
        tapGame(games, "王者荣耀")
        val search = shadowOf(games).nextStartedActivity
        assertEquals(HomeSearchResultsPageActivity::class.java.name, search.component!!.className)
        // The search keeps the rental zone's actType and gets the tapped game, id "1".
        assertEquals("3", search.getStringExtra("actType"))
        assertEquals("1", (search.getSerializableExtra("bean") as QryHotGameBean).gameId)
    }

    @Test
    fun publishedScreenGoesToTheGoodsOrHome() {
        val a = open(SuccessfullyPublishedActivity::class.java) { SuccessfullyPublishedActivity.startIntent(it, "20001") }
        // Prints the view tree of the published screen to the test output.
        println("== SuccessfullyPublishedActivity ==\n" + viewTree(a.window.decorView))
        a.mBinding.tvGoodsDetails.performClick()
        val details = shadowOf(a).nextStartedActivity
        assertEquals(GoodsDetailsActivity::class.java.name, details.component!!.className)
        // The goods-details button passes the published goods' id on.
        assertEquals("20001", details.getStringExtra("goodsId"))
        a.mBinding.tvHomePage.performClick()
        // The home button only finishes this screen.
        assertTrue(a.isFinishing)
    }

    @Test
    fun publishCompositeGoodsAsABigSeller() {
        signIn("13800000001")
        // all games, for a big seller's goods (itemType "5")
        val games = open(HomeAllGamesActivity::class.java) { HomeAllGamesActivity.startIntent(it, "5") }
        tapGame(games, "王者荣耀")
        val a = started(games, SelfDrawnBusinessMajorMerchantsPublishAccountActivity::class.java)
        val b = a.mBinding
        assertEquals("王者荣耀", b.tvGameClassification.text.toString())
        b.edTitle.setText("王者荣耀 点券 1000")
        b.edDescribe.setText("官方直充，十分钟到账")
        addPictures(b.myDescribeRecyclerView, picture())
        b.clGameAreaClothing.performClick()
        pickWheel(0)
        // stock and specs are set on the stock screen
        b.clRulesInventory.performClick()
        val stock = started(a, RulesInventoryActivity::class.java)
        stock.mBinding.tvNumber.setText("5")
        // The title-bar button confirms the stock and closes the screen, whose result `handBack`
        // delivers to the form.
        stock.mBinding.tvTitleRight.performClick()
        idleUntil { stock.isFinishing }
        handBack(a, stock)
        assertEquals("库存 5", b.tvRulesInventory.text.toString())
        b.edCommodityPrice.setText("30")
        screenshot(a.window.decorView, "sell_composite")
        idleUntil { a.mViewModel.postStsTokenSuccess.value != null } // the screen can upload the pictures
        b.tvCommit.performClick()
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        started(a, SuccessfullyPublishedActivity::class.java)
        val g = server.state.goods.last()
        // Composite goods are stored as type 4, on sale, with one spec holding the stock of 5.
        assertEquals(listOf(4, 1, "30.00", 5), listOf(g.goodsType, g.state, g.price, g.spec.single().stock))
        // The composite goods query for game 1 lists the new goods.
        val composite = runBlocking { RetrofitClient.apiService.postIndexQryCompositeGoods(hashMapOf("gameId" to "1", "current" to "1", "size" to "50")) }
        assertTrue(composite.result()!!.record!!.any { it.orderId == g.id.toString() })
    }
}
