/*
 * Tests the checks that stop a listing before it is published, both in the selling forms and on
 * the server. The UI tests open each screen through its startIntent, fill it, pick wheel values
 * with `pickWheel` and compare the last toast with the expected message. The server test calls the
 * Retrofit API directly and reads `server.state`. `stepTwo` builds a step-two screen ready apart
 * from price and agreement, and `commit` spaces taps so the screen's double-tap guard does not
 * swallow them. Several tests finish by checking that `server.state.goods` did not grow.
 */
package com.example.tanwanmaoproject.sell

import android.view.View
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.ConfirmOrderBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.bean.Record
import com.example.tanwanmaoproject.bean.SellPublishAccountNextStepBean
import com.example.tanwanmaoproject.net.http.RetrofitClient
import com.example.tanwanmaoproject.server.SellRoutes
import com.example.tanwanmaoproject.ui.fragment.home.CashierActivity
import com.example.tanwanmaoproject.ui.fragment.main.BasicParametersActivity
import com.example.tanwanmaoproject.ui.fragment.main.HirePublishAccountActivity
import com.example.tanwanmaoproject.ui.fragment.main.RentSettingsActivity
import com.example.tanwanmaoproject.ui.fragment.main.SellPublishAccountActivity
import com.example.tanwanmaoproject.ui.fragment.main.SellPublishAccountNextStepActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The checks the selling forms and the server make before anything is published. */
class SellChecksTest : SellTestBase() {

    /**
     * Signs in a seller and opens step two with the bean step one would hand on: one local
     * picture, one rank parameter. It waits for the upload token, sets the trading hours to
     * 8:00–20:00, fills the contacts and allows location. The price and the agreement are left for
     * each test.
     */
    private fun stepTwo(): SellPublishAccountNextStepActivity {
        signIn("13900008001")
        val bean = SellPublishAccountNextStepBean(
            goodsTitle = "钻石 80英雄", goodsContent = "新号", gameId = "4", gameAreaId = "402", gameAreaName = "QQ区",
            confs = mutableListOf(ConFsBean("段位", "rank", mutableListOf("钻石"))), gameAcc = "lol1", gamePwd = "pwd",
            upListImage = mutableListOf(picture().path)
        )
        val a = open(SellPublishAccountNextStepActivity::class.java) { SellPublishAccountNextStepActivity.startIntent(it, bean) }
        idleUntil { a.mViewModel.postStsTokenSuccess.value != null } // the screen can upload the pictures
        settle()
        val b = a.mBinding
        // `pickWheel(8, 0)` picks hour 8 and minute 0, which the screen shows as "8:00"; the end
        // becomes "20:00".
        b.tvStartTime.performClick(); pickWheel(8, 0)
        b.tvEndTime.performClick(); pickWheel(20, 0)
        b.edPhone.setText("13900008001"); b.edQQ.setText("20001"); b.edWX.setText("wx20001")
        allowLocation()
        return a
    }

    /** commit after the one-second guard against double taps */
    private fun commit(v: View) {
        // 1,050 ms is just over the guard's one second, so each commit counts as a new tap.
        Thread.sleep(1_050)
        v.performClick()
        settle(50)
    }

    @Test
    fun stepTwoNeedsAPriceOfTwentyAndTheAgreement() {
        val a = stepTwo()
        val b = a.mBinding
        // Remembered to prove at the end that none of the refused commits created goods.
        val before = server.state.goods.size
        // 19.99 is under the 20 minimum; 20 itself passes the price check and the commit stops at
        // the agreement instead.
        b.edCommodityPrice.setText("19.99")
        commit(b.tvCommit)
        assertEquals("价格最低不能低于20元", toast())
        b.edCommodityPrice.setText("20")
        commit(b.tvCommit)
        assertEquals("请同意账号转让协议", toast())
        // the end of the trading hours can't be before their start
        b.tvEndTime.performClick(); pickWheel(7, 0)
        // 7:00 is before the 8:00 start, so the end pick is refused.
        assertEquals("选择的时间必须大于开始时间", toast())
        b.llTongYi.performClick()
        commit(b.tvCommit)
        // With price and agreement accepted, the commit now stops at the trading-hours check.
        assertEquals("请选择方便交易时间", toast())
        assertEquals(before, server.state.goods.size)
    }

    @Test
    fun aRefusedTradingHourLeavesTheShownHoursInForce() {
        val a = stepTwo()
        val b = a.mBinding
        // a location request cut short answers with no results
        a.onRequestPermissionsResult(100, emptyArray(), IntArray(0))
        // 21:00 would start after the 20:00 end, so it is refused and the start stays "8:00".
        b.tvStartTime.performClick(); pickWheel(21, 0)
        assertEquals("选择的时间必须小于结束时间", toast())
        assertEquals("8:00", b.tvStartTime.text.toString())
        b.tvEndTime.performClick(); pickWheel(7, 0)
        assertEquals("选择的时间必须大于开始时间", toast())
        // Starting at 9:00 passes because it is compared with the end shown, 20:00, not with the
        // refused 7:00.
        b.tvStartTime.performClick(); pickWheel(9, 0)   // before the 20:00 shown
        b.tvEndTime.performClick(); pickWheel(20, 0)
        assertEquals(listOf("9:00", "20:00"), listOf(b.tvStartTime.text.toString(), b.tvEndTime.text.toString()))
        b.edCommodityPrice.setText("99")
        b.llTongYi.performClick()
        commit(b.tvCommit)
        // Confirms the fee breakdown popup; the started activity below marks the submission as
        // done.
        popup(a).findViewById<View>(R.id.tvCommit).performClick()
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        val g = server.state.goods.last()
        // The server stored exactly the hours shown after the refused picks.
        assertEquals(listOf("9:00", "20:00"), listOf(g.tradeStartTime, g.tradeEndTime))
    }

    @Test
    fun sincereSellGoesToTheCashierAndStaysUnpaid() {
        val a = stepTwo()
        val b = a.mBinding
        b.edCommodityPrice.setText("99")
        b.llTongYi.performClick()
        // With this option ticked the commit leads to the cashier instead of the published screen.
        b.clAXM.performClick()
        commit(b.tvCommit)
        popup(a).findViewById<View>(R.id.tvCommit).performClick()
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        val cashier = shadowOf(a).nextStartedActivity
        assertEquals(CashierActivity::class.java.name, cashier.component!!.className)
        val order = cashier.getSerializableExtra("confirmOrderBean") as ConfirmOrderBean
        val g = server.state.goods.last()
        // The order passed to the cashier is of type "3", for the new goods' id, for an amount of
        // 10.00.
        assertEquals(listOf("3", g.id.toString(), "10.00"), listOf(order.type, order.goodsId, order.orderAmt))
        // on sale, but "诚心卖" only once the service fee is paid
        assertEquals(listOf(1, 0, 1), listOf(g.state, g.sincereSell, g.ext["sincereWanted"]))
    }

    @Test
    fun stepOneNeedsScreenshotsAndTheAccount() {
        signIn("13900008002")
        val a = open(SellPublishAccountActivity::class.java) {
            SellPublishAccountActivity.startIntent(it, QryHotGameBean(gameId = "6", gameName = "火影忍者"))
        }
        val b = a.mBinding
        b.edTitle.setText("S忍40个")
        b.edDescribe.setText("战力20万")
        // Each commit stops at the first missing item in turn: pictures, then game area, then
        // basic parameters, then account.
        b.tvCommit.performClick()
        assertEquals("请选择图片", toast())
        addPictures(b.myDescribeRecyclerView, picture())
        b.tvCommit.performClick()
        assertEquals("请输选择游戏区服", toast())
        b.clGameAreaClothing.performClick()
        pickWheel(0)
        b.tvCommit.performClick()
        assertEquals("请填写基本参数", toast())
        // a required parameter left empty keeps the parameters screen open
        b.clBasicParameters.performClick()
        val params = started(a, BasicParametersActivity::class.java)
        // Game 6 has two parameter rows; committing before they load would test nothing.
        idleUntil { params.mBinding.myRecyclerView.adapter!!.itemCount == 2 }
        params.mBinding.tvCommit.performClick()
        assertEquals("请填写S忍数量", toast())
        // The parameters screen must stay open after the refused commit.
        assertFalse(params.isFinishing)
        fillBasicParameters(a, b.clBasicParameters)
        b.tvCommit.performClick()
        assertEquals("请输入游戏账号", toast())
        // The form never got past its checks, so no next screen was started.
        assertEquals(null, shadowOf(a).peekNextStartedActivity())
    }

    @Test
    fun rentNeedsRentSettingsAndAnAutoLoginAccountOfDigits() {
        signIn("13800000007")
        val a = open(HirePublishAccountActivity::class.java) {
            HirePublishAccountActivity.startIntent(it, null, "2", 0, Record(goodsId = "20018"))
        }
        // Dismisses the notice popup that covers the rental form.
        popup(a).findViewById<View>(R.id.tvGotIt).performClick()
        val b = a.mBinding
        // The existing listing 20018 has loaded with automatic login selected, which is what makes
        // the digits check apply.
        idleUntil { b.tvAutoLogin.text.toString() == "自动上号" }
        settle()
        fillBasicParameters(a, b.clBasicParameters)
        // "qq-18" holds a letter pair and a dash, so automatic login refuses it.
        b.edGameAccount.setText("qq-18")
        b.edGamePassword.setText("pwd")
        // An 850 ms real-time pause before each commit on this screen.
        Thread.sleep(850)
        b.tvCommit.performClick()
        assertEquals("选择自动上号时游戏账号必须为纯数字", toast())
        b.edGameAccount.setText("123456")
        Thread.sleep(850)
        b.tvCommit.performClick()
        assertEquals("请同意平台服务费率10%", toast()) // a rental big seller's rate
        // the rent settings need the start length and the hourly price
        b.clCommodityPrice.performClick()
        val rent = started(a, RentSettingsActivity::class.java)
        // The rent settings open showing 6.00; clearing the hourly price must block the commit.
        assertEquals("6.00", rent.mBinding.edPrice.text.toString())
        rent.mBinding.edPrice.setText("")
        rent.mBinding.tvCommit.performClick()
        assertEquals("请输入时租价格", toast())
        // The rent settings screen stays open after the refusal.
        assertFalse(rent.isFinishing)
    }

    @Test
    fun theServerChecksWhatIsPublished() {
        signIn("13900008003")
        val api = RetrofitClient.apiService
        // A complete sell order except for its price of 19.
        val sell = hashMapOf<String, Any>(
            "goodsTitle" to "号", "goodsContent" to "描述", "gameId" to "1", "gameAreaId" to "101", "imgs" to "img/a.png",
            "confs" to listOf(ConFsBean("段位", "rank", mutableListOf("王者"))), "gameAcc" to "a", "gamePwd" to "p",
            "price" to "19", "connectMobile" to "13900008003", "connectQq" to "1", "connectWx" to "w", "tradeEndTime" to "22:00"
        )
        runBlocking {
            // The server refuses a price under 20 on its own, with the same message as the form.
            assertEquals("价格最低不能低于20元", api.postSubmitSellOrder(sell).message)
            sell["price"] = "20"
            sell["confs"] = listOf<ConFsBean>()
            // With no parameters the message names the missing one, 段位, for game 1.
            assertEquals("请填写基本参数：段位", api.postSubmitSellOrder(sell).message)
            // only a composite big seller publishes composite goods
            val composite = hashMapOf<String, Any>("goodsTitle" to "点券", "goodsContent" to "直充", "gameId" to "1",
                "gameAreaId" to "101", "imgs" to "img/a.png", "price" to "30", "stockType" to 0, "stock" to 5)
            // The user signed in here is not a composite big seller, so composite goods are
            // refused.
            assertEquals("请先开通综合业务大卖家", api.postMerPubGoods(composite).message)
            // automatic login: a wrong slider ticket asks for the slider again, a wrong SMS code for the code again
            val hire = hashMapOf<String, Any>("goodsTitle" to "租号", "goodsContent" to "描述", "gameId" to "1",
                "gameAreaId" to "102", "imgs" to "img/a.png", "confs" to listOf(ConFsBean("段位", "rank", mutableListOf("王者"))),
                "gameAcc" to "123456", "gamePwd" to "p", "startHireLen" to "1", "price" to "3", "registrationMethod" to "1")
            // A rental with automatic login and an all-digit account: code "1" asks for the slider
            // and returns the `rst` that ties the next calls to this flow.
            val first = api.postHireSubmit(hire).result()!!
            assertEquals("1", first.code)
            // `single()` also asserts that exactly one login flow was recorded.
            val flow = SellRoutes.flows(server.state).single()
            // A bad ticket answers "1" again, asking for the slider once more.
            assertEquals("1", api.postSubmitSlider(hashMapOf("rst" to first.rst!!, "ticket" to "bad")).result()!!.code)
            // The recorded ticket moves the flow on to "2", the SMS code.
            assertEquals("2", api.postSubmitSlider(hashMapOf("rst" to flow.rst, "ticket" to flow.ticket)).result()!!.code)
            // A wrong SMS code answers "2" again and leaves the goods off the shelf (state 0).
            assertEquals("2", api.postSubmitSmsCode(hashMapOf("rst" to flow.rst, "smsCode" to "000000x")).result()!!.code)
            assertEquals(0, server.state.goods(first.id)!!.state)
            // The recorded code answers "3" and the goods go on sale (state 1).
            assertEquals("3", api.postSubmitSmsCode(hashMapOf("rst" to flow.rst, "smsCode" to flow.smsCode)).result()!!.code)
            assertEquals(1, server.state.goods(first.id)!!.state)
        }
    }
}
