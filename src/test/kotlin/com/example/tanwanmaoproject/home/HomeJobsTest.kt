/*
 * Exercises the home tab and the screens reached from it: feed, filters, shortcuts, search, game
 * homepage, the all-games index and the game-index tab. Each test builds the main screen and its
 * home fragment with home(), then taps views. It checks either the goods ids a list shows against
 * server.state (goodsOf, onSale) or the intent started next (assertStarted, startedBy,
 * startedController). Lists load asynchronously, so every filter follows one order: filterTab, tap
 * rows of the popup by their text, then idleUntil the list holds the expected ids.
 */
package com.example.tanwanmaoproject.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.tanwanmaoproject.bean.MessageStatusBean
import com.example.tanwanmaoproject.bean.NewPurchaseNoBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.screenshot
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.NewWebViewActivity
import com.example.tanwanmaoproject.ui.WebViewActivity
import com.example.tanwanmaoproject.ui.fragment.NewPurchaseNoFragment
import com.example.tanwanmaoproject.ui.fragment.home.GameHomepageActivity
import com.example.tanwanmaoproject.ui.fragment.home.GoodsDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.home.HomeAllGamesActivity
import com.example.tanwanmaoproject.ui.fragment.home.HomeSearchPageActivity
import com.example.tanwanmaoproject.ui.fragment.home.HomeSearchResultsPageActivity
import com.example.tanwanmaoproject.ui.fragment.home.PermanentCoverActivity
import com.example.tanwanmaoproject.ui.fragment.home.RentingAreaActivity
import com.example.tanwanmaoproject.ui.fragment.home.SearchStoreActivity
import com.example.tanwanmaoproject.ui.fragment.home.SpecialPriceSelfSamplingActivity
import com.example.tanwanmaoproject.ui.fragment.my.OnlineServiceActivity
import com.example.tanwanmaoproject.viewTree
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** One test per job of the home area, each from its entry point with the server stand-in up. */
class HomeJobsTest : HomeTestBase() {

    @Test
    fun browseTheHomeFeed() {
        // main is the hosting screen that starts other activities; home is its home-tab fragment.
        val (main, home) = home()
        val b = home.mBinding
        // hot games (and the "all games" tile), categories of the first game, the broadcast and the banner
        val shown = texts(b.root)
        assertTrue(shown.toString(), shown.containsAll(listOf("王者荣耀", "和平精英", "原神", "全部游戏", "成品号", "租号", "综合商品")))
        // Three hot games plus the all-games tile make 4 items.
        assertEquals(4, b.myGameMenuRecyclerView.adapter!!.itemCount)
        assertEquals(3, b.myBanner.realCount)
        assertTrue(b.myGuangBoView.childCount > 0)
        // the goods of the first hot game, category 成品号
        assertEquals(onSale { it.gameId == 1 && it.goodsType in 1..2 }, goodsOf(b.myHomeRecyclerView).sorted())
        // Collapses the app bar without animation; settle lets layout finish before the tree is
        // printed and the screenshot is taken.
        b.appBarLayout.setExpanded(false, false)
        settle()
        println("== home ==\n" + viewTree(main.window.decorView))
        screenshot(main.window.decorView, "home_feed")
        // The first card shows the title of its own goods.
        assertTrue(texts(b.myHomeRecyclerView).contains(server.state.goods(goodsOf(b.myHomeRecyclerView)[0])!!.title))

        // a goods card opens its details
        tapRow(b.myHomeRecyclerView, 0)
        // The goodsId extra must be the id of the tapped row.
        assertEquals(goodsOf(b.myHomeRecyclerView)[0], assertStarted(main, GoodsDetailsActivity::class.java).getStringExtra("goodsId"))

        // signing in (MessageStatusBean 102) reloads the list: goods published meanwhile show
        copyGoods(20002, 29001)
        EventBus.getDefault().post(MessageStatusBean(102))
        idleUntil { "29001" in goodsOf(b.myHomeRecyclerView) }
    }

    @Test
    fun filterTheHomeListings() {
        val (main, home) = home()
        val b = home.mBinding
        val list = b.myHomeRecyclerView
        // the list scrolled up to the filter row (the popups drop down under it)
        b.appBarLayout.setExpanded(false, false)
        settle()
        // region
        filterTab(b.llAllRegionalServices)
        tap(popup(main), "QQ安卓")
        // In that region only goods 20002 remains.
        idleUntil { goodsOf(list) == listOf("20002") }
        assertEquals("QQ安卓", b.tvAllRegionalServices.text.toString())
        filterTab(b.llAllRegionalServices)
        tap(popup(main), "全部区服")
        // Choosing all regions clears the filter and brings back the list's 4 goods.
        idleUntil { goodsOf(list).size == 4 }
        // sort: newest first
        filterTab(b.llComprehensiveSorting)
        tap(popup(main), "最新发布")
        // The expected order is built from the server: the ids now shown, newest createTime first.
        val newest = server.state.goods.filter { it.id.toString() in goodsOf(list) }.sortedByDescending { it.createTime }.map { it.id.toString() }
        idleUntil { goodsOf(list) == newest }
        // "screen": the game's conditions (段位)
        filterTab(b.llScreen)
        // The conditions popup waits for the game's conditions, so the test waits until popup()
        // stops throwing.
        idleUntil { runCatching { popup(main) }.isSuccess }
        tap(popup(main), "荣耀王者")
        tap(popup(main), "确认")
        // Of the listed goods, only 20001 has that rank.
        idleUntil { goodsOf(list) == listOf("20001") }
        // An active screen filter shows its tab text in bold.
        assertTrue(b.tvScreen.paint.isFakeBoldText)
        // price: under 300 leaves nothing of those, and the empty view shows
        filterTab(b.llPrice)
        tap(popup(main), "300以下")
        tap(popup(main), "确定")
        idleUntil { goodsOf(list).isEmpty() }
        // With no goods, the list shows its empty view text.
        assertTrue(texts(list).contains("暂无数据"))
    }

    @Test
    fun homeShortcuts() {
        // Set before home() builds the page, so the banner uses jumpType "2" from its first bind.
        server.state.banners.filter { it.place == "0" }.forEach { it.jumpType = "2" }
        val (main, home) = home()
        val b = home.mBinding
        b.llKeFu.performClick()
        assertStarted(main, OnlineServiceActivity::class.java)
        b.llAnQuan.performClick()
        // While signed out, the safety entry opens login instead of its page.
        assertStarted(main, LoginActivity::class.java)
        signIn("13900004001")
        b.llAnQuan.performClick()
        // The same tap, once signed in, opens the safety web page.
        assertEquals(SpConstant.Signed_Safety_URL, assertStarted(main, NewWebViewActivity::class.java).getStringExtra("webUrl"))
        b.llTouSu.performClick()
        assertEquals(SpConstant.Signed_complain_URL, assertStarted(main, WebViewActivity::class.java).getStringExtra("webUrl"))
        b.clAccountRecycling.performClick()
        assertEquals(SpConstant.Account_Recovery_URL, assertStarted(main, NewWebViewActivity::class.java).getStringExtra("webUrl"))
        b.clPermanentCoverage.performClick()
        assertStarted(main, PermanentCoverActivity::class.java)
        b.clRentingAccountPlay.performClick()
        assertStarted(main, RentingAreaActivity::class.java)
        b.llGame4.performClick()
        assertStarted(main, SpecialPriceSelfSamplingActivity::class.java)
        b.clEnd.performClick()
        // The all-games tile passes itemType "1".
        assertEquals("1", assertStarted(main, HomeAllGamesActivity::class.java).getStringExtra("itemType"))
        // a banner of jumpType "2" switches the main screen to its second tab
        val pager = b.myBanner.viewPager2
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView.performClick()
        settle()
        assertTrue(main.supportFragmentManager.findFragmentByTag("tab1")!!.isVisible)
        // The home fragment is hidden, not merely covered.
        assertFalse(home.isVisible)
    }

    @Test
    fun searchGoods() {
        val (main, home) = home()
        home.mBinding.ivSearch.performClick()
        // The controller is kept so the search page's lifecycle can be driven by pause and resume
        // later.
        val searchCtl = startedController(main)
        val search = searchCtl.get() as HomeSearchPageActivity
        val sb = search.mBinding
        // The input hint shows the first hot game.
        assertEquals("王者荣耀", sb.etInput.hint.toString())
        // hot words come from the server
        idleUntil { texts(sb.flexTagTopSearch).containsAll(server.state.hotWords) }
        sb.llShop.performClick()
        assertStarted(search, SearchStoreActivity::class.java)
        // a search opens the results: goods of that game, 成品号 tab
        sb.etInput.setText("王者荣耀")
        sb.tvSouSUo.performClick()
        val results = startedController(search).get() as HomeSearchResultsPageActivity
        val rb = results.mBinding
        idleUntil { goodsOf(rb.myHomeRecyclerView).isNotEmpty() }
        // Results open on the 成品号 tab, goodsType 1 and 2.
        assertEquals(onSale { it.gameId == 1 && it.goodsType in 1..2 }, goodsOf(rb.myHomeRecyclerView).sorted())
        assertEquals(View.VISIBLE, rb.llAllRegionalServices.visibility)
        screenshot(results.window.decorView, "home_search_results")
        rb.tvZH.performClick()
        // tvZH switches to comprehensive goods, goodsType 3.
        idleUntil { goodsOf(rb.myHomeRecyclerView).sorted() == onSale { it.gameId == 1 && it.goodsType == 3 } }
        filterTab(rb.llAllRegionalServices)
        tap(popup(results), "QQ安卓")
        idleUntil { goodsOf(rb.myHomeRecyclerView) == listOf("20019") }
        // back on the search page the word is in the history; a history word searches again; delete clears it
        searchCtl.pause().resume()
        assertEquals(View.VISIBLE, sb.clHistoricalSearch.visibility)
        tap(sb.flexTagsHistoricalSearch, "王者荣耀")
        assertEquals("王者荣耀", assertStarted(search, HomeSearchResultsPageActivity::class.java).getStringExtra("stKey"))
        // Delete hides the history at once.
        sb.ivDelete.performClick()
        assertEquals(View.GONE, sb.clHistoricalSearch.visibility)
        searchCtl.pause().resume()
        // After another resume the history is still hidden, so the deletion was stored and not
        // only hidden.
        assertEquals(View.GONE, sb.clHistoricalSearch.visibility)
        // The stored JSON now holds an empty list.
        assertTrue(MySPUtils.getInstance().getString("homeSearchResultsPageBean").contains("[]"))
    }

    @Test
    fun gameHomepage() {
        val (main, home) = home()
        // The first game menu row opens that game's homepage.
        tapRow(home.mBinding.myGameMenuRecyclerView, 0)
        val game = startedBy(main) as GameHomepageActivity
        val gb = game.mBinding
        // Waits for both the goods and the game name, which load separately.
        idleUntil { goodsOf(gb.myGoodsRecyclerView).isNotEmpty() && gb.tvGameName.text.isNotEmpty() }
        assertEquals("王者荣耀", gb.tvGameName.text.toString())
        assertTrue(gb.tvGameDes.text.toString().contains("万件商品"))
        assertTrue(texts(gb.root).containsAll(listOf("成品号", "租号", "综合商品", "段位")))
        assertEquals(onSale { it.gameId == 1 && it.goodsType in 1..2 }, goodsOf(gb.myGoodsRecyclerView).sorted())
        screenshot(game.window.decorView, "home_game_homepage")
        // type tab 租号, then the 段位 chip
        tap(gb.myGameMenuRecyclerView, "租号")
        // The 租号 tab of this game holds goods 20018 and 20019.
        idleUntil { goodsOf(gb.myGoodsRecyclerView).sorted() == listOf("20018", "20019") }
        tap(gb.myLabelRecyclerView, "段位")
        tap(popup(game), "荣耀王者")
        tap(popup(game), "确定")
        // The rank chip narrows that tab to 20018.
        idleUntil { goodsOf(gb.myGoodsRecyclerView) == listOf("20018") }
    }

    @Test
    fun allGamesByLetter() {
        val (main, home) = home()
        home.mBinding.clEnd.performClick()
        val all = startedBy(main) as HomeAllGamesActivity
        @Suppress("UNCHECKED_CAST")
        val groups = (all.mBinding.myRecyclerView.adapter as BaseQuickAdapter<NewPurchaseNoBean, *>).data
        // Group 0 holds the hot games; the wait lasts until it and at least one letter group are
        // filled.
        idleUntil { groups.size > 1 && groups[0].record.isNotEmpty() }
        // Skips the hot group and empty letter groups, mapping each letter to its game names in
        // shown order.
        val byLetter = groups.drop(1).filter { it.record.isNotEmpty() }.associate { g -> g.ziMu to g.record.map { it!!.gameName } }
        // Order within each letter is part of the check.
        assertEquals(mapOf("A" to listOf("暗区突围"), "B" to listOf("碧蓝航线", "崩坏：星穹铁道"), "D" to listOf("第五人格", "蛋仔派对"),
            "H" to listOf("和平精英", "火影忍者"), "J" to listOf("金铲铲之战", "绝区零"), "M" to listOf("命运-冠位指定", "明日方舟", "鸣潮"),
            "Q" to listOf("QQ飞车"), "S" to listOf("使命召唤手游"), "W" to listOf("王者荣耀", "蔚蓝档案"),
            "Y" to listOf("原神", "英雄联盟手游", "永劫无间", "阴阳师")), byLetter)
        screenshot(all.window.decorView, "home_all_games")
        // itemType "1" opens the game's homepage
        tap(all.mBinding.myRecyclerView, "原神")
        // Tapping a game in itemType "1" opens its homepage with its game id, 3.
        assertEquals("3", assertStarted(all, GameHomepageActivity::class.java).getStringExtra("gameId"))
        // itemType "3" searches that game's goods
        HomeAllGamesActivity.startIntent(all, "3")
        val search = startedBy(all) as HomeAllGamesActivity
        idleUntil { texts(search.mBinding.myRecyclerView).contains("原神") }
        tap(search.mBinding.myRecyclerView, "原神")
        val intent = assertStarted(search, HomeSearchResultsPageActivity::class.java)
        // In this mode the tap passes the whole game bean to the results page.
        assertEquals("原神", (intent.getSerializableExtra("bean") as QryHotGameBean).gameName)
    }

    @Test
    fun gameIndexTab() {
        val (main, _) = home()
        // tvTabBuy switches to the fragment tagged tab1.
        main.mBinding.tvTabBuy.performClick()
        settle()
        val tab = main.supportFragmentManager.findFragmentByTag("tab1") as NewPurchaseNoFragment
        @Suppress("UNCHECKED_CAST")
        val groups = (tab.mBinding.myRecyclerView.adapter as BaseQuickAdapter<NewPurchaseNoBean, *>).data
        idleUntil { groups.size > 1 }
        // The first group lists the hot games in their server order.
        assertEquals(listOf("王者荣耀", "和平精英", "原神"), groups[0].record.map { it!!.gameName })
        assertEquals(listOf("和平精英", "火影忍者"), groups.first { it.ziMu == "H" }.record.map { it!!.gameName })
        screenshot(main.window.decorView, "home_game_index_tab")
        tap(tab.mBinding.myRecyclerView, "和平精英")
        assertEquals("2", assertStarted(main, GameHomepageActivity::class.java).getStringExtra("gameId"))
        tab.mBinding.tvSouSuo.performClick()
        // The search button passes the first hot game as its bean.
        val bean = assertStarted(main, HomeSearchPageActivity::class.java).getSerializableExtra("qryHotGameBean") as QryHotGameBean
        assertEquals("王者荣耀", bean.gameName)
    }
}
