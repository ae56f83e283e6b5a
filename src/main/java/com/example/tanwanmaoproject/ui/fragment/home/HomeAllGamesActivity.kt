/*
 * Shows a game picker made of a hot-games header followed by letter-grouped sections, with a side
 * index bar for jumping between them. initView puts the header into myList at index 0. initData
 * sends view model requests chosen by itemType. observe fills the header from the hot-game result
 * and appends one section per letter from the all-games result. setListener sends a tapped game to
 * a screen that depends on itemType, and keeps the side bar and the list's scroll position in
 * step.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.tanwanmaoproject.adapter.NewPurchaseNoAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.NewPurchaseNoBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.databinding.ActivityHomeallgamesBinding
import com.example.tanwanmaoproject.ui.fragment.main.SelfDrawnBusinessMajorMerchantsPublishAccountActivity
import com.example.tanwanmaoproject.ui.fragment.main.SellPublishAccountActivity
import com.example.tanwanmaoproject.ui.viewmodel.AllGamesViewModel
import com.example.tanwanmaoproject.utils.PinYinStringHelper
import com.lzj.sidebar.SideBarSortView

/*
主页查看所有游戏

 */
class HomeAllGamesActivity : BaseVmActivity<ActivityHomeallgamesBinding, AllGamesViewModel>() {
    companion object {
        /**
         * Both extras default to empty strings; itemType chooses both which requests run and where
         * a tap leads, while stSelectPer is forwarded to some of those screens.
         */
        fun startIntent(mContext: Context, itemType: String = "", stSelectPer: String = "") {
            val intent = Intent(mContext, HomeAllGamesActivity::class.java)
            intent.putExtra("itemType", itemType)
            intent.putExtra("stSelectPer", stSelectPer)
            mContext.startActivity(intent)
        }
    }

    private var newPurchaseNoAdapter: NewPurchaseNoAdapter? = null
    private var itemType = ""
    private var stSelectPer = ""
    /**
     * Backs the adapter: index 0 is the hot-games header and each later entry is one letter
     * section, so a list index doubles as a RecyclerView scroll position.
     */
    private val myList = mutableListOf<NewPurchaseNoBean>()
    /**
     * Sets the order of letter sections; every string here becomes a section even when no game
     * falls under it, 25 in all.
     */
    private val ziMuPaiXuArray =
        arrayListOf(
            "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T",
            "W", "X", "Y", "Z", "#"
        )
    override fun getViewBinding(): ActivityHomeallgamesBinding =
        ActivityHomeallgamesBinding.inflate(layoutInflater)

    override fun initView() {
        // A string template turns a missing extra into the text "null", which matches no itemType
        // branch, so initData takes its default requests and taps fall to the empty else.
        stSelectPer = "${intent.getStringExtra("stSelectPer")}"
        itemType = "${intent.getStringExtra("itemType")}"
        mBinding.myTitleBar.tvTitle.text = "选择游戏"
        newPurchaseNoAdapter = NewPurchaseNoAdapter()
        mBinding.myRecyclerView.adapter = newPurchaseNoAdapter
        //设置列表头  热门游戏
        myList.add(NewPurchaseNoBean("热门游戏"))
    }

    override fun initData() {
        // itemType "1" loads sell-game data plus hot games; "5" passes "1" to both queries for the
        // self-run merchant case; every other value, such as "2", "3", "4" and "11", loads all
        // games and hot games.
        if (itemType=="1"){
            mViewModel.postSellQrySellGame(current.toString())
            //获取热门游戏
            mViewModel.postQryHotGame()
        }else if (itemType=="5"){
            //自营商家
            mViewModel.postQryHotGame("1")
            mViewModel.postQryAllGame(current.toString(),"1")
        }
        else{
            mViewModel.postQryAllGame(current.toString())
            mViewModel.postQryHotGame()
        }
    }

    /**
     * Page number sent with the list requests; property initializers run at construction, so it is
     * already 1 when initData reads it.
     */
    private var current = 1

    override fun setListener() {
        newPurchaseNoAdapter?.setOnClickItemClick(object : NewPurchaseNoAdapter.OnClickItemClick {
            override fun onItemClick(
                position: Int,
                item: NewPurchaseNoBean,
                positionChild: Int,
                itemChildBean: QryHotGameBean
            ) {
                // Only the tapped child's QryHotGameBean and the screen's extras are used. Types
                // "3", "4" and "11" all open the search results screen, differing in actType ("1",
                // "4", "14") and in whether stSelectPer goes along as permCoverQry.
                when (itemType) {
                    "1" -> {
                        GameHomepageActivity.startIntent(this@HomeAllGamesActivity,itemChildBean.gameId)
                    }
                    "2" -> {
                        SellPublishAccountActivity.startIntent(
                            this@HomeAllGamesActivity,
                            itemChildBean,
                            stSelectPer
                        )
                    }
                    "3" -> {
                        HomeSearchResultsPageActivity.startIntent(
                            this@HomeAllGamesActivity,
                            actType = "1",
                            bean = itemChildBean
                        )
                    }
                    "4" -> {
                        HomeSearchResultsPageActivity.startIntent(
                            this@HomeAllGamesActivity,
                            permCoverQry = stSelectPer,
                            actType = "4",
                            bean = itemChildBean
                        )
                    }
                    //自营商家
                    "5" -> {
                        // Here stSelectPer is passed as gameId rather than as permCoverQry.
                        SelfDrawnBusinessMajorMerchantsPublishAccountActivity.startIntent(this@HomeAllGamesActivity,gameId = stSelectPer,itemChildBean)
                    }
                    "11"->{
                        HomeSearchResultsPageActivity.startIntent(
                            this@HomeAllGamesActivity,
                            permCoverQry = stSelectPer,
                            actType = "14",
                            bean = itemChildBean
                        )
                    }
                    else->{

                    }
                }

            }
        })
        mBinding.sortView.setIndexChangedListener(object :
            SideBarSortView.OnIndexChangedListener {
            override fun onSideBarScrollUpdateItem(word: String) {
                // The hot index jumps to the header at row 0; the loop below still runs but can
                // only match letter sections.
                if (word == "热") {
                    mBinding.myRecyclerView.scrollToPosition(0)
                }
                // Linear scan for the first entry whose ziMu equals the tapped letter; with the
                // header at 0 and one section per letter, "A" sits at index 1 and "B" at 2.
                for (i in 0 until myList.size) {
                    if (myList[i].ziMu == word) {
                        Log.e("点击侧边滑动栏","myList[i].ziMu---"+myList[i].ziMu+"---word---:"+word+"---第"+i+"个")
                        mBinding.myRecyclerView.scrollToPosition(i)
                        break//终止循环
                    }
                }
            }

            override fun onSideBarScrollEndHideText() {
            }
        })
        mBinding.myRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Idle is stored as -1 so that onScrolled updates the side bar only while the list
                // is dragging or settling.
                mScrollState = if (newState == RecyclerView.SCROLL_STATE_IDLE) -1 else newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (mScrollState != -1) {
                    // A layout manager other than LinearLayoutManager falls back to row 0, so the
                    // side bar then shows the header's letter.
                    val firstItemPosition = when (val layoutManager = recyclerView.layoutManager) {
                        is LinearLayoutManager -> {
                            layoutManager.findFirstVisibleItemPosition()
                        }
                        else -> 0
                    }
                    Log.e("aa", "---------------firstItemPosition==" + firstItemPosition)
                    // Highlights the section letter of the first visible row, keeping the side bar
                    // in step with manual scrolling.
                    mBinding.sortView.onUpdateSideBarText(myList[firstItemPosition].ziMu)
                    if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        mScrollState = -1
                    }
                }

            }
        })
    }

    /**
     * Mirrors the RecyclerView scroll state with -1 meaning idle; starts as idle.
     */
    private var mScrollState = -1

    override fun observe() {
        //获取热门游戏列表成功
        mViewModel.postQryHotGameSuccess.observe(this) {
            // Hot results are stored on the header only if initView has already added it; the
            // adapter is refreshed either way.
            if (myList.size > 0) {
                myList[0].record = it
            }
            newPurchaseNoAdapter?.notifyDataSetChanged()
        }
        mViewModel.postQryAllGameFail.observe(this, FailureToastObserver)
        //获取全部游戏列表成功
        mViewModel.postQryAllGameSuccess.observe(this) {
            // Every record is checked once per letter, so a response of 40 games costs 25 × 40 =
            // 1000 comparisons; a game whose first character matches none of the letters lands in
            // no section.
            for (s in ziMuPaiXuArray) {
                val list = mutableListOf<QryHotGameBean>()
                it?.record?.forEach {
                    // Only the first character of what getFirstPingYin returns for the game name
                    // is compared with the section letter.
                    val substring = PinYinStringHelper.getFirstPingYin(it?.gameName).substring(0, 1)
                        if (s== substring
                        ) {
                            list.add(it)
                        }
                }
                // Sections are appended after the header, giving 26 entries for one response.
                myList.add(NewPurchaseNoBean(s, list))
            }
            // The adapter receives the full header-plus-sections list and is redrawn.
            newPurchaseNoAdapter?.setList(myList)
            newPurchaseNoAdapter?.notifyDataSetChanged()
        }

    }
}
