/*
 * Checks the rules the home jobs depend on: page size and appending, filters and tabs that restart
 * at page one while keeping other filters, the search history kept in MySPUtils, letter grouping
 * of games, the case of no hot game, and a server error. Most tests first add copies of a seeded
 * goods with copyGoods, so one game has more than one page. They then load page 2 with
 * autoLoadMore and check that a filter replaces the list rather than appending to it. Counts
 * follow from pages of 10: for example, one seed plus 11 copies gives 12 matches, so page 1 shows
 * 10 and page 2 adds 2.
 */
package com.example.tanwanmaoproject.home

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.tanwanmaoproject.adapter.NewHomeMenuTitleAdapter
import com.example.tanwanmaoproject.base.MyApplication
import com.example.tanwanmaoproject.bean.HomeSearchResultsPageBean
import com.example.tanwanmaoproject.bean.NewPurchaseNoBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.server.GameData
import com.example.tanwanmaoproject.ui.MainActivity
import com.example.tanwanmaoproject.ui.fragment.NewHomeFragment
import com.example.tanwanmaoproject.ui.fragment.NewPurchaseNoFragment
import com.example.tanwanmaoproject.ui.fragment.home.GameHomepageActivity
import com.example.tanwanmaoproject.ui.fragment.home.HomeAllGamesActivity
import com.example.tanwanmaoproject.ui.fragment.home.HomeSearchPageActivity
import com.example.tanwanmaoproject.ui.fragment.home.HomeSearchResultsPageActivity
import com.example.tanwanmaoproject.utils.PreferencesUtil
import com.google.gson.Gson
import com.tencent.qcloud.tuicore.util.MySPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The rules the home jobs rest on: paging and filter state, search history, A-Z grouping, errors. */
class HomeRulesTest : HomeTestBase() {

    /**
     * A plain activity to call the startIntent methods from.
     */
    private fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Reads the first value of the goods' config whose enName is "rank"; first() throws if there
     * is none.
     */
    private fun rank(id: String): String = server.state.goods(id)!!.confVals.first { it.enName == "rank" }.value[0]

    @Test
    fun homePagesAppendAndAFilterStartsAgainAtPageOne() {
        (1..11).forEach { copyGoods(20003, 29000L + it) }
        val (_, home) = home()
        val b = home.mBinding
        val list = b.myHomeRecyclerView
        assertEquals(10, goodsOf(list).size)
        b.mySmartRefreshLayout.autoLoadMore()
        // Page 2 adds 5 for a total of 15, and distinct confirms that no row appears twice.
        idleUntil { goodsOf(list).size == 15 }
        assertEquals(15, goodsOf(list).distinct().size)
        // a price range queries page 1 again: it replaces the list
        b.appBarLayout.setExpanded(false, false)
        settle()
        filterTab(b.llPrice)
        tap(popup(home.requireActivity()), "300以下")
        tap(popup(home.requireActivity()), "确定")
        // Waiting for exactly 10 goods, all at most 300, shows that page 1 replaced the 15 rows
        // instead of being appended.
        idleUntil { goodsOf(list).size == 10 && goodsOf(list).all { server.state.goods(it)!!.price.toDouble() <= 300 } }
        // Re-checks after settling, so a late page cannot have appended rows.
        settle()
        assertEquals(10, goodsOf(list).size)
    }

    @Test
    fun searchResultsKeepTheScreenFilterAndATabStartsAgainAtPageOne() {
        (1..11).forEach { copyGoods(20001, 29100L + it) }
        val from = host()
        HomeSearchResultsPageActivity.startIntent(from, "0", "2", "王者荣耀")
        val results = startedBy(from) as HomeSearchResultsPageActivity
        val b = results.mBinding
        val list = b.myHomeRecyclerView
        idleUntil { goodsOf(list).size == 10 }
        // from page 2 the screen filter starts again at page 1
        b.mySmartRefreshLayout.autoLoadMore()
        // More than 10 means page 2 has arrived before the filter is applied.
        idleUntil { goodsOf(list).size > 10 }
        filterTab(b.llScreen)
        idleUntil { runCatching { popup(results) }.isSuccess }
        tap(popup(results), "荣耀王者")
        tap(popup(results), "确认")
        // Page 1 of the filtered query holds 10 of the 12 matches.
        idleUntil { goodsOf(list).size == 10 && goodsOf(list).all { rank(it) == "荣耀王者" } }
        // the next page is still filtered
        b.mySmartRefreshLayout.autoLoadMore()
        // Page 2 adds the last 2, still filtered.
        idleUntil { goodsOf(list).size == 12 }
        assertTrue(goodsOf(list).all { rank(it) == "荣耀王者" })
        // another tab starts at page 1 (its first page replaces the list)
        b.tvZH.performClick()
        // The tab's first page holds only its two goods, with none of the earlier rows left.
        idleUntil { goodsOf(list).sorted() == listOf("20018", "20019") }
    }

    @Test
    fun gamePageChipAndPriceStartAgainAtPageOne() {
        (1..11).forEach { copyGoods(20001, 29200L + it) }
        val from = host()
        GameHomepageActivity.startIntent(from, "1")
        val game = startedBy(from) as GameHomepageActivity
        val b = game.mBinding
        val list = b.myGoodsRecyclerView
        idleUntil { goodsOf(list).size == 10 }
        b.mySmartRefreshLayout.autoLoadMore()
        // The copies of 20001 plus the game's other 成品号 goods fill 15 rows.
        idleUntil { goodsOf(list).size == 15 }
        tap(b.myLabelRecyclerView, "段位")
        tap(popup(game), "荣耀王者")
        tap(popup(game), "确定")
        // The chip restarts at page 1 with 10 of the 12 matches.
        idleUntil { goodsOf(list).size == 10 && goodsOf(list).all { rank(it) == "荣耀王者" } }
        b.mySmartRefreshLayout.autoLoadMore()
        idleUntil { goodsOf(list).size == 12 }
        filterTab(b.llPrice)
        tap(popup(game), "300以下")
        tap(popup(game), "确定")
        // 20001 and its copies cost 2888.00, so under 300 with the chip still applied leaves
        // nothing.
        idleUntil { goodsOf(list).isEmpty() }
    }

    @Test
    fun gamePageComesBackAtPageOneAndItsScreenFilterKeepsThePrice() {
        (1..11).forEach { copyGoods(20003, 29300L + it) }
        copyGoods(20003, 29399L) { price = "1000.00" }
        val from = host()
        GameHomepageActivity.startIntent(from, "1")
        val ctl = startedController(from)
        val game = ctl.get() as GameHomepageActivity
        val b = game.mBinding
        val list = b.myGoodsRecyclerView
        idleUntil { goodsOf(list).size == 10 }
        b.mySmartRefreshLayout.autoLoadMore()
        idleUntil { goodsOf(list).size > 10 }
        // back from a goods: page 1 again, no row twice
        ctl.pause().resume()
        idleUntil { goodsOf(list).size == 10 }
        settle()
        assertEquals(10, goodsOf(list).distinct().size)
        // a price range, page 2, then the screen filter: page 1 of the goods within both
        filterTab(b.llPrice)
        tap(popup(game), "300以下")
        tap(popup(game), "确定")
        idleUntil { goodsOf(list).size == 10 && goodsOf(list).all { server.state.goods(it)!!.price.toDouble() <= 300 } }
        b.mySmartRefreshLayout.autoLoadMore()
        idleUntil { goodsOf(list).size > 10 }
        filterTab(b.llScreen)
        idleUntil { runCatching { popup(game) }.isSuccess }
        tap(popup(game), "V3")
        tap(popup(game), "确认")
        // 20003 and its 11 copies make 12 ids. 29399 is left out because the price range still
        // applies alongside the screen filter.
        val matches = (listOf(20003L) + (29301L..29311L)).map { it.toString() }
        idleUntil { goodsOf(list).size == 10 && goodsOf(list).all { it in matches } }
        b.mySmartRefreshLayout.autoLoadMore()
        idleUntil { goodsOf(list).size == 12 }
        // Both pages together hold exactly those 12.
        assertEquals(matches.sorted(), goodsOf(list).sorted())
    }

    @Test
    fun searchHistoryKeepsTheTenNewestOnceEach() {
        val old = (1..10).map { "词$it" }
        // Seeds a full history of 10 words as JSON under the key the app reads.
        MySPUtils.getInstance().put("homeSearchResultsPageBean", Gson().toJson(HomeSearchResultsPageBean(old.toMutableList())))
        val from = host()
        // Starting results with the existing word 词5 moves it to the front, giving 词5, 词1 to 词4,
        // then 词6 to 词10.
        HomeSearchResultsPageActivity.startIntent(from, stKey = "词5")
        startedBy(from)
        // The new word goes in front, making 11, and the oldest, 词10, is dropped.
        HomeSearchResultsPageActivity.startIntent(from, stKey = "原神")
        startedBy(from)
        val kept = Gson().fromJson(MySPUtils.getInstance().getString("homeSearchResultsPageBean"), HomeSearchResultsPageBean::class.java).myDataList
        assertEquals(listOf("原神", "词5", "词1", "词2", "词3", "词4", "词6", "词7", "词8", "词9"), kept)
        HomeSearchPageActivity.startIntent(from, "0", "", QryHotGameBean("1", "王者荣耀"))
        val search = startedBy(from) as HomeSearchPageActivity
        // The search page shows the history tags in their stored order.
        assertEquals(kept, texts(search.mBinding.flexTagsHistoricalSearch))
    }

    @Test
    fun lettersComeFromThePinyinOfTheGames() {
        val confs = server.state.game(1)!!.confs
        // Two extra games whose server letters are X and C, sharing the conditions of game 1.
        server.state.games += GameData(id = 97, name = "星穹铁道", letter = "X", sort = 7, confs = confs)
        server.state.games += GameData(id = 98, name = "CF手游", letter = "C", sort = 8, confs = confs)
        // the game index tab groups by the letter the server gives
        val (main, _) = home()
        main.mBinding.tvTabBuy.performClick()
        settle()
        val tab = main.supportFragmentManager.findFragmentByTag("tab1") as NewPurchaseNoFragment
        idleUntil { groups(tab.mBinding.myRecyclerView).size > 1 }
        // The game-index tab uses the letter the server gives.
        assertEquals(listOf("CF手游"), games(tab.mBinding.myRecyclerView, "C"))
        assertEquals(listOf("星穹铁道"), games(tab.mBinding.myRecyclerView, "X"))
        // all games group by the first letter of the name's pinyin
        HomeAllGamesActivity.startIntent(main, "2")
        val all = startedBy(main) as HomeAllGamesActivity
        idleUntil { groups(all.mBinding.myRecyclerView).size > 1 }
        assertEquals(listOf("CF手游"), games(all.mBinding.myRecyclerView, "C"))
        assertEquals(listOf("星穹铁道"), games(all.mBinding.myRecyclerView, "X"))
        assertEquals(listOf("和平精英", "火影忍者"), games(all.mBinding.myRecyclerView, "H"))
    }

    @Suppress("UNCHECKED_CAST")
    private fun groups(list: androidx.recyclerview.widget.RecyclerView) = (list.adapter as BaseQuickAdapter<NewPurchaseNoBean, *>).data

    private fun games(list: androidx.recyclerview.widget.RecyclerView, letter: String) =
        groups(list).first { it.ziMu == letter }.record.map { it!!.gameName }

    @Test
    fun noHotGameLeavesTheAllGamesTileAlone() {
        // With no game marked hot, the page has no game to show categories for.
        server.state.games.forEach { it.hot = 0 }
        val home = launch(MainActivity::class.java).get().supportFragmentManager.findFragmentByTag("tab0") as NewHomeFragment
        // Only the all-games tile is left in the game menu.
        idleUntil { home.mBinding.myGameMenuRecyclerView.adapter!!.itemCount == 1 }
        assertEquals(0, home.mBinding.myHomeMenuRecyclerView.adapter!!.itemCount)
    }

    @Test
    fun tickerSearchAndTheCategoryReset() {
        val (main, home) = home()
        val b = home.mBinding
        // the ticker opens the search page without changing the game it shows
        val ticker = allTexts(b.myVerticalBannerView).first { it.text.startsWith("搜索 ") }
        var v: View = ticker
        // The click listener is on an ancestor of the text, so the loop climbs parents until one
        // has a listener.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        val bean = assertStarted(main, HomeSearchPageActivity::class.java).getSerializableExtra("qryHotGameBean") as QryHotGameBean
        // The ticker still names the same game that was passed to the search page.
        assertEquals("搜索 " + bean.gameName, ticker.text.toString())
        val menu = (b.myHomeMenuRecyclerView.adapter as NewHomeMenuTitleAdapter).data
        assertEquals(listOf("1", "2", "3"), menu.map { it.gameId })
        // another category: its goods, and the sort popup marks "综合排序", the sort it queries with
        tap(b.myHomeMenuRecyclerView, "和平精英")
        idleUntil { goodsOf(b.myHomeRecyclerView).sorted() == onSale { it.gameId == 2 && it.goodsType in 1..2 } }
        b.appBarLayout.setExpanded(false, false)
        settle()
        filterTab(b.llComprehensiveSorting)
        // Exactly one row of the sort popup is selected, and it is the sort used for the query.
        val rows = listOf("不限", "综合排序", "最新发布").map { shown(popup(main), it) }
        assertEquals(listOf("综合排序"), rows.filter { it.isSelected }.map { it.text.toString() })
    }

    /**
     * Flattens the tree depth-first into its TextViews, which include buttons and edit fields;
     * other leaves add nothing.
     */
    private fun allTexts(root: View): List<TextView> = when (root) {
        is TextView -> listOf(root)
        is android.view.ViewGroup -> (0 until root.childCount).flatMap { allTexts(root.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aGameTheServerDoesNotKnowShowsItsError() {
        // the app as it runs once the privacy terms are agreed to (toasts need the SDKs up)
        PreferencesUtil.getInstance().putAppStatusBoolean("AGREEMENT_KEY", true)
        MyApplication.getInstance()!!.initSDK()
        val from = host()
        GameHomepageActivity.startIntent(from, "99")
        lateinit var game: GameHomepageActivity
        // showsToast must see that message while the block starts the page; game is assigned
        // inside the block.
        showsToast("游戏不存在") { game = startedBy(from) as GameHomepageActivity }
        settle()
        // After the error, the loading animation is hidden and the goods list stays empty.
        assertEquals(View.GONE, game.mBinding.lodingGif.visibility)
        assertTrue(goodsOf(game.mBinding.myGoodsRecyclerView).isEmpty())
    }
}
