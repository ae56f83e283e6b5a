/*
 * Drives the goods-management and order screens under Robolectric and checks that each action
 * changes both what the screens show and what server.state records. Most tests sign in, open a
 * screen, wait for its list or status text, then tap rows or popup buttons. Afterwards they read
 * server.state back, or call RetrofitClient.apiService directly, to confirm the server refuses a
 * repeated or forbidden action with its own message. The manage helper is the shared way into the
 * management tabs. Order lookups, popups, row clicks and waits come from OrdersTestBase.
 */
package com.example.tanwanmaoproject.orders

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.BuyCommodityOrderChildAdapter
import com.example.tanwanmaoproject.adapter.BuyRentOrderChildAdapter
import com.example.tanwanmaoproject.adapter.CommodityManagementAdapter
import com.example.tanwanmaoproject.net.http.RetrofitClient
import com.example.tanwanmaoproject.server.GoodsData
import com.example.tanwanmaoproject.server.OrderRoutes
import com.example.tanwanmaoproject.ui.fragment.main.HirePublishAccountActivity
import com.example.tanwanmaoproject.ui.fragment.main.SelfDrawnBusinessMajorMerchantsPublishAccountActivity
import com.example.tanwanmaoproject.ui.fragment.main.SellPublishAccountActivity
import com.example.tanwanmaoproject.ui.fragment.my.AfterSalesInformationActivity
import com.example.tanwanmaoproject.ui.fragment.my.CommodityManagementActivity
import com.example.tanwanmaoproject.ui.fragment.my.CommodityManagementSearchActivity
import com.example.tanwanmaoproject.ui.fragment.my.PurchaseOrderActivity
import com.example.tanwanmaoproject.ui.fragment.my.PurchaseOrderSearchActivity
import com.example.tanwanmaoproject.ui.fragment.my.SalesOrderActivity
import com.example.tanwanmaoproject.ui.fragment.my.SalesOrderSearChActivity
import com.example.tanwanmaoproject.ui.fragment.my.commodityfgt.CommodityManagementFragment
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act.BuyCommodityOrderChildDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.my.salesorder.SalesCommodityOrderFragment
import com.example.tanwanmaoproject.ui.fragment.my.salesorder.salescommodityorderfgt.SalesCommodityOrderChildFragment
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.tencent.qcloud.tuicore.util.MySPUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The rules goods management and orders rest on: counts after each action, the order states, the gates. */
class OrdersRulesTest : OrdersTestBase() {

    /**
     * Signs in, opens the management screen, switches its pager to tab and returns the screen with
     * that tab's list once the list has at least one row. settle gives the pager time to create
     * the page before page() looks for it.
     */
    private fun manage(phone: String, tab: Int): Pair<CommodityManagementActivity, RecyclerView> {
        signIn(phone)
        val a = Robolectric.buildActivity(CommodityManagementActivity::class.java).setup().get()
        a.mBinding.planViewPager.currentItem = tab
        settle()
        // The page is picked by its "oderType" argument, which must equal the tab index as text:
        // tab 2 matches "2".
        val f = a.supportFragmentManager.page<CommodityManagementFragment> { it.arguments?.getString("oderType") == "$tab" }
        f.mBinding.myRecyclerView.waitItems { it > 0 }
        return a to f.mBinding.myRecyclerView
    }

    /**
     * Named like the adapter class so call sites read like a constructor, but it only casts the
     * list's adapter and throws ClassCastException for any other adapter type.
     */
    private fun CommodityManagementAdapter(list: RecyclerView) = list.adapter as CommodityManagementAdapter

    @Test
    fun takenDownGoodsCanBeDeletedOrRelistedUnlessTakenDownForBreakingRules() {
        // Tab 2 lists the taken-down goods, and the title count of 1 means row 0 is the only row,
        // goods 20015.
        val (a, list) = manage("13800000002", 2)
        val titles = { texts(a.mBinding.planMagicIndicator) }
        idleUntil { titles()[2] == "已下架(1)" }
        // 20015 was taken down for breaking the rules: only a notice, no request
        list.click(0, R.id.tvReshelf)
        assertTrue(texts(a.window.decorView).contains("商品因违反规则被下架，不可再次上架"))
        // State 0 after the tap shows the refusal stayed in the app and left the server unchanged.
        assertEquals(0, server.state.goods(20015L)!!.state)
        popup(a, R.id.tvCancel)
        // The direct call checks that the server enforces the same rule the app shows.
        val refused = runBlocking { RetrofitClient.apiService.postUserReLineGoods(hashMapOf("goodsId" to "20015")) }
        assertEquals("商品因违反规则被下架，不可再次上架", refused.message)
        // a goods on sale can't be deleted; once taken down it can
        assertEquals("只能删除已下架的商品", runBlocking { RetrofitClient.apiService.postUserDelOffGoods(hashMapOf("goodsId" to "20003")) }.message)
        // Row 0 is still 20015 because the refused relist changed nothing. popup(a) taps the
        // popup's default tvCenter button, and the toast must appear during that tap.
        list.click(0, R.id.tvDelete)
        showsToast("删除成功") { popup(a) }
        // Deleting removes the goods from server.state altogether, so the lookup returns null
        // rather than a goods in some other state.
        assertNull(server.state.goods(20015L))
    }

    @Test
    fun relistingPutsTheGoodsBackOnSaleAndTheCountsFollow() {
        // Moves goods 20002 into state 0 before the screen loads, so the taken-down tab opens with
        // exactly one row.
        server.state.goods(20002L)!!.state = 0
        val (a, list) = manage("13800000001", 2)
        val titles = { texts(a.mBinding.planMagicIndicator) }
        idleUntil { titles()[2] == "已下架(1)" }
        list.click(0, R.id.tvReshelf)
        // With nothing left taken down, the title drops its count suffix instead of showing (0).
        idleUntil { titles()[2] == "已下架" }
        assertEquals(1, server.state.goods(20002L)!!.state)
        // The on-sale count goes up by one, to 11, so both titles are refreshed after the relist.
        assertEquals("已上架(11)", titles()[1])
        assertEquals("重新上架成功", toast())
    }

    @Test
    fun takingDownFromASecondPageListsEachGoodsOnce() {
        // A twelfth on-sale goods for merchant 100001 makes the list span two pages: 10 rows, then
        // 2 more after loading more. After one goods is taken down, 11 remain and the reload from
        // page 1 shows 10.
        server.state.goods.add(GoodsData(id = 29901, gameId = 1, areaId = 101, goodsType = 1, title = "第十二个", price = "10.00", merId = "100001"))
        val (a, list) = manage("13800000001", 1)
        val refresh = a.supportFragmentManager.page<CommodityManagementFragment> { it.arguments?.getString("oderType") == "1" }.mBinding.mySmartRefreshLayout
        // Waits until the first refresh has ended (state None) before autoLoadMore, so page 2 is
        // requested on top of a settled page 1.
        idleUntil { idleFor(50); refresh.state == RefreshState.None }
        refresh.autoLoadMore()
        list.waitItems { it == 12 }
        showsToast("商品下架成功！") { list.click(0, R.id.tvCancel) }
        // the list starts again at page 1
        list.waitItems { it == 10 }
        // The ids equal their distinct list only when no goodsId repeats. Leftover page-2 rows
        // beside a reloaded page 1 would fail this check.
        val ids = CommodityManagementAdapter(list).data.map { it.goodsId }
        assertEquals(ids.distinct(), ids)
    }

    @Test
    fun editOpensTheSellingScreenOfTheGoodsType() {
        val (a, list) = manage("13800000001", 1)
        val rows = CommodityManagementAdapter(list).data
        // Each goods type has its own publish screen: type 1 goes to the selling screen, 3 to the
        // hiring one, and 5 to the third. The first row of each type is used, so the on-sale list
        // must hold all three types.
        for ((type, screen) in listOf(1 to SellPublishAccountActivity::class, 3 to HirePublishAccountActivity::class,
                5 to SelfDrawnBusinessMajorMerchantsPublishAccountActivity::class)) {
            list.click(rows.indexOfFirst { it.goodsType == type }, R.id.tvFaHuo)
            idleUntil { shadowOf(a).peekNextStartedActivity() != null }
            // nextStartedActivity consumes the intent, so the next round's peek waits for a new
            // start instead of seeing this one.
            assertEquals(screen.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun searchShowsThePriceBreakdownOnThePrice() {
        signIn("13800000002")
        val a = Robolectric.buildActivity(CommodityManagementSearchActivity::class.java).setup().get()
        val list = a.mBinding.myRecyclerView
        list.waitItems { it > 0 }
        // Takes the first row with goodsState 1, whose price tap opens the price popup.
        val pos = CommodityManagementAdapter(list).data.indexOfFirst { it.goodsState == 1 }
        list.click(pos, R.id.tvPrice)
        // The popup is recognised by its edPrice field, which must come pre-filled with the row's
        // goodsPrice.
        idleUntil { a.findViewById<EditText>(R.id.edPrice) != null }
        assertEquals(CommodityManagementAdapter(list).getItem(pos).goodsPrice, a.findViewById<EditText>(R.id.edPrice).text.toString())
    }

    @Test
    fun remindingToShipWorksOnceInTenMinutes() {
        signIn("13800000003")
        val a = openDetails("P202405010002")
        idleUntil { a.mBinding.tvStatus.text == "待发货" }
        // The first reminder goes through a confirm popup and then a notice popup, which the
        // second popup(a) closes.
        a.mBinding.tvRemind.performClick()
        popup(a)
        idleUntil { texts(a.window.decorView).contains("已提醒卖家尽快发货，请耐心等待") }
        popup(a)
        // A second reminder right away falls inside the ten-minute window and is refused.
        // Reminding never moves the order, so its state stays 1.
        a.mBinding.tvRemind.performClick()
        showsToast("您已提醒过卖家，请稍后再试") { popup(a) }
        assertEquals(1, order("P202405010002").state)
    }

    @Test
    fun confirmingReceiptNeedsTheRealNameThenCompletesAndPaysTheSeller() {
        signIn("13800000004")
        // The seller's balance is compared as BigDecimal so the money check at the end is exact.
        val before = server.state.user("100002")!!.balance.toBigDecimal()
        val a = openDetails("P202405010007")
        idleUntil { a.mBinding.tvStatus.text == "待收货" }
        // the seller's delivered account shows once delivered
        assertEquals(View.VISIBLE, a.mBinding.llAccount.visibility)
        assertEquals("游戏账号：hp_zs_8821", a.mBinding.tvGameAccount.text.toString())
        // This buyer has no real-name check yet, so the first tap opens the form. Committing it
        // sets realState to 1 in the stored user info, and only the second tap confirms receipt.
        a.mBinding.tvConfirmReceipt.performClick()
        settle(50)
        a.findViewById<EditText>(R.id.edRealName).setText("赵六")
        a.findViewById<EditText>(R.id.edIDNumber).setText("11010119950505123X")
        popup(a, R.id.tvCommit)
        idleUntil { MySPUtils.getInstance().myUserInfo.realState == 1 }
        a.mBinding.tvConfirmReceipt.performClick()
        popup(a)
        idleUntil { a.mBinding.tvStatus.text == "已完成" }
        // Completing the order credits seller 100002 with 1899.05.
        assertEquals(before + "1899.05".toBigDecimal(), server.state.user("100002")!!.balance.toBigDecimal())
        // Confirming a completed order a second time is refused by the server.
        assertEquals("订单当前状态不能确认收货",
            runBlocking { RetrofitClient.apiService.postOrderConFirmRecv(hashMapOf("payId" to "P202405010007")) }.message)
    }

    @Test
    fun applyingForAfterSalesTakesAReasonAndOnlyOnce() {
        signIn("13800000003")
        val a = openDetails("P202405010002")
        // Waits for both the label and the visibility, because the button is set up only once the
        // order details have loaded.
        idleUntil { a.mBinding.tvAfterSales.text == "申请售后" && a.mBinding.tvAfterSales.visibility == View.VISIBLE }
        a.mBinding.tvAfterSales.performClick()
        idleUntil { a.findViewById<RecyclerView>(R.id.myRecyclerView)?.adapter?.itemCount == 5 }
        // Confirming with no reason picked shows a toast and keeps the reason list open for the
        // next tap.
        popup(a)
        assertEquals("请选择一个原因", toast())
        a.findViewById<RecyclerView>(R.id.myRecyclerView).click(1)
        popup(a)
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        val info = startedBy(a) as AfterSalesInformationActivity
        idleUntil { info.mBinding.tvReason.text == "售后原因：卖家未按时交付账号" }
        // The server now marks the order with hasAfSale 1, and the details button switches to its
        // view label.
        assertEquals(1, order("P202405010002").hasAfSale)
        idleUntil { a.mBinding.tvAfterSales.text == "查看售后" }
        assertEquals("该订单已申请过售后", runBlocking {
            RetrofitClient.apiService.postOrderApplyAfsale(hashMapOf("payId" to "P202405010002", "reasonId" to "1"))
        }.message)
        // an after-sale no longer being handled takes no more notes
        OrderRoutes.data(server.state).afsales.last().dealState = 3
        assertEquals("售后已结束，不能再补充说明", runBlocking {
            // This call takes the payId under the key "id".
            RetrofitClient.apiService.postOrderAfsaleSubmitTalk(hashMapOf("id" to "P202405010002", "submitDesc" to "还在吗"))
        }.message)
    }

    @Test
    fun theEvaluateFormNeedsARatingAndSomeText() {
        signIn("13800000004")
        // Confirms receipt through the API, so the order is already finished and listed under the
        // finished tab that finishedOrders opens.
        runBlocking { RetrofitClient.apiService.postOrderConFirmRecv(hashMapOf("payId" to "P202405010007")) }
        val (orders, list) = finishedOrders()
        val e = evaluate(orders.get(), list)
        e.mBinding.edContext.setText("不错")
        // There is text but no rating, so the rating check answers first.
        e.mBinding.tvCoomit.performClick()
        assertEquals("请选择商品评分", toast())
        rate(e, 5)
        assertEquals("非常好", e.mBinding.tvCXPF.text.toString())
        // Once a rating is set, text made only of spaces still counts as empty.
        e.mBinding.edContext.setText("  ")
        e.mBinding.tvCoomit.performClick()
        assertEquals("请输入评价内容", toast())
        settle()
        // Neither failed submit closes the screen or marks the order evaluated on the server.
        assertFalse(e.isFinishing)
        assertEquals(0, order("P202405010007").hasEvaluate)
    }

    @Test
    fun onlyTheBuyerEvaluatesAFinishedOrderAndOnlyOnce() {
        signIn("13800000004")
        val api = RetrofitClient.apiService
        // The map holds Any values because star is an Int beside the strings.
        val form = hashMapOf<String, Any>("payId" to "P202405010007", "star" to 5, "evaluateDesc" to "好")
        // Before receipt is confirmed the order isn't finished, so evaluating is refused.
        assertEquals("订单未完成，不能评价", runBlocking { api.postOrderPayGoodsEva(form) }.message)
        runBlocking { api.postOrderConFirmRecv(hashMapOf("payId" to "P202405010007")) }
        val (orders, list) = finishedOrders()
        val e = evaluate(orders.get(), list)
        // meanwhile the buyer evaluates the order from another phone
        assertEquals(200, runBlocking { api.postOrderPayGoodsEva(form) }.code)
        rate(e, 2)
        e.mBinding.edContext.setText("再评一次")
        showsToast("该订单已评价") { e.mBinding.tvCoomit.performClick() }
        assertFalse(e.isFinishing)
        // Only the first evaluation is stored.
        assertEquals(listOf("好"), server.state.evaluations.filter { it.payId == "P202405010007" }.map { it.desc })
        signIn("13800000002")
        // The same order, already evaluated, gets the permission message for another user, so
        // ownership is checked before the evaluated state.
        assertEquals("无权操作该订单", runBlocking { api.postOrderPayGoodsEva(form) }.message)
    }

    @Test
    fun onlyTheBuyersOwnPendingOrdersCanBeCancelledOrSeen() {
        signIn("13800000003")
        val api = RetrofitClient.apiService
        // Order 0002 is this buyer's but no longer awaits payment, while 0003 isn't this buyer's,
        // and each gets its own message.
        assertEquals("只有待付款的订单可以取消", runBlocking { api.postOrderCancenOrder(hashMapOf("id" to "P202405010002")) }.message)
        assertEquals("无权操作该订单", runBlocking { api.postOrderCancenOrder(hashMapOf("id" to "P202405010003")) }.message)
        // lateinit because a is assigned inside the showsToast lambda.
        lateinit var a: BuyCommodityOrderChildDetailsActivity
        showsToast("无权查看该订单") { a = openDetails("P202405010007") }
        // The status stays empty: a refused view leaves the details unfilled.
        assertEquals("", a.mBinding.tvStatus.text.toString())
    }

    @Test
    fun ordersSearchFollowsTheTabTheScreenOpenedOn() {
        signIn("13800000003")
        // A bare Activity launches the screen through startIntent, so the screen gets the same
        // extras the app passes.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        PurchaseOrderActivity.startIntent(from, "1", "")
        val a = startedBy(from) as PurchaseOrderActivity
        val search = open<PurchaseOrderSearchActivity>(a, a.mBinding.ivRight)
        val list = search.mBinding.myRecyclerView
        // Opened with "1", the search uses the rent-order adapter.
        assertTrue(list.adapter is BuyRentOrderChildAdapter)
        // waitItems returns the row count, so these asserts check the count before and after
        // typing the game name.
        assertEquals(2, list.waitItems { it == 2 })
        search.mBinding.edContext.setText("和平精英")
        assertEquals(1, list.waitItems { it == 1 })
        assertEquals("P202405010006", (list.adapter as BuyRentOrderChildAdapter).getItem(0).payId)
    }

    @Test
    fun sellerOrdersOpenOnTheStatusOfTheMyTabEntryAndSearch() {
        signIn("13800000002")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The third argument, "2", becomes the child page's payStatus, so the list opens on that
        // status with one order.
        SalesOrderActivity.startIntent(from, "0", "2")
        val a = startedBy(from) as SalesOrderActivity
        val child = a.supportFragmentManager.page<SalesCommodityOrderFragment>().childFragmentManager.page<SalesCommodityOrderChildFragment>()
        assertEquals("2", child.arguments?.getString("payStatus"))
        val rows = child.mBinding.myRecyclerView
        rows.waitItems { it == 1 }
        assertEquals("P202405010002", (rows.adapter as BuyCommodityOrderChildAdapter).getItem(0).payId)
        val search = open<SalesOrderSearChActivity>(a, a.mBinding.ivRight)
        // Unfiltered, the search shows two orders. Typing a name narrows it to one, and the other
        // order's text is gone.
        assertEquals(2, search.mBinding.myRecyclerView.waitItems { it == 2 })
        search.mBinding.edContext.setText("雷电将军")
        assertEquals(1, search.mBinding.myRecyclerView.waitItems { it == 1 })
        assertFalse(texts(search.mBinding.myRecyclerView).any { "玛莎拉蒂" in it })
    }
}
