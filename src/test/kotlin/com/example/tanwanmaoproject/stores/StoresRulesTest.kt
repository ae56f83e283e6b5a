/*
 * Checks the rules under the store lists: paging and where it ends, filters that restart from page
 * 1 and survive refresh and load-more, the owner's view, and empty results. Paging is driven
 * through SmartRefreshLayout's autoLoadMore and autoRefresh. The main looper is advanced by hand
 * with advance, since the layout's state changes and loads run on delays. noMoreData reads the
 * layout's private no-more flag by reflection after letting the footer settle.
 * pagingAndFiltersKeepTogether removes the goods it adds in a finally block.
 */
package com.example.tanwanmaoproject.stores

import android.view.View
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.base.MyApplication
import com.example.tanwanmaoproject.adapter.SearchStoreAdapter
import com.example.tanwanmaoproject.server.GoodsData
import com.example.tanwanmaoproject.server.State
import com.example.tanwanmaoproject.ui.fragment.home.SearchStoreActivity
import com.example.tanwanmaoproject.ui.fragment.my.PersonalDataActivity
import com.example.tanwanmaoproject.ui.fragment.my.StoreProductEvaluationActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the store jobs rest on: paging and its end, filters (from page 1, kept by refresh and load-more), owner and empty cases. */
class StoresRulesTest : StoresTestBase() {

    /**
     * The field is private, so it is made accessible before reading. The 500 ms advance lets the
     * footer take in the last answer first.
     */
    private fun noMoreData(l: SmartRefreshLayout): Boolean {
        advance(500)
        return SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData").apply { isAccessible = true }.getBoolean(l)
    }

    /** Waits until the list's header and footer are back at rest (the last load's answer landed and its animation ended). */
    private fun atRest(l: SmartRefreshLayout) = idleUntil { advance(50); l.state == RefreshState.None }

    /**
     * Waiting for rest keeps the load-more from starting while an earlier refresh or load is still
     * running. The 1500 ms advance then runs its animation and the delayed request.
     */
    private fun loadMore(l: SmartRefreshLayout) {
        atRest(l)
        l.autoLoadMore()
        advance(1500)
    }

    @Test
    fun pagingAndFiltersKeepTogether() {
        // the SDK set-up the app runs once the privacy terms are agreed (it gives the lists their pull-down header)
        MyApplication.getInstance()!!.initSDK()
        // 12 cheap goods and 3 dear ones, the dear ones newest (listed first)
        val now = System.currentTimeMillis()
        // Ids run 29701..29715, all in store 100007, game 1, area 101, type 1.
        fun goods(n: Int, price: String, ageMin: Int) = GoodsData(id = 29700L + n, gameId = 1, areaId = 101, goodsType = 1,
            title = "分页测试号$n", price = price, merId = "100007", createTime = State.fmtTime(now - ageMin * 60_000L))
        val cheap = (1..12).map { goods(it, "100.00", 60 + it) }
        val dear = (13..15).map { goods(it, "1000.00", it) }
        server.state.goods.addAll(cheap + dear)
        try {
            val a = openStore("100007")
            val b = a.mBinding
            val list = b.myRecyclerView
            // Page 1 holds 10 of the 15 goods, newest first: the 3 dear goods and cheap 1 to 7.
            assertEquals(10, goodsIds(list).size)
            loadMore(b.mySmartRefreshLayout)
            idleUntil { goodsIds(list).size == 15 }
            // With all 15 shown after page 2 brought 5, the footer must be at no more data.
            assertTrue(noMoreData(b.mySmartRefreshLayout))

            // price "300以下" after paging: page 1 of the filtered list replaces the list
            clickAfterDebounce(b.llPrice)
            a.clickPopupRow(0)
            a.lastPopup().findViewById<TextView>(R.id.tvQueDing).performClick()
            val cheapIds = cheap.map { it.id.toString() }.toSet()
            // 12 cheap goods match the price filter, so page 1 shows 10 of them and replaces the
            // 15 listed before.
            idleUntil { goodsIds(list).size == 10 && cheapIds.containsAll(goodsIds(list)) }
            // The no-more flag left by the unfiltered paging must be cleared, since the filtered
            // list has a page 2.
            assertFalse(noMoreData(b.mySmartRefreshLayout))
            // load-more and refresh go on with the filter
            loadMore(b.mySmartRefreshLayout)
            // Page 2 of the filter adds the last 2 cheap goods, and no dear good comes back.
            idleUntil { goodsIds(list).toSet() == cheapIds }
            atRest(b.mySmartRefreshLayout)
            // A refresh reloads page 1 under the same filter, so the list goes back to 10 cheap
            // goods.
            b.mySmartRefreshLayout.autoRefresh()
            advance(1500)
            idleUntil { goodsIds(list).size == 10 }
            assertTrue(cheapIds.containsAll(goodsIds(list)))
        } finally {
            // The added goods are removed even if an assertion fails, so other tests see the
            // seeded goods of 100007.
            server.state.goods.removeAll(cheap + dear)
        }
    }

    @Test
    fun regionAndLabelFilters() {
        val a = openStore("100001")
        val b = a.mBinding
        clickAfterDebounce(b.llAllRegionalServices)
        // Row 1 of the region popup is area 101, which the tab then shows as 微信安卓.
        a.clickPopupRow(1)
        advance(600)
        // The region filter keeps game 1 and the types 1..2 of the default tab, narrowing by
        // areaId only.
        val region = onSale("100001") { it.gameId == 1 && it.areaId == 101 && it.goodsType in 1..2 }
        idleUntil { goodsIds(b.myRecyclerView).toSet() == region }
        assertEquals("微信安卓", b.tvAllRegionalServices.text.toString())

        // the label chip (段位) narrows the same list further
        idleUntil { b.myLabelRecyclerView.childCount > 0 }
        b.myLabelRecyclerView.getChildAt(0).findViewById<View>(R.id.tvName).performClick()
        val rank = "荣耀王者"
        // The row is found by the option's index in game 1's rank configuration, so the click
        // follows the seeded option order.
        a.clickPopupRow(server.state.game(1)!!.confs.first { it.enName == "rank" }.options.indexOf(rank))
        a.lastPopup().findViewById<TextView>(R.id.tvQueDing).performClick()
        // Both filters hold together: area 101, and a rank value that contains 荣耀王者.
        val ranked = onSale("100001") { g -> g.gameId == 1 && g.areaId == 101 && g.goodsType in 1..2 && g.confVals.any { it.enName == "rank" && rank in it.value } }
        idleUntil { goodsIds(b.myRecyclerView).toSet() == ranked }
        // The bold text on tvScreen is what the screen shows while this label filter is set.
        assertTrue(b.tvScreen.paint.isFakeBoldText)
    }

    @Test
    fun screenFilterKeepsItsChoiceOnRefresh() {
        MyApplication.getInstance()!!.initSDK()
        val a = openStore("100007")
        val b = a.mBinding
        // Store 100007's list starts on its rentals (type 3) of game 1.
        assertEquals(onSale("100007") { it.gameId == 1 && it.goodsType == 3 }, goodsIds(b.myRecyclerView).toSet())
        // rentals: "自动上号" only
        clickAfterDebounce(b.llScreen)
        // The popup's content is laid out after a delay, so tvZDSH is looked up until it exists.
        idleUntil { a.lastPopup().findViewById<View>(R.id.tvZDSH) != null }
        a.lastPopup().findViewById<View>(R.id.tvZDSH).performClick()
        a.lastPopup().findViewById<View>(R.id.tvCenter).performClick()
        // Auto-login rentals are those whose loginType is 3, 5, 6 or 50.
        val auto = onSale("100007") { it.gameId == 1 && it.goodsType == 3 && it.loginType in setOf(3, 5, 6, 50) }
        idleUntil { goodsIds(b.myRecyclerView).toSet() == auto }
        b.mySmartRefreshLayout.autoRefresh()
        advance(1500)
        idleFor(300)
        // After a refresh and time for it to land, the list must still be the filtered set and not
        // all rentals.
        assertEquals(auto, goodsIds(b.myRecyclerView).toSet())
    }

    @Test
    fun theOwnerEditsInsteadOfChatting() {
        // The owner of 100001 sees edit in place of chat, and edit opens PersonalDataActivity.
        signIn("13800000001")
        val a = openStore("100001")
        assertEquals(View.VISIBLE, a.mBinding.tvBianJi.visibility)
        assertEquals(View.GONE, a.mBinding.llChat.visibility)
        a.mBinding.tvBianJi.performClick()
        assertEquals(PersonalDataActivity::class.java.name, nextStarted(a)!!.component!!.className)
    }

    @Test
    fun storeSearchEndsOnTheLastPageAndShowsNone() {
        val from = host()
        SearchStoreActivity.startIntent(from)
        val a = startedBy(from) as SearchStoreActivity
        val adapter = a.mBinding.myRecyclerView.adapter as SearchStoreAdapter
        // With no keyword the search lists every store in server.state.
        a.mBinding.tvSouSuo.performClick()
        idleUntil { adapter.data.size == server.state.stores.size }
        // one page of 3 stores: no more pages, whatever the item count
        assertTrue(noMoreData(a.mBinding.mySmartRefreshLayout))
        a.mBinding.etInput.setText("没有这家店")
        a.mBinding.tvSouSuo.performClick()
        // A keyword without matches empties the adapter, and the empty view then shows 暂无店铺.
        idleUntil { adapter.data.isEmpty() }
        idleFor(100)
        assertTrue("暂无店铺" in texts(a.mBinding.myRecyclerView))
        // a later search of more than a page loads its page 2
        (1..12).forEach { server.state.stores.add(server.state.stores[0].copy(merId = "9${100 + it}", name = "新店$it")) }
        a.mBinding.etInput.setText("新店")
        a.mBinding.tvSouSuo.performClick()
        idleUntil { adapter.data.size == 10 }
        // Page 1 holds 10 of the 12 matches, so the flag stays clear, and page 2 brings the last
        // 2.
        assertFalse(noMoreData(a.mBinding.mySmartRefreshLayout))
        loadMore(a.mBinding.mySmartRefreshLayout)
        idleUntil { adapter.data.size == 12 }
    }

    @Test
    fun aStoreWithoutEvaluations() {
        val from = host()
        StoreProductEvaluationActivity.startIntent(from, "100002")
        val a = startedBy(from) as StoreProductEvaluationActivity
        // Store 100002 has no evaluations. The wait is on the view model's total of 0, because an
        // empty adapter alone can't tell a loaded empty list from one not yet loaded.
        idleUntil { a.mViewModel.postQryMerGoodsEvaluateRecordSuccess.value?.total == 0 }
        idleFor(100)
        assertTrue("暂无评价" in texts(a.mBinding.myRecyclerView))
        assertEquals("商品评价", a.mBinding.myTitleBar.tvTitle.text.toString())
    }
}
