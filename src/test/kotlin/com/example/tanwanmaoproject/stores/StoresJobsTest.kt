/*
 * Drives the merchant-store screens through one user job per test and checks what they show
 * against server.state, the data the app's API calls are answered from. Each test opens a screen
 * through a startIntent, with openStore or host plus startedBy. It then acts on the views with
 * performClick or setText and waits with idleUntil for the asynchronous load to land. Only then
 * does it compare adapter data or rendered texts. Where a filter decides the expected rows, the
 * expected set comes from onSale over server.state rather than fixed ids, so the checks follow the
 * seeded goods. followAndChat changes shared follows and the IM login, and undoes both before it
 * ends.
 */
package com.example.tanwanmaoproject.stores

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.NewHomeMenuTitleAdapter
import com.example.tanwanmaoproject.adapter.SearchStoreAdapter
import com.example.tanwanmaoproject.adapter.StoreProductEvaluationAdapter
import com.example.tanwanmaoproject.net.http.RetrofitClient
import com.example.tanwanmaoproject.screenshot
import com.example.tanwanmaoproject.server.FollowData
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.fragment.home.GoodsDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.home.NewMerchantHomepageActivity2
import com.example.tanwanmaoproject.ui.fragment.home.SearchMerchantHomepageActivity
import com.example.tanwanmaoproject.ui.fragment.home.SearchStoreActivity
import com.example.tanwanmaoproject.ui.fragment.my.StoreProductEvaluationActivity
import com.example.tanwanmaoproject.ui.pup.DetailsContractedMerchantsPopupView
import com.example.tanwanmaoproject.viewTree
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** One test per job of the merchant stores, each from the screen's startIntent with the server stand-in up. */
class StoresJobsTest : StoresTestBase() {

    /**
     * Store 100001 is opened signed out. The test then walks its home in order: header, game tabs,
     * the type popup, a game switch, the badge popup and a goods card.
     */
    @Test
    fun browseAStore() {
        val a = openStore("100001")
        val b = a.mBinding
        assertEquals("星辰游戏工作室", b.tvNickName.text.toString())
        // The intro is read from server.state rather than repeated, so a change of the seeded
        // intro doesn't break this check.
        assertEquals(server.state.stores.first { it.merId == "100001" }.intro, b.tvStoreInformationDes.text.toString())
        assertEquals(View.VISIBLE, b.clShop.visibility)
        // the store's games, the first one chosen, its largest category (成品号) listed
        val games = (b.merchatGameRecyclerView.adapter as NewHomeMenuTitleAdapter).data
        assertEquals(listOf("王者荣耀", "和平精英", "原神", "英雄联盟手游", "金铲铲之战"), games.map { it.gameName })
        assertEquals("成品号(3)", b.tvChengPinType.text.toString())
        // Goods types 1 and 2 of game 1 are the 成品号 class here. Comparing sets ignores the order
        // of the list.
        assertEquals(onSale("100001") { it.gameId == 1 && it.goodsType in 1..2 }, goodsIds(b.myRecyclerView).toSet())
        // The view tree dump and the screenshot are output for a reader; they don't assert
        // anything.
        println("== NewMerchantHomepageActivity2 ==\n" + viewTree(a.window.decorView))
        screenshot(a.window.decorView, "store_home")

        // the type popup: 综合商品 of that game
        b.llChengPinType.performClick()
        // Row 1 of the type popup is 综合商品. Lines below show its goods are types 4 to 10 of the
        // same game.
        a.clickPopupRow(1)
        // The title is matched by prefix because a count follows the name, as in 成品号(3). The
        // reload is asynchronous, hence idleUntil.
        idleUntil { b.tvChengPinType.text.startsWith("综合商品") }
        idleUntil { goodsIds(b.myRecyclerView).toSet() == onSale("100001") { it.gameId == 1 && it.goodsType in 4..10 } }
        // another game
        b.merchatGameRecyclerView.getChildAt(1).performClick()
        idleUntil { goodsIds(b.myRecyclerView).toSet() == onSale("100001") { it.gameId == 2 && it.goodsType in 1..2 } }

        // the badges open the store's contract details; a goods card opens goods details
        b.ivBussRecycle.performClick()
        // lastPopup takes the last child of the content view, so this only holds if nothing else
        // was added after the badge click.
        assertTrue(a.lastPopup() is DetailsContractedMerchantsPopupView)
        b.myRecyclerView.getChildAt(0).performClick()
        // nextStarted takes the intent out of the queue of started activities, so a second call
        // would see the next start, not this one.
        val details = nextStarted(a)!!
        assertEquals(GoodsDetailsActivity::class.java.name, details.component!!.className)
        // Card 0 on screen is item 0 of the adapter, so the started intent must carry that item's
        // id as goodsId.
        assertEquals(goodsIds(b.myRecyclerView)[0], details.getStringExtra("goodsId"))
    }

    /**
     * Signed in as the owner of 100001, the test pays the big-seller deposit (mealType 1) through
     * the app's own Retrofit service, then reads the three amounts the popup shows.
     */
    @Test
    fun theBadgePopupShowsTheDepositsPaid() {
        // 100001 (account big seller, permanent cover and composite) has paid its account big-seller deposit from its balance
        signIn("13800000001")
        // The balance is set first so the balance payment has funds. The other two deposits are
        // never paid and stay at 0.00.
        server.state.user("100001")!!.balance = "1000.00"
        runBlocking { RetrofitClient.apiService.postOrderPayDepositAmt(hashMapOf("mealType" to "1", "payType" to "", "paySubType" to "", "balancePay" to "1")) }
        val a = openStore("100001")
        a.mBinding.ivBussRecycle.performClick()
        val popup = a.lastPopup() as DetailsContractedMerchantsPopupView
        // The expected texts are in the order of the view ids below: big seller, permanent cover,
        // composite.
        assertEquals(listOf("¥ 1000.00", "¥ 0.00", "¥ 0.00"),
            listOf(R.id.tvAccBigSeller, R.id.tvpermCoverMer, R.id.tvCompositeDepositAmt).map { popup.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun followAndChat() {
        // The store is opened before sign-in, so both taps below must start LoginActivity instead
        // of following or chatting.
        var a = openStore("100002")
        // signed out: following and chat ask for a login first
        a.mBinding.tvCareStatus.performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted(a)!!.component!!.className)
        a.mBinding.llChat.performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted(a)!!.component!!.className)

        val u = signIn("13900007001")
        // The store is reopened after sign-in so its header is loaded with the signed-in user and
        // their follow status.
        a = openStore("100002")
        val care = a.mBinding.tvCareStatus
        assertEquals("关注", care.text.toString())
        care.performClick()
        idleUntil { care.text == "已关注" }
        // A follow is kept with the follower as uid and the followed store as merId.
        assertTrue(server.state.follows.any { it.uid == u.uid && it.merId == "100002" })
        // the store follows back: both ways
        server.state.follows.add(FollowData("100002", u.uid))
        a = openStore("100002")
        assertEquals("互相关注", a.mBinding.tvCareStatus.text.toString())
        // Tapping while the follow is mutual unfollows. The label drops to 关注 and the user's own
        // record is gone, while the store's reverse record stays.
        a.mBinding.tvCareStatus.performClick()
        idleUntil { a.mBinding.tvCareStatus.text == "关注" }
        assertTrue(server.state.follows.none { it.uid == u.uid && it.merId == "100002" })
        // Takes out the reverse follow added above, along with any other follow whose uid is
        // 100002.
        server.state.follows.removeAll { it.uid == "100002" }

        // chat opens the conversation with the store's owner in the IM (stand-in)
        V2TIMManager.getInstance().login(u.uid, u.imSign, null)
        try {
            a.mBinding.llChat.performClick()
            var peers = emptyList<String>()
            idleUntil {
                // getConversationList answers through a callback. It is asked again on every
                // idleUntil round until a non-empty list arrives. An error leaves peers empty, so
                // the wait goes on.
                V2TIMManager.getConversationManager().getConversationList(0, 10, object : V2TIMValueCallback<V2TIMConversationResult> {
                    override fun onSuccess(r: V2TIMConversationResult) { peers = r.conversationList.map { it.userID } }
                    override fun onError(code: Int, desc: String?) {}
                })
                peers.isNotEmpty()
            }
            // Exactly one conversation, with user id 100002, the store's merId.
            assertEquals(listOf("100002"), peers)
        } finally {
            // Logging out in finally keeps a failed assertion from leaving the IM logged in for
            // later tests.
            V2TIMManager.getInstance().logout(null)
        }
    }

    @Test
    fun searchInsideAStore() {
        val store = openStore("100001")
        store.mBinding.ivSouSuo.performClick()
        val a = startedBy(store) as SearchMerchantHomepageActivity
        val list = a.mBinding.myRecyclerView
        // the store's goods first (a page of 10), then those matching the keyword
        idleUntil { goodsIds(list).size == 10 }
        // Only membership is checked, because which 10 of the store's goods come first isn't fixed
        // here.
        assertTrue(onSale("100001") { true }.containsAll(goodsIds(list)))
        // Setting the text alone runs the search; no button is tapped in this screen.
        a.mBinding.etInput.setText("包赔")
        idleUntil { goodsIds(list).toSet() == onSale("100001") { "包赔" in it.title } }
        // idleFor lets the rows lay out before the screenshot and getChildAt.
        idleFor(100)
        screenshot(a.window.decorView, "store_search_goods")
        list.getChildAt(0).performClick()
        assertEquals(goodsIds(list)[0], nextStarted(a)!!.getStringExtra("goodsId"))
    }

    @Test
    fun searchStores() {
        val from = host()
        SearchStoreActivity.startIntent(from)
        val a = startedBy(from) as SearchStoreActivity
        val adapter = a.mBinding.myRecyclerView.adapter as SearchStoreAdapter
        a.mBinding.etInput.setText("租号")
        // Unlike the in-store search, the store search runs on the tap of tvSouSuo after the text
        // is set.
        a.mBinding.tvSouSuo.performClick()
        idleUntil { adapter.data.isNotEmpty() }
        // Only one store matches 租号; tapping its row must open that store's home, whose id is
        // 100007.
        assertEquals(listOf("阿七租号小店"), adapter.data.map { it.merName })
        idleFor(100)
        screenshot(a.window.decorView, "store_search")
        a.mBinding.myRecyclerView.getChildAt(0).performClick()
        val store = startedBy(a) as NewMerchantHomepageActivity2
        assertEquals("100007", store.id)
    }

    @Test
    fun readAStoresEvaluations() {
        val store = openStore("100001")
        store.mBinding.tvEvaluateRate2.performClick()
        val a = startedBy(store) as StoreProductEvaluationActivity
        val adapter = a.mBinding.myRecyclerView.adapter as StoreProductEvaluationAdapter
        idleUntil { adapter.data.isNotEmpty() }
        // An evaluation belongs to a store through its order: payId gives the order, and the order
        // gives merId.
        val expected = server.state.evaluations.filter { server.state.order(it.payId)?.merId == "100001" }
        // The adapter must list the descriptions newest first, that is, by time descending.
        assertEquals(expected.sortedByDescending { it.time }.map { it.desc }, adapter.data.map { it.evaluateDesc })
        // Item 0 is the newest evaluation, so its goods title must be that of goods 20004 in
        // server.state.
        assertEquals(server.state.goods(20004L)!!.title, adapter.data[0].goodsTitle)
        idleFor(100)
        // texts reads the rendered rows, so this checks the descriptions are drawn and not only
        // held by the adapter.
        assertTrue(texts(a.mBinding.myRecyclerView).containsAll(expected.map { it.desc }))
        screenshot(a.window.decorView, "store_evaluations")
    }
}
