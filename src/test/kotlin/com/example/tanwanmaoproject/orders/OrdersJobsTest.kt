/*
 * Runs the seller's goods management and the buyer's and seller's order jobs, each from its entry
 * screen, and checks them against the test server's goods, orders, payments and after-sales data.
 * Orders and payments that must already exist are made by calling the API service directly, inside
 * runBlocking, before the screens open. Lists sit in fragments inside view pagers, so each test
 * finds the page fragment and then its RecyclerView. It then waits for the rows, and clicks a row
 * or one of its buttons. After a change, the screen is read again, or paused and resumed, and the
 * server state is checked for the change.
 */
package com.example.tanwanmaoproject.orders

import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.CommodityManagementAdapter
import com.example.tanwanmaoproject.adapter.BuyCommodityOrderChildAdapter
import com.example.tanwanmaoproject.adapter.BuyRentOrderChildAdapter
import com.example.tanwanmaoproject.adapter.StoreProductEvaluationAdapter
import com.example.tanwanmaoproject.bean.ConfirmOrderBean
import com.example.tanwanmaoproject.ui.fragment.home.CashierActivity
import com.example.tanwanmaoproject.ui.fragment.home.EvaluationDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.home.GoodsDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.my.StoreProductEvaluationActivity
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.BuyRentOrderFragment
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buyrentorderfgt.BuyRentOrderChildFragment
import android.widget.TextView
import com.example.tanwanmaoproject.adapter.GoodsOnSaleAdapter
import com.example.tanwanmaoproject.server.OrderRoutes
import com.example.tanwanmaoproject.server.PayRoutes
import android.widget.EditText
import android.widget.LinearLayout
import com.example.tanwanmaoproject.net.http.RetrofitClient
import com.example.tanwanmaoproject.screenshot
import com.example.tanwanmaoproject.ui.fragment.my.AfterSalesInformationActivity
import com.example.tanwanmaoproject.ui.fragment.my.AfterSalesOrdersActivity
import com.example.tanwanmaoproject.ui.fragment.my.CommodityManagementActivity
import com.example.tanwanmaoproject.ui.fragment.my.CommodityManagementSearchActivity
import com.example.tanwanmaoproject.ui.fragment.my.GoodsOnSaleActivity
import com.example.tanwanmaoproject.ui.fragment.my.PurchaseOrderActivity
import com.example.tanwanmaoproject.ui.fragment.my.SalesOrderActivity
import com.example.tanwanmaoproject.ui.fragment.my.commodityfgt.CommodityManagementFragment
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.BuyCommodityOrderFragment
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.BuyCommodityOrderChildFragment
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act.BuyCommodityOrderChildDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.my.salesorder.SalesRentOrderFragment
import com.example.tanwanmaoproject.ui.fragment.my.salesorder.salesrentorderfgt.SalesRentOrderChildDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.my.salesorder.salesrentorderfgt.SalesRentOrderChildFragment
import com.example.tanwanmaoproject.viewTree
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** One test per job of goods management and orders, each from its entry point with the server stand-in up. */
class OrdersJobsTest : OrdersTestBase() {

    @Test
    fun manageMyGoodsTabsWithCountsAndTakeDown() {
        signIn("13800000001")
        // The my tab is the only entry to goods management, purchase orders, sales orders and
        // after-sales.
        val (main, tab) = myTab()
        val a = open<CommodityManagementActivity>(main, tab.mBinding.clCommodityManagement)
        val titles = { texts(a.mBinding.planMagicIndicator) }
        idleUntil { titles().first().startsWith("全部(") }
        // Eleven on the shelf plus one sold make the twelve in "all". The off-shelf tab has no
        // count while it holds none.
        assertEquals(listOf("全部(12)", "已上架(11)", "已下架", "已售出(1)"), titles())
        val list = a.supportFragmentManager.page<CommodityManagementFragment>().mBinding.myRecyclerView
        // The first page shows 10 rows, though the "all" tab counts 12.
        list.waitItems { it == 10 }
        val adapter = list.adapter as CommodityManagementAdapter
        // Only a row that is on the shelf (goodsState 1) can be taken down, so the first such row
        // is chosen.
        val pos = adapter.data.indexOfFirst { it.goodsState == 1 }
        val goodsId = adapter.getItem(pos).goodsId
        list.click(pos, R.id.tvCancel)
        // Taking one down moves the off-shelf tab's count from none to 1; the server's goods state
        // becomes 0.
        idleUntil { titles()[2] == "已下架(1)" }
        assertEquals(0, server.state.goods(goodsId)!!.state)
        assertEquals("商品下架成功！", toast())
        screenshot(a.window.decorView, "orders_goods_management")
    }

    @Test
    fun searchMyGoodsByKeyword() {
        signIn("13800000001")
        val a = Robolectric.buildActivity(CommodityManagementSearchActivity::class.java).setup().get()
        val list = a.mBinding.myRecyclerView
        // With no keyword, the search list shows the same first 10 goods.
        list.waitItems { it == 10 }
        a.mBinding.edContext.setText("和平精英")
        // Typing alone filters the list; both results must contain the keyword in their titles.
        list.waitItems { it == 2 }
        assertTrue((list.adapter as CommodityManagementAdapter).data.all { "和平精英" in it.goodsTitle })
        a.mBinding.edContext.setText("没有这个")
        list.waitItems { it == 0 }
        // When nothing matches, the list is empty and the empty view is shown.
        assertEquals(android.view.View.VISIBLE, a.mBinding.goodsEmpty.visibility)
    }

    @Test
    fun goodsOnSaleListsAndShowsThePriceBreakdown() {
        signIn("13800000002")
        val a = Robolectric.buildActivity(GoodsOnSaleActivity::class.java).setup().get()
        // The expected count is this seller's goods that are on the shelf and not deleted; the tab
        // label uses full-width brackets.
        val onSale = server.state.goods.filter { it.merId == "100002" && it.state == 1 && it.deleted == 0 }
        idleUntil { a.mBinding.tvAllType.text == "全部（${onSale.size}）" }
        idleUntil { a.mViewModel.postQryFeeConfSuccess.value != null } // the fee config the price popup offers
        val item = (a.mBinding.myRecyclerView.adapter as GoodsOnSaleAdapter).getItem(0)
        // On this screen the row's tvCancel button opens the price popup, filled with the goods'
        // current price.
        a.mBinding.myRecyclerView.click(0, R.id.tvCancel)
        idleUntil { a.findViewById<EditText>(R.id.edPrice) != null }
        assertEquals(item.goodsPrice, a.findViewById<EditText>(R.id.edPrice).text.toString())
        // the fee config asked for on opening: "不需要包赔" and each cover of the server
        val covers = PayRoutes.data(server.state).permCovers.size
        // The popup lists one fixed "no cover" choice, plus one row for each cover the server
        // offers.
        assertEquals(1 + covers, a.findViewById<LinearLayout>(R.id.llPermCovers).childCount)
    }

    @Test
    fun purchaseOrdersListTheOrderMadeAtTheCashier() {
        val u = signIn("13800000003")
        // the buying area's order: goods 20002, paid by a channel, so it stays unpaid (待付款)
        val pay = runBlocking {
            RetrofitClient.apiService.postOrderPay(hashMapOf("goodsId" to "20002", "payType" to "2", "paySubType" to "11", "balancePay" to "false"))
        }
        // The payId of the order just made must be that of the list's only row.
        val payId = pay.result()!!.payId.toString()
        val (main, tab) = myTab()
        val a = open<PurchaseOrderActivity>(main, tab.mBinding.clBuyMenu1)
        val parent = a.supportFragmentManager.page<BuyCommodityOrderFragment>()
        // The purchase orders open on the second tab, index 1.
        assertEquals(1, parent.mBinding.myViewPager2.currentItem)
        val child = parent.childFragmentManager.page<BuyCommodityOrderChildFragment>()
        val list = child.mBinding.myRecyclerView
        list.waitItems { it == 1 }
        val row = (list.adapter as BuyCommodityOrderChildAdapter).getItem(0)
        assertEquals(payId, row.payId)
        // The tab's row count equals the buyer's orders in state 5, so the unpaid order made above
        // is counted in that state.
        assertEquals(server.state.orders.count { it.buyerUid == u.uid && it.state == 5 }, list.waitItems { true })
        screenshot(a.window.decorView, "orders_purchase_orders")
        list.click(0)
        val d = startedBy(a) as BuyCommodityOrderChildDetailsActivity
        idleUntil { d.mBinding.tvStatus.text == "待付款" }
        screenshot(d.window.decorView, "orders_buyer_details")
    }

    @Test
    fun evaluateAFinishedOrderFromItsRow() {
        signIn("13800000004")
        // the buyer has confirmed receipt (the order details' job): finished, not yet evaluated
        runBlocking { RetrofitClient.apiService.postOrderConFirmRecv(hashMapOf("payId" to "P202405010007")) }
        val (orders, list) = finishedOrders()
        assertEquals("评价", list.row(0).findViewById<TextView>(R.id.tvEvaluate).text.toString())
        val e = evaluate(orders.get(), list)
        assertEquals(server.state.goods(20005L)!!.title, e.mBinding.tvGoodsTitle.text.toString())
        rate(e, 4)
        e.mBinding.edContext.setText("账号与描述一致，换绑顺利")
        // Lets the rating and text settle before the screenshot and the submit.
        settle()
        screenshot(e.window.decorView, "orders_evaluate")
        e.mBinding.tvCoomit.performClick()
        idleUntil { e.isFinishing }
        // Submitting marks the order evaluated on the server.
        assertEquals(1, order("P202405010007").hasEvaluate)
        // Pause and resume reload the list, so the row's button changes to "view evaluation".
        orders.pause().resume()
        idleUntil { (list.adapter as BuyCommodityOrderChildAdapter).getItem(0).hasEvaluate == 1 }
        assertEquals("查看评价", list.row(0).findViewById<TextView>(R.id.tvEvaluate).text.toString())
        list.click(0, R.id.tvEvaluate)
        val d = startedBy(orders.get()) as EvaluationDetailsActivity
        d.mBinding.myRecyclerView.waitItems { it == 1 }
        assertTrue(texts(d.window.decorView).contains("账号与描述一致，换绑顺利"))
        // The store's evaluation list for the seller puts the new one first, with its text and its
        // 4 stars.
        StoreProductEvaluationActivity.startIntent(d, "100002")
        val store = startedBy(d) as StoreProductEvaluationActivity
        store.mBinding.myRecyclerView.waitItems { it > 0 }
        val first = (store.mBinding.myRecyclerView.adapter as StoreProductEvaluationAdapter).getItem(0)
        assertEquals("账号与描述一致，换绑顺利" to 4, first.evaluateDesc to first.star)
    }

    @Test
    fun rowButtonsPayAtTheCashierAndRentAgainFromTheGoods() {
        signIn("13800000004")
        val (main, tab) = myTab()
        val a = open<PurchaseOrderActivity>(main, tab.mBinding.clBuyMenu1)
        val list = a.supportFragmentManager.page<BuyCommodityOrderFragment>().childFragmentManager.page<BuyCommodityOrderChildFragment>().mBinding.myRecyclerView
        list.waitItems { it == 1 }
        // The pay button opens the cashier with a ConfirmOrderBean for paying again: the old payId
        // in againPayId, and its goods. The price shown is the order's amount.
        list.click(0, R.id.tvPayBut)
        val cashier = startedBy(a) as CashierActivity
        val bean = cashier.intent.getSerializableExtra("confirmOrderBean") as ConfirmOrderBean
        assertEquals("P202405010003" to "20012", bean.againPayId to bean.goodsId)
        assertEquals(order("P202405010003").orderAmt, cashier.mBinding.tvOderPrice.text.toString())
        a.mBinding.ivRentOrder.performClick()
        val rent = a.supportFragmentManager.page<BuyRentOrderFragment>().childFragmentManager.page<BuyRentOrderChildFragment>().mBinding.myRecyclerView
        rent.waitItems { it == 2 }
        // Renting again is offered on the rent row in state 3, and it opens the details of that
        // row's goods.
        rent.click((rent.adapter as BuyRentOrderChildAdapter).data.indexOfFirst { it.state == 3 }, R.id.tvRentingAgain)
        val goods = startedBy(a) as GoodsDetailsActivity
        idleUntil { goods.mBinding.tvGoodName.text.isNotEmpty() }
        assertEquals(server.state.goods(20019L)!!.title, goods.mBinding.tvGoodName.text.toString())
    }

    @Test
    fun buyerCancelsAnUnpaidOrderFromItsDetails() {
        signIn("13800000004")
        val a = openDetails("P202405010003")
        idleUntil { a.mBinding.tvStatus.text == "待付款" }
        a.mBinding.tvCancel.performClick()
        // Cancelling asks for confirmation in a popup, which popup answers.
        popup(a)
        idleUntil { a.mBinding.tvStatus.text == "已取消" }
        // On the server a cancelled order has state 0.
        assertEquals(0, order("P202405010003").state)
    }

    @Test
    fun sellerRentOrdersAndTheirDetails() {
        signIn("13800000007")
        val (main, tab) = myTab()
        val a = open<SalesOrderActivity>(main, tab.mBinding.clISoldIt1)
        a.mBinding.ivRentOrder.performClick()
        // Switching to the rent tab builds its fragments, so the test lets them settle before
        // looking them up.
        settle()
        val list = a.supportFragmentManager.page<SalesRentOrderFragment>().childFragmentManager.page<SalesRentOrderChildFragment>().mBinding.myRecyclerView
        assertEquals(3, list.waitItems { it == 3 })
        list.click(0)
        val d = startedBy(a) as SalesRentOrderChildDetailsActivity
        idleUntil { d.mBinding.tvStatus.text.isNotEmpty() }
        // The first row is matched to the seller's order with the latest orderTime, so the list
        // puts the newest order first.
        val o = server.state.orders.filter { it.merId == "100007" }.maxByOrNull { it.orderTime }!!
        assertTrue(texts(d.window.decorView).contains("收益：¥${o.profitAmt}"))
        println(viewTree(d.window.decorView))
    }

    @Test
    fun afterSalesListAndNegotiation() {
        signIn("13800000004")
        val (main, tab) = myTab()
        val a = open<AfterSalesOrdersActivity>(main, tab.mBinding.clBuyMenu5)
        a.mBinding.myRecyclerView.waitItems { it == 1 }
        a.mBinding.myRecyclerView.click(0)
        val info = startedBy(a) as AfterSalesInformationActivity
        val talks = info.mBinding.myRecyclerView
        // The case's talks and its status come from separate answers, so each is waited on
        // separately.
        talks.waitItems { it == 2 }
        idleUntil { info.mBinding.tvStatus.text.isNotEmpty() } // the case's details come in their own answer
        assertEquals("平台处理中", info.mBinding.tvStatus.text)
        info.mBinding.edContext.setText("补充：套装截图已上传")
        info.mBinding.tvCommit.performClick()
        talks.waitItems { it == 3 }
        // Sending adds the text as the last talk of the server's first after-sales case, and the
        // list grows from 2 rows to 3.
        assertEquals("补充：套装截图已上传", OrderRoutes.data(server.state).afsales[0].talks.last().desc)
        screenshot(info.window.decorView, "orders_after_sales")
    }
}
