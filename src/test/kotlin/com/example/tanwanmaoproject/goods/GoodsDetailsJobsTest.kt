/*
 * Drives the goods-details and evaluation screens through their user jobs. Each test opens a
 * screen with the helpers of GoodsTestBase and compares the view bindings with server.state, the
 * in-memory data the server answers from. Each job runs in the same order: perform a click, then
 * read the intent it started before any other click starts one. Tests that add goods or wants, or
 * log in to the IM, undo that in finally blocks, even when an assertion fails.
 */
package com.example.tanwanmaoproject.goods

import android.view.View
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.ConfirmOrderBean
import com.example.tanwanmaoproject.bean.Record
import com.example.tanwanmaoproject.screenshot
import com.example.tanwanmaoproject.server.GoodsData
import com.example.tanwanmaoproject.ui.WebViewActivity
import com.example.tanwanmaoproject.ui.fragment.home.CashierActivity
import com.example.tanwanmaoproject.ui.fragment.home.EvaluationDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.home.NewPurchaseNumberConfirmOrderActivity
import com.example.tanwanmaoproject.ui.fragment.home.PurchaseNumberConfirmOrderActivity
import com.example.tanwanmaoproject.ui.fragment.main.SellPublishAccountActivity
import com.example.tanwanmaoproject.ui.fragment.my.PhotoViewActivity
import com.example.tanwanmaoproject.utils.SpUtil
import com.example.tanwanmaoproject.viewTree
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.util.SpConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** One test per job of goods details, each from the screen's startIntent with the server stand-in up. */
class GoodsDetailsJobsTest : GoodsTestBase() {

    @Test
    fun viewGoodsDetails() {
        // openGoods returns only after the title is filled and 100 ms more have passed, so the
        // bindings read below are already bound.
        val a = openGoods("20001")
        val b = a.mBinding
        // The `!!` makes the test fail right here if the seeded goods 20001 is missing.
        val g = server.state.goods(20001L)!!
        assertEquals(g.title, b.tvGoodName.text.toString())
        // The price is compared as text with two decimals, so the screen's formatting is checked,
        // not only the amount.
        assertEquals("2888.00", b.tvPrice.text.toString())
        assertEquals("星辰游戏工作室", b.tvShopName.text.toString())
        // realCount is compared with the number of images of the goods, so every image must reach
        // the banner.
        assertEquals(g.imgs.size, b.myBanner.realCount)
        val conf = texts(b.myConfValsRecyclerView)
        // Each config row shows its name followed by a full-width colon, then its first value.
        // containsAll ignores order, and the message prints every text if the check fails.
        assertTrue(conf.toString(), conf.containsAll(listOf(g.confVals[0].cnName + "：", g.confVals[0].value[0])))
        // The view may show more than the description, so only the first desc.length characters
        // are compared.
        assertEquals(g.desc, b.tvAccountDescriptionContext.text.toString().take(g.desc.length))
        // Lets the banner and lists lay out before the view tree is printed and the screenshot is
        // taken.
        idleFor(300)
        println("== GoodsDetailsActivity ==\n" + viewTree(a.window.decorView))
        screenshot(a.window.decorView, "goods_details")
        // the transfer-flow sheet (goodsType 1)
        b.clSerViceItem3.performClick()
        // The sheet is found in the window's decor view. popupView throws if iv_close is absent,
        // so this also proves that the sheet opened. Closing it keeps later clicks on the page
        // itself.
        a.popupView<View>(R.id.iv_close).performClick()
        // the shop's other goods on sale
        assertTrue(b.reSelectedShops.adapter!!.itemCount > 0)
        // related goods load when the page is scrolled to the bottom
        val content = b.scrollView.getChildAt(0)
        // Content height minus viewport height is the lowest scroll position. For example, 3000 px
        // of content in a 1920 px view scrolls to y = 1080.
        b.scrollView.scrollTo(0, content.measuredHeight - b.scrollView.measuredHeight)
        // The related list loads asynchronously, so the test waits rather than asserting at once.
        idleUntil { b.reSameList.adapter!!.itemCount > 0 }
        // "more details" opens the goods page on the web
        b.tvMoreDetails.performClick()
        // nextStarted pops the next intent Robolectric recorded for this activity. It is null if
        // the click started nothing, and `!!` then fails the test.
        val web = nextStarted(a)!!
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // The web address is the base constant with the goods id appended directly, with no
        // separator.
        assertEquals(SpConstant.Game_details_URL + "20001", web.getStringExtra("webUrl"))
    }

    @Test
    fun collectAndTheSellersOwnActions() {
        // No real-name check is set up here; collecting and the seller actions are tested without
        // one.
        val buyer = signInNew("13900005001", false)
        val a = openGoods("20001")
        // Both toggles wait out the click guard; a second click within 800 ms would be dropped.
        clickAfterDebounce(a.mBinding.llCollection)
        idleUntil { a.mBinding.llCollection.text == "已收藏" }
        // The server's collect list is checked so that a change shown only on the label does not
        // pass.
        assertTrue(server.state.collects.any { it.uid == buyer.uid && it.goodsId == 20001L })
        clickAfterDebounce(a.mBinding.llCollection)
        idleUntil { a.mBinding.llCollection.text == "收藏" }
        assertFalse(server.state.collects.any { it.uid == buyer.uid && it.goodsId == 20001L })

        val seller = signInNew("13900005002", false)
        // merId is set to the signed-in seller's uid, so the page treats this goods as the user's
        // own.
        val own = GoodsData(id = 29001, gameId = 1, areaId = 101, goodsType = 1, title = "自己发布的号", price = "100.00", merId = seller.uid)
        server.state.goods.add(own)
        try {
            val b = openGoods("29001").mBinding
            // On the user's own goods the buy button is hidden and tvUndercarriage reads as edit.
            assertEquals(View.GONE, b.tvBuyNow.visibility)
            assertEquals("编辑", b.tvUndercarriage.text.toString())
            b.tvUndercarriage.performClick()
            // Only the binding was kept, so the activity that records started intents is taken
            // from the root view's context.
            val edit = nextStarted(b.root.context as android.app.Activity)!!
            assertEquals(SellPublishAccountActivity::class.java.name, edit.component!!.className)
            assertEquals("29001", (edit.getSerializableExtra("record") as Record).goodsId)
            assertEquals("下架", b.llStore.text.toString())
            b.llStore.performClick()
            // Taking the goods down changes the label to 已下架 and sets the server goods' state to
            // 0.
            idleUntil { b.tvUndercarriage.text == "已下架" }
            assertEquals(0, own.state)
        } finally {
            server.state.goods.remove(own)
        }
    }

    @Test
    fun askTheSeller() {
        val u = signInNew("13900005003", true)
        // Logs the signed-in user into the IM SDK with their uid and sign; no callback is passed.
        V2TIMManager.getInstance().login(u.uid, u.imSign, null)
        val g = server.state.goods(20002L)!!
        try {
            val a = openGoods("20002")
            a.mBinding.tvChat.performClick()
            // The chat click first records this user among the goods' wanters on the server.
            idleUntil { u.uid in g.wantUsers }
            // the want recorded, the chat with the seller opens in the IM (stand-in)
            var peers = emptyList<String>()
            // The conversation list arrives through a callback, so it is requested again on each
            // idle round until peers fills. onError leaves peers empty and the loop keeps waiting.
            idleUntil {
                // Asks from sequence 0 for at most 10 conversations.
                V2TIMManager.getConversationManager().getConversationList(0, 10, object : V2TIMValueCallback<V2TIMConversationResult> {
                    override fun onSuccess(r: V2TIMConversationResult) { peers = r.conversationList.map { it.userID } }
                    override fun onError(code: Int, desc: String?) {}
                })
                peers.isNotEmpty()
            }
            // Exactly one conversation must exist, and it must be with the seller, merId.
            assertEquals(listOf(g.merId), peers)
        } finally {
            // Removes the want and ends the IM session, so later tests start without either.
            g.wantUsers.remove(u.uid)
            V2TIMManager.getInstance().logout(null)
        }
    }

    @Test
    fun buyOrRentFromDetails() {
        signInNew("13900005004", true)
        var a = openGoods("20001")
        a.mBinding.tvBuyNow.performClick()
        val buy = nextStarted(a)!!
        // Either confirm-order screen is accepted for ordinary goods.
        assertTrue(buy.component!!.className in setOf(NewPurchaseNumberConfirmOrderActivity::class.java.name, PurchaseNumberConfirmOrderActivity::class.java.name))
        assertEquals("20001", buy.getStringExtra("goodsId"))

        // comprehensive goods: a bound phone, then the spec popup, then the cashier with the chosen spec
        SpUtil.writeInt("isBindPhone", 1)
        a = openGoods("20022")
        a.mBinding.tvBuyNow.performClick()
        // Gives the spec popup time to show before its views are looked up.
        idleFor(100)
        // A single tap on plus yields the quantity checked below as "2".
        a.popupView<TextView>(R.id.tvPlus).performClick()
        a.popupView<TextView>(R.id.tvCommit).performClick()
        val order = nextStarted(a)!!.getSerializableExtra("confirmOrderBean") as ConfirmOrderBean
        val spec = server.state.goods(20022L)!!.spec[0]
        // Type, goods id, the first spec's id and the quantity are all carried as strings.
        assertEquals(listOf("5", "20022", spec.id.toString(), "2"), listOf(order.type, order.goodsId, order.specId, order.bayStoke))
        // compareTo ignores scale, so "19.8" and "19.80" match. For example, a spec price of 9.90
        // × 2 must give an allPrice of 19.80.
        assertEquals(spec.price.toBigDecimal().multiply(2.toBigDecimal()).compareTo(order.allPrice!!.toBigDecimal()), 0)

        a = openGoods("20020")
        a.mBinding.tvRentNo.performClick()
        val rent = nextStarted(a)!!
        // The rent screen is named by its class name string.
        assertEquals("com.example.tanwanmaoproject.ui.fragment.home.RentNumberConfirmOrderActivity", rent.component!!.className)
    }

    @Test
    fun seeTheAccountsPhotos() {
        val a = openGoods("20001")
        val list = a.mBinding.AccountScreenshotRecyclerView
        // At least two rows must be laid out, because the second row is tapped.
        idleUntil { list.childCount > 1 }
        list.getChildAt(1).performClick()
        val photos = startedBy(a) as PhotoViewActivity
        idleFor(200)
        // Tapping row index 1 opens the pager at item 1, while the counter is one-based and reads
        // "2/N".
        assertEquals(1, photos.mBinding.myViewPager.currentItem)
        assertEquals("2/${server.state.goods(20001L)!!.imgs.size}", photos.mBinding.tvNumber.text.toString())
        screenshot(photos.window.decorView, "goods_photo_view")
    }

    @Test
    fun evaluationDetails() {
        signIn("13800000003")
        val from = host()
        // Opens the evaluation of one payment id from a plain host screen.
        EvaluationDetailsActivity.startIntent(from, "P202405010001")
        val a = startedBy(from) as EvaluationDetailsActivity
        idleUntil { a.mBinding.tvGoodsName.text.isNotEmpty() }
        // The payment leads to goods 20004, whose title comes from the server.
        assertEquals(server.state.goods(20004L)!!.title, a.mBinding.tvGoodsName.text.toString())
        assertEquals("星辰游戏工作室", a.mBinding.tvNickName.text.toString())
        assertEquals("1580.00", a.mBinding.tvPrice.text.toString())
        assertEquals("V8 | 珍品传说", a.mBinding.tvDes.text.toString())
        idleFor(100)
        val shown = texts(a.mBinding.myRecyclerView)
        // Every evaluation of this payment must appear among the shown texts; with none, nothing
        // is checked.
        server.state.evaluations.filter { it.payId == "P202405010001" }.forEach { assertTrue(it.desc in shown) }
        screenshot(a.window.decorView, "evaluation_details")
    }
}
