/*
 * Opens each zone page through its `startIntent` from a bare host screen, waits for its lists to
 * load, and compares the goods shown with the on-sale goods that `onSale` picks from the server
 * state for the same rule. Taps on game rows, goods rows, tiles and shortcuts are checked through
 * the intent each one starts. Later tests add copies of seed goods before opening a page so that a
 * list runs past one page of 10. They then check that loading more adds each good once and that a
 * new filter or sort starts again at page 1. None of these tests signs in.
 */
package com.example.tanwanmaoproject.areas

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.NewPurchaseNoBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.screenshot
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.NewWebViewActivity
import com.example.tanwanmaoproject.ui.fragment.home.GameHomepageActivity
import com.example.tanwanmaoproject.ui.fragment.home.GoodsDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.home.HomeAllGamesActivity
import com.example.tanwanmaoproject.ui.fragment.home.HomeSearchPageActivity
import com.example.tanwanmaoproject.ui.fragment.home.PermanentCoverActivity
import com.example.tanwanmaoproject.ui.fragment.home.RentingAreaActivity
import com.example.tanwanmaoproject.ui.fragment.home.RestrictedSaleActivity
import com.example.tanwanmaoproject.ui.fragment.home.SpecialPriceSelfSamplingActivity
import com.example.tanwanmaoproject.ui.fragment.main.HireAllGamesActivity
import com.example.tanwanmaoproject.ui.fragment.main.HirePublishAccountActivity
import com.example.tanwanmaoproject.viewTree
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.qcloud.tuicore.util.SpConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The four zones from their startIntent, then the filter and paging rules they rest on. */
class ZonesTest : AreasTestBase() {

    /**
     * `autoLoadMore` asks the refresh layout for the next page. The longer settle gives the answer
     * time to arrive and be appended.
     */
    private fun loadMore(srl: SmartRefreshLayout) {
        srl.autoLoadMore()
        settle(1_000)
    }

    @Test
    fun browsePermanentCoverAccounts() {
        val a = open(PermanentCoverActivity::class.java) { PermanentCoverActivity.startIntent(it) }
        val b = a.mBinding
        // the goods of the first hot game and its labels are shown
        idleUntil { goodsOf(b.myRecyclerView).isNotEmpty() && (b.myLabelRecyclerView.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        settle()
        // the hot games, the first one chosen: its permanent-cover goods
        assertTrue(texts(b.myHomeMenuRecyclerView).containsAll(listOf("王者荣耀", "和平精英", "原神")))
        // The displayed order is not ascending, so the ids are sorted before comparing with
        // `onSale`.
        assertEquals(onSale { it.gameId == 1 && it.buyPerm == 1 }, goodsOf(b.myRecyclerView).sorted())
        assertTrue(texts(b.myLabelRecyclerView).contains("段位"))
        println("== PermanentCoverActivity ==\n" + viewTree(a.window.decorView))
        screenshot(a.window.decorView, "areas_permanent_cover")
        tapRow(b.myHomeMenuRecyclerView, 1)
        // Row 1 of the game menu is the second hot game, so the list switches to game 2's
        // permanent-cover goods.
        idleUntil { goodsOf(b.myRecyclerView) == onSale { it.gameId == 2 && it.buyPerm == 1 } }
        tapRow(b.myRecyclerView, 0)
        assertEquals(goodsOf(b.myRecyclerView)[0], assertStarted(a, GoodsDetailsActivity::class.java).getStringExtra("goodsId"))
        // shortcuts
        b.ivExample.performClick()
        // The example image opens the web view on `SpConstant.Account_Compensation_URL`.
        assertEquals(SpConstant.Account_Compensation_URL, assertStarted(a, NewWebViewActivity::class.java).getStringExtra("webUrl"))
        b.ivRecycle.performClick()
        // No user is signed in here, so the recycle shortcut leads to the login screen.
        assertStarted(a, LoginActivity::class.java)
        b.gameLab4.performClick()
        assertEquals("4", assertStarted(a, GameHomepageActivity::class.java).getStringExtra("gameId"))
        b.clEnd.performClick()
        assertEquals("4", assertStarted(a, HomeAllGamesActivity::class.java).getStringExtra("itemType"))
        b.clSearch.performClick()
        // The search opened from this zone carries `permCoverQry` "1".
        assertEquals("1", assertStarted(a, HomeSearchPageActivity::class.java).getStringExtra("permCoverQry"))
    }

    @Test
    fun rentAnAccount() {
        val a = open(RentingAreaActivity::class.java) { RentingAreaActivity.startIntent(it) }
        val b = a.mBinding
        idleUntil { goodsOf(b.myRecyclerView).isNotEmpty() }
        settle()
        // only games with accounts for rent; the first one's rentals
        assertEquals(listOf("王者荣耀", "和平精英"), texts(b.myHomeMenuRecyclerView))
        assertEquals(onSale { it.gameId == 1 && it.goodsType == 3 }, goodsOf(b.myRecyclerView).sorted())
        screenshot(a.window.decorView, "areas_renting")
        tapRow(b.myHomeMenuRecyclerView, 1)
        idleUntil { goodsOf(b.myRecyclerView).sorted() == onSale { it.gameId == 2 && it.goodsType == 3 } }
        tapRow(b.myRecyclerView, 1)
        // The tapped row's id, read back from the adapter, is the `goodsId` that the details
        // screen gets.
        assertEquals(goodsOf(b.myRecyclerView)[1], assertStarted(a, GoodsDetailsActivity::class.java).getStringExtra("goodsId"))
        b.ivPurchase.performClick()
        assertStarted(a, PermanentCoverActivity::class.java)
        b.ivMix.performClick()
        assertStarted(a, SpecialPriceSelfSamplingActivity::class.java)
        b.clEnd.performClick()
        assertEquals("1", assertStarted(a, HireAllGamesActivity::class.java).getStringExtra("itemType"))
    }

    @Test
    fun browseSpecialPriceAccounts() {
        val a = open(SpecialPriceSelfSamplingActivity::class.java) { SpecialPriceSelfSamplingActivity.startIntent(it) }
        val b = a.mBinding
        idleUntil { goodsOf(b.myRecyclerView).isNotEmpty() }
        settle()
        // games with composite goods; the first one's composite goods
        assertEquals(listOf("王者荣耀", "和平精英", "原神"), texts(b.myHomeMenuRecyclerView))
        // Composite goods are those with `goodsType` 4 to 10, and they are compared in the order
        // shown.
        assertEquals(onSale { it.gameId == 1 && it.goodsType in 4..10 }, goodsOf(b.myRecyclerView))
        screenshot(a.window.decorView, "areas_special_price")
        tapRow(b.myHomeMenuRecyclerView, 2)
        idleUntil { goodsOf(b.myRecyclerView) == onSale { it.gameId == 3 && it.goodsType in 4..10 } }
        // price range 300-500 leaves nothing: the empty view shows
        b.llPrice.performClick()
        settle()
        // The price popup needs both the range and 确定 before it filters. The list then empties,
        // and its empty view shows 暂无数据.
        tap(popup(a), "300-500")
        tap(popup(a), "确定")
        idleUntil { goodsOf(b.myRecyclerView).isEmpty() }
        assertTrue(texts(b.myRecyclerView).contains("暂无数据"))
        b.ivRent.performClick()
        assertStarted(a, RentingAreaActivity::class.java)
    }

    @Test
    fun browseRestrictedSaleAccounts() {
        val a = open(RestrictedSaleActivity::class.java) { RestrictedSaleActivity.startIntent(it) }
        val b = a.mBinding
        // only games with restricted-sale accounts (the hot games stand in until they arrive); their goods
        idleUntil { goodsOf(b.myRecyclerView).isNotEmpty() && texts(b.myHomeMenuRecyclerView) == listOf("王者荣耀") }
        settle()
        assertEquals(onSale { it.gameId == 1 && it.restSale == 1 }, goodsOf(b.myRecyclerView))
        screenshot(a.window.decorView, "areas_restricted_sale")
        tapRow(b.myRecyclerView, 0)
        // The first restricted-sale row of game 1 is seed goods 20003.
        assertEquals("20003", assertStarted(a, GoodsDetailsActivity::class.java).getStringExtra("goodsId"))
        b.clEnd.performClick()
        assertEquals("3", assertStarted(a, HomeAllGamesActivity::class.java).getStringExtra("itemType"))
    }

    @Test
    fun aGameTileOpensItsGamesPage() {
        // There are nine tiles, each checked on three zones, which makes 27 clicks. Each click's
        // intent is consumed by `assertStarted` before the next one.
        val tiles = listOf(R.id.gameLab1, R.id.gameLab2, R.id.gameLab3, R.id.gameLab4, R.id.gameLab5, R.id.gameLab6, R.id.gameLab7, R.id.gameLab8, R.id.gameLab9)
        val zones = listOf(
            open(PermanentCoverActivity::class.java) { PermanentCoverActivity.startIntent(it) },
            open(RentingAreaActivity::class.java) { RentingAreaActivity.startIntent(it) },
            open(SpecialPriceSelfSamplingActivity::class.java) { SpecialPriceSelfSamplingActivity.startIntent(it) },
        )
        // every tile names the game the server holds under the id it opens
        for (a in zones) for (id in tiles) {
            val tile = a.view<TextView>(id)
            tile.performClick()
            val gameId = assertStarted(a, GameHomepageActivity::class.java).getStringExtra("gameId")!!
            // The tile text must equal the name the server holds for the id the tile sends. A tile
            // whose id has no game compares null and fails.
            assertEquals(server.state.game(gameId.toInt())?.name, tile.text.toString())
        }
        // a tile's game page shows that game
        zones[2].view<TextView>(R.id.gameLab2).performClick()
        val game = start(GameHomepageActivity::class.java, assertStarted(zones[2], GameHomepageActivity::class.java))
        idleUntil { game.mBinding.tvGameName.text.isNotEmpty() }
        assertEquals("崩坏：星穹铁道", game.mBinding.tvGameName.text.toString())
    }

    @Test
    fun rentOutOffersAGameWithNoRentalsYet() {
        // Type "2" opens the game picker in the mode used when renting out an account.
        val a = open(HireAllGamesActivity::class.java) { HireAllGamesActivity.startIntent(it, "2") } // as 出租 does
        val list = a.mBinding.myRecyclerView
        @Suppress("UNCHECKED_CAST")
        fun groups() = (list.adapter as BaseQuickAdapter<NewPurchaseNoBean, *>).data
        // 金铲铲之战 has no rentals on sale, and the picker offers it under J
        assertTrue(onSale { it.gameId == 5 && it.goodsType == 3 }.isEmpty())
        // The groups are keyed by their letter `ziMu`, and each one holds the game records listed
        // under it.
        idleUntil { groups().any { g -> g.ziMu == "J" && g.record.any { it?.gameName == "金铲铲之战" } } }
        // `tap` only searches views that are laid out, so the J group is scrolled into view first.
        list.scrollToPosition(groups().indexOfFirst { it.ziMu == "J" })
        tap(list, "金铲铲之战")
        // The publish screen gets the picked game as a `QryHotGameBean` under "gameBean".
        val bean = assertStarted(a, HirePublishAccountActivity::class.java).getSerializableExtra("gameBean") as QryHotGameBean
        assertEquals("5", bean.gameId)
    }

    @Test
    fun permanentCoverPagesAndFilters() {
        // 14 permanent-cover goods of game 1: the two of the seed and 12 copies, half of them in QQ安卓 (102)
        for (n in 1..12) copyGoods(20016, 30000L + n) { if (n % 2 == 0) areaId = 102 }
        val a = open(PermanentCoverActivity::class.java) { PermanentCoverActivity.startIntent(it) }
        val b = a.mBinding
        val all = onSale { it.gameId == 1 && it.buyPerm == 1 }
        // The first page holds 10 of the 14 goods.
        idleUntil { goodsOf(b.myRecyclerView).size == 10 }
        // the next page is added once (both observers of the answer used to add it)
        loadMore(b.mySmartRefreshLayout)
        idleUntil { goodsOf(b.myRecyclerView).size >= 14 }
        settle()
        // The comparison is with the exact sorted list, so a page appended twice would make the
        // list longer than `all` and fail.
        assertEquals(all, goodsOf(b.myRecyclerView).sorted())
        // a chip after paging starts again at page 1: 段位 最强王者 are the 12 copies and 20016
        tap(b.myLabelRecyclerView, "段位")
        tap(popup(a), "最强王者")
        tap(popup(a), "确定")
        idleUntil { goodsOf(b.myRecyclerView).size == 10 }
        // 20001 doesn't match 最强王者, so it is not among the 13 matches.
        assertTrue(goodsOf(b.myRecyclerView).none { it == "20001" })
        // region QQ安卓 (the chip holds): the six copies in 102
        filterTab(b.llAllRegionalServices)
        tap(popup(a), "QQ安卓")
        // The chip still applies here, and together with area 102 it leaves the six even copies,
        // which fit on one page.
        idleUntil { goodsOf(b.myRecyclerView).size == 6 }
        assertEquals(onSale { it.gameId == 1 && it.buyPerm == 1 && it.areaId == 102 }, goodsOf(b.myRecyclerView).sorted())
        assertEquals("QQ安卓", b.tvAllRegionalServices.text.toString())
    }

    @Test
    fun rentalsPageOnceAndSortByPrice() {
        // Copies 31001 to 31011 are priced 11.00 to 21.00, so with the two seed rentals game 1 has
        // 13.
        for (n in 1..11) copyGoods(20018, 31000L + n) { price = "${10 + n}.00" }
        val a = open(RentingAreaActivity::class.java) { RentingAreaActivity.startIntent(it) }
        val b = a.mBinding
        idleUntil { goodsOf(b.myRecyclerView).size == 10 }
        loadMore(b.mySmartRefreshLayout)
        idleUntil { goodsOf(b.myRecyclerView).size >= 13 }
        settle()
        // After loading more, every rental appears exactly once.
        assertEquals(onSale { it.gameId == 1 && it.goodsType == 3 }, goodsOf(b.myRecyclerView).sorted())
        // price high to low restarts the list
        filterTab(b.llPrice)
        tap(popup(a), "由高到低")
        idleUntil { goodsOf(b.myRecyclerView).size == 10 }
        val prices = goodsOf(b.myRecyclerView).map { server.state.goods(it)!!.price.toDouble() }
        assertEquals(prices.sortedDescending(), prices)
        // The dearest copy, n = 11 at 21.00, heads the list sorted high to low.
        assertEquals("21.00", server.state.goods(goodsOf(b.myRecyclerView)[0])!!.price)
    }

    @Test
    fun specialPricePagesByPageCountAndPriceRestarts() {
        // Copies 32001 to 32012 are priced 100.00 to 1200.00, so with seed 20022 the list holds 13
        // goods.
        for (n in 1..12) copyGoods(20022, 32000L + n) { price = "${100 * n}.00" }
        val a = open(SpecialPriceSelfSamplingActivity::class.java) { SpecialPriceSelfSamplingActivity.startIntent(it) }
        val b = a.mBinding
        idleUntil { goodsOf(b.myRecyclerView).size == 10 }
        loadMore(b.mySmartRefreshLayout)
        // The check is `==` here, so it fails if the second page was appended twice.
        idleUntil { goodsOf(b.myRecyclerView).size == 13 }
        // a price range after paging starts again at page 1: 300-500 are the copies at 300, 400 and 500
        b.llPrice.performClick()
        settle()
        tap(popup(a), "300-500")
        tap(popup(a), "确定")
        // Only the copies at 300, 400 and 500 fall in the range, so a page-1 restart shows exactly
        // three goods.
        idleUntil { goodsOf(b.myRecyclerView).size == 3 }
        assertEquals(listOf("32003", "32004", "32005"), goodsOf(b.myRecyclerView).sorted())
    }
}
