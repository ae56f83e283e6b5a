/*
 * Shows paged search results for a keyword, with three top tabs and four filter headers that all
 * feed one view-model call. The query lives in fields (current, gameAreaId, gameId, keyWord,
 * permCoverQry, priceSort, synthesizeSort, actType, screenConBean, selectorPerm, selectorHire).
 * Each user action or EventBus message changes some of them, usually resets current to 1, shows
 * the loading gif and calls postSearchGobleSearch with all of them. observe() then replaces or
 * appends the adapter list, based on whether current is 1, and stores the gameId returned by the
 * server, which later searches and the region and filter popups use. Searched keywords are kept as
 * a list of at most 10, newest first, saved as JSON under the "homeSearchResultsPageBean"
 * preference key. initData relies on keyWord and actType, which initView fills from the intent, so
 * initView has to run first.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.HomeAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.BasicParametersBean
import com.example.tanwanmaoproject.bean.ChoseBasicParametersBean
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.EventMessageUp
import com.example.tanwanmaoproject.bean.HomeSearchResultsPageBean
import com.example.tanwanmaoproject.bean.MessageStatusBean
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.databinding.ActivityHomesearchresultspageBinding
import com.example.tanwanmaoproject.databinding.ViewNodataItem1Binding
import com.example.tanwanmaoproject.ui.pup.AllRegionalServicesPopupView
import com.example.tanwanmaoproject.ui.pup.ScreenPopupView
import com.example.tanwanmaoproject.ui.viewmodel.HomeSearchResultsPageViewModel
import com.example.tanwanmaoproject.utils.ClickUtils
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeSearchResultsPageActivity :
    BaseVmActivity<ActivityHomesearchresultspageBinding, HomeSearchResultsPageViewModel>() {
    /**
     * Index last picked in the region popup; it is passed back into the popup so the earlier
     * choice stays highlighted.
     */
    var allRegionalServicesPosition = 0
    /**
     * Index last picked in the sort popup; choosing a price resets it to 0 and the label to the
     * default text.
     */
    var comprehensiveSortingPosition = 0
    /**
     * Index last picked in the price popup; choosing a sort option resets it to 0 and clears
     * priceSort.
     */
    var pricePosition = 0
    private var homeAdapter: HomeAdapter? = null
    private var viewNodataItem1Binding: ViewNodataItem1Binding? = null
    private var homeSearchResultsPageBean: HomeSearchResultsPageBean? = null
    /**
     * Keyword passed in by the caller; when it is non-empty it wins over the game name in bean as
     * the starting keyWord.
     */
    private var stKey = "" //传过去的手搜索key
    /**
     * Search category sent with every query; the tab clicks set it to "2", "3" or "14", and
     * initView maps the incoming value to a tab.
     */
    var actType = ""
    /**
     * Sent unchanged with every search; startIntent defaults it to "0".
     */
    var permCoverQry = ""


    /**
     * selectorPerm and selectorHire come back from the filter popup, go out with every search, and
     * are handed back to the popup so it can restore them. Tab switches do not reset them.
     */
    var selectorPerm = "";
    var selectorHire = "";

    /**
     * Base tab text size in sp. The selected tab is drawn at 1.1 times this size, so 17 becomes
     * 18.7.
     */
    private var textSize = 17f

    /**
     * Anchor view for the region popup.
     */
    private var atView: View? = null

    override fun getViewBinding(): ActivityHomesearchresultspageBinding {
        return ActivityHomesearchresultspageBinding.inflate(layoutInflater)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initView() {
        // Read before choseIndex enlarges any tab, so the base is the size from the layout.
        textSize = px2sp(this@HomeSearchResultsPageActivity, mBinding.tvCPH.getTextSize())
        // startIntent always puts this extra, so a launch through it never gives a missing value
        // here.
        actType = intent.getStringExtra("actType").toString()
        permCoverQry = intent.getStringExtra("permCoverQry").toString()
        //历史记录
        if (MySPUtils.getInstance()
                .getString("homeSearchResultsPageBean").length > 0
        ) {
            homeSearchResultsPageBean = Gson().fromJson(
                MySPUtils.getInstance().getString("homeSearchResultsPageBean"),
                HomeSearchResultsPageBean::class.java
            )

        }
        // A blocking loading dialog; the search success observer hides it.
        YUtils.showLoading(
            this@HomeSearchResultsPageActivity,
            "加载中...",
            false
        )
        stKey = intent.getStringExtra("stKey").toString()
        bean = intent.getSerializableExtra("bean") as QryHotGameBean?
        keyWord = if (stKey.length > 0) {
            stKey
        } else {
            if (bean != null) {
                bean!!.gameName ?: ""
            } else {
                ""
            }
        }
        Log.e("aa", "----------------keyWord===" + keyWord)
        mBinding.edSearch.setText(keyWord)
        // Maps actType to a tab and labelType. "14" picks the third tab with no label, "12" the
        // first tab with "3", "11" the second tab with "4". "1" and "4" leave the tab bar as the
        // layout defines it. "3" picks the second tab and anything else the first.
        if (actType == "14") {
            labelType = ""
            mBinding.llTabView.visibility = View.VISIBLE
            choseIndex(2)
        } else if (actType == "12") {
            labelType = "3"
            mBinding.llTabView.visibility = View.VISIBLE
            choseIndex(0)
        } else if (actType == "11") {
            labelType = "4"
            mBinding.llTabView.visibility = View.VISIBLE
            choseIndex(1)
        } else if (actType == "1" || actType == "4") {
        } else {
            mBinding.llTabView.visibility = View.VISIBLE
            if (actType == "3") {
                labelType = "4"
                choseIndex(1)
            } else {
                labelType = "3"
                choseIndex(0)
            }
        }
        // Only the IME search action is consumed, by returning true; every other action returns
        // false so the default handling runs.
        mBinding.edSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A new query always starts again from page 1.
                current = 1
                // An empty box searches with no keyword and adds nothing to the history.
                if (mBinding.edSearch.getText().toString().length == 0) {
                    keyWord = ""
                } else {
                    keyWord = mBinding.edSearch.getText().toString()
                    addSava(keyWord)
                }
                showLoadingGif(mBinding.myHomeRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
                mViewModel.postSearchGobleSearch(
                    current,
                    gameAreaId,
                    gameId,
                    keyWord,
                    permCoverQry,
                    priceSort,
                    synthesizeSort,
                    actType,screenConBean,selectorPerm,selectorHire
                )
                return@setOnEditorActionListener true
            }
            false
        }

        // The adapter must be attached before setListener registers its click handlers. The empty
        // view shows when a page-1 result has no records.
        homeAdapter = HomeAdapter()
        mBinding.myHomeRecyclerView.adapter = homeAdapter
        viewNodataItem1Binding = ViewNodataItem1Binding.inflate(
            layoutInflater
        )
        viewNodataItem1Binding!!.tvNotTitle.text = "暂无数据"
        homeAdapter!!.setEmptyView(viewNodataItem1Binding!!.root)
    }

    // 接收首页的EventBus信息
    @Subscribe
    fun myMessage(event: MessageStatusBean?) {
        if (event == null) {
            return
        }
        if (event.messageStatus == 102) {
            Log.e("aa", "-----------------刷新首页数据")
            current = 1
            showLoadingGif(mBinding.myHomeRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            mViewModel.postSearchGobleSearch(
                current,
                gameAreaId,
                gameId,
                keyWord,
                permCoverQry,
                priceSort,
                synthesizeSort,
                actType,screenConBean,selectorPerm,selectorHire
            )
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // First search, built from the state initView has set up.
        showLoadingGif(mBinding.myHomeRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
        mViewModel.postSearchGobleSearch(
            current,
            gameAreaId,
            gameId,
            keyWord,
            permCoverQry,
            priceSort,
            synthesizeSort,
            actType,screenConBean,selectorPerm,selectorHire
        )
        // Rebuilds the in-memory history from preferences, so addSava adds to the saved list
        // rather than starting a new one.
        if (MySPUtils.getInstance().getString("homeSearchResultsPageBean").length > 0) {
            tagsHistoricalList.clear()
            homeSearchResultsPageBean = Gson().fromJson(
                MySPUtils.getInstance().getString("homeSearchResultsPageBean"),
                HomeSearchResultsPageBean::class.java
            )

            tagsHistoricalList.addAll(homeSearchResultsPageBean!!.myDataList!!)
        }
        // Records the keyword the screen opened with, moving it to the front if it is already in
        // the history.
        if (keyWord.length > 0) {
            addSava(keyWord)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setListener() {

        // Same steps as the IME search action in initView.
        mBinding.tvSouSuo.setOnClickListener {
            current = 1
            if (mBinding.edSearch.text.toString().length == 0) {
                keyWord = ""
            } else {
                keyWord = mBinding.edSearch.text.toString()
                addSava(keyWord)
            }
            showLoadingGif(mBinding.myHomeRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            mViewModel.postSearchGobleSearch(
                current,
                gameAreaId,
                gameId,
                keyWord,
                permCoverQry,
                priceSort,
                synthesizeSort,
                actType,screenConBean,selectorPerm,selectorHire
            )
        }
        // Each tab clears the filter set and sets a matching actType/labelType pair: "2"/"3" here,
        // "3"/"4" and "14"/"" below. labelType later goes to ScreenPopupView.
        mBinding.tvCPH.setOnClickListener {
            screenConBean = null
            choseIndex(0)
            current = 1
            actType = "2"
            labelType = "3"
            showLoadingGif(mBinding.myHomeRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            mViewModel.postSearchGobleSearch(
                current,
                gameAreaId,
                gameId,
                keyWord,
                permCoverQry,
                priceSort,
                synthesizeSort,
                actType,screenConBean,selectorPerm,selectorHire
            )
        }
        mBinding.tvZH.setOnClickListener {
            screenConBean = null
            choseIndex(1)
            current = 1
            actType = "3"
            labelType = "4"
            showLoadingGif(mBinding.myHomeRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            mViewModel.postSearchGobleSearch(
                current,
                gameAreaId,
                gameId,
                keyWord,
                permCoverQry,
                priceSort,
                synthesizeSort,
                actType,screenConBean,selectorPerm,selectorHire
            )
        }
        mBinding.tvComprehensiveCommodities.setOnClickListener {
            screenConBean = null
            choseIndex(2)
            current = 1
            actType = "14"
            labelType = ""

            showLoadingGif(mBinding.myHomeRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            mViewModel.postSearchGobleSearch(
                current,
                gameAreaId,
                gameId,
                keyWord,
                permCoverQry,
                priceSort,
                synthesizeSort,
                actType,screenConBean,selectorPerm,selectorHire
            )
        }

        // Starts with the region header selected.
        setTypeBold(1)
        // Region popup of kind "1", limited to the current gameId.
        mBinding.llAllRegionalServices.setOnClickListener {
            setTypeBold(1)
            atView = it
            XPopup.Builder(this@HomeSearchResultsPageActivity)
                .atView(atView)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(
                    AllRegionalServicesPopupView(
                        this@HomeSearchResultsPageActivity,
                        "1",
                        gameId,
                        allRegionalServicesPosition,
                        true,
                        object : AllRegionalServicesPopupView.OnClickItemPosition {
                            override fun onItemClick(position: Int, itemBean: QryGameSrvBean?) {
                                current = 1
                                allRegionalServicesPosition = position
                                mBinding.tvAllRegionalServices.setText(itemBean?.srvName)
                                // Position 0 is the "all" entry, so the region filter is sent as
                                // the empty string.
                                gameAreaId = if (position == 0) "" else itemBean?.srvId.toString()
                                showLoadingGif(
                                    mBinding.myHomeRecyclerView,
                                    mBinding.lodingGif,
                                    mBinding.tvLoading
                                )
                                mViewModel.postSearchGobleSearch(
                                    current,
                                    gameAreaId,
                                    gameId,
                                    keyWord,
                                    permCoverQry,
                                    priceSort,
                                    synthesizeSort,
                                    actType,screenConBean,selectorPerm,selectorHire
                                )
                            }
                        })
                ).show()

        }
        // Sort popup of kind "2". Sort and price exclude each other: a sort choice resets the
        // price header, and a price choice resets the sort header.
        mBinding.llComprehensiveSorting.setOnClickListener {
            setTypeBold(2)
            XPopup.Builder(this@HomeSearchResultsPageActivity)
                .atView(it)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(
                    AllRegionalServicesPopupView(
                        this@HomeSearchResultsPageActivity,
                        "2",
                        null,
                        comprehensiveSortingPosition,
                        false,
                        object : AllRegionalServicesPopupView.OnClickItemPosition {
                            override fun onItemClick(position: Int, itemBean: QryGameSrvBean?) {
                                current = 1
                                comprehensiveSortingPosition = position
                                mBinding.tvComprehensiveSorting.setText(itemBean?.srvName)
                                mBinding.tvComprehensiveSorting.setTypeface(Typeface.DEFAULT_BOLD)
                                // The item's srvId is used as the sort code.
                                synthesizeSort = itemBean?.srvId.toString()
                                pricePosition = 0
                                priceSort = ""
                                mBinding.tvPrice.setText("价格")
                                showLoadingGif(
                                    mBinding.myHomeRecyclerView,
                                    mBinding.lodingGif,
                                    mBinding.tvLoading
                                )
                                mViewModel.postSearchGobleSearch(
                                    current,
                                    gameAreaId,
                                    gameId,
                                    keyWord,
                                    permCoverQry,
                                    priceSort,
                                    synthesizeSort,
                                    actType,screenConBean,selectorPerm,selectorHire
                                )
                            }
                        })
                ).show()

        }
        // Price popup of kind "3".
        mBinding.llPrice.setOnClickListener {
            setTypeBold(3)
            XPopup.Builder(this@HomeSearchResultsPageActivity)
                .atView(it)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(
                    AllRegionalServicesPopupView(
                        this@HomeSearchResultsPageActivity,
                        "3",
                        null,
                        pricePosition,
                        false,
                        object : AllRegionalServicesPopupView.OnClickItemPosition {
                            override fun onItemClick(position: Int, itemBean: QryGameSrvBean?) {
                                current = 1
                                pricePosition = position
                                mBinding.tvPrice.setText(itemBean?.srvName)
                                mBinding.tvPrice.setTypeface(Typeface.DEFAULT_BOLD)
                                // Choosing a price sends sort code "0" in place of the default
                                // "1".
                                synthesizeSort = "0"
                                comprehensiveSortingPosition = 0
                                mBinding.tvComprehensiveSorting.setText("不限")
                                // Position 0 means no price ordering and sends the empty string.
                                priceSort = if (position == 0) "" else itemBean?.srvId.toString()
                                showLoadingGif(
                                    mBinding.myHomeRecyclerView,
                                    mBinding.lodingGif,
                                    mBinding.tvLoading
                                )
                                mViewModel.postSearchGobleSearch(
                                    current,
                                    gameAreaId,
                                    gameId,
                                    keyWord,
                                    permCoverQry,
                                    priceSort,
                                    synthesizeSort,
                                    actType,screenConBean,selectorPerm,selectorHire
                                )
                            }
                        })
                ).show()
        }
        // Only clears the box; no search runs until the user submits.
        mBinding.ivClose.setOnClickListener {
            mBinding.edSearch.setText("")
        }
        // The code goes on only when isFastClick returns true. The filter options are fetched
        // first, and the filter popup opens in the postQryGameSelectorSuccess observer.
        mBinding.llScreen.setOnClickListener {
            if (!ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            setTypeBold(4)
            atView = it
            YUtils.showLoading(this@HomeSearchResultsPageActivity, "数据加载中...")
            mViewModel.postQryGameSelector(gameId)
        }

        // 自定义加载更多的Footer
        val footer = ClassicsFooter(this@HomeSearchResultsPageActivity)
        // Footer used by load-more; a finish duration of 0 hides it as soon as loading ends.
        footer.setDrawableSize(20f)
        //设置下拉加载的等待时间
        footer.setFinishDuration(0)

        // Short rebound and a drag rate of 1 keep the pull gesture close to the finger.
        mBinding.mySmartRefreshLayout.setReboundDuration(1)
        //设置下拉最大高度和 Footer 的最大高度比率，将会影响效果
        mBinding.mySmartRefreshLayout.setFooterMaxDragRate(1f)

        mBinding.mySmartRefreshLayout.setRefreshFooter(footer)
        //刷新，加载更多
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            // Pull-to-refresh reloads page 1 with every current filter kept.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                showLoadingGif(mBinding.myHomeRecyclerView,mBinding.lodingGif,mBinding.tvLoading)
                mViewModel.postSearchGobleSearch(
                    current,
                    gameAreaId,
                    gameId,
                    keyWord,
                    permCoverQry,
                    priceSort,
                    synthesizeSort,
                    actType,screenConBean,selectorPerm,selectorHire
                )
            }

            // Asks for the next page; the failure observer steps current back so the same page is
            // asked for again. No loading gif is shown, because the footer shows progress.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                current++
                mViewModel.postSearchGobleSearch(
                    current,
                    gameAreaId,
                    gameId,
                    keyWord,
                    permCoverQry,
                    priceSort,
                    synthesizeSort,
                    actType,screenConBean,selectorPerm,selectorHire
                )
            }
        })
        // Opens the item's detail page; a missing orderId is sent as the empty string.
        homeAdapter?.setOnItemClickListener { adapter, view, position ->
            val orderId = homeAdapter?.getItem(position)?.orderId ?: ""
            val userWants = homeAdapter?.getItem(position)?.userWants
            GoodsDetailsActivity.startIntent(this,orderId,userWants.toString())
        }
        // Only the llBusiness child is registered, so the when below handles just that id and
        // opens the merchant's page.
        homeAdapter?.addChildClickViewIds(R.id.llBusiness) //设置子条目点击
        homeAdapter?.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.llBusiness -> {
                    val merId = homeAdapter?.getItem(position)?.merId
                    NewMerchantHomepageActivity2.startIntent(
                        this@HomeSearchResultsPageActivity,
                        merId.toString()
                    )
                }
            }
        })
    }

    /**
     * Search history, newest first and at most 10 entries; addSava keeps it in step with
     * preferences.
     */
    private var tagsHistoricalList: MutableList<String> = ArrayList() //搜索历史

    /**
     * @param typeface 1：全部区服
     * 2：综合排序
     * 3：价格
     * 4：筛选
     */
    private fun setTypeBold(typeface: Int) {
        // Marks one filter header as selected and sets the others to the default typeface. Cases 3
        // and 4 also bold their own header; the sort header is bolded in its popup callback once a
        // choice is made.
        when (typeface) {
            1 -> {
                mBinding.tvAllRegionalServices.isSelected = true
                mBinding.tvComprehensiveSorting.isSelected = false
                mBinding.tvPrice.isSelected = false
                mBinding.tvScreen.isSelected = false
                mBinding.tvComprehensiveSorting.setTypeface(Typeface.DEFAULT)
                mBinding.tvPrice.setTypeface(Typeface.DEFAULT)
                mBinding.tvScreen.setTypeface(Typeface.DEFAULT)
            }
            2 -> {
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.tvComprehensiveSorting.isSelected = true
                mBinding.tvPrice.isSelected = false
                mBinding.tvScreen.isSelected = false
                mBinding.tvAllRegionalServices.setTypeface(Typeface.DEFAULT)
                mBinding.tvPrice.setTypeface(Typeface.DEFAULT)
                mBinding.tvScreen.setTypeface(Typeface.DEFAULT)
            }
            3 -> {
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.tvComprehensiveSorting.isSelected = false
                mBinding.tvPrice.isSelected = true
                mBinding.tvScreen.isSelected = false
                mBinding.tvComprehensiveSorting.setTypeface(Typeface.DEFAULT)
                mBinding.tvPrice.setTypeface(Typeface.DEFAULT_BOLD)
                mBinding.tvScreen.setTypeface(Typeface.DEFAULT)
            }
            4 -> {
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.tvComprehensiveSorting.isSelected = false
                mBinding.tvPrice.isSelected = false
                mBinding.tvScreen.isSelected = true
                mBinding.tvComprehensiveSorting.setTypeface(Typeface.DEFAULT)
                mBinding.tvPrice.setTypeface(Typeface.DEFAULT)
                mBinding.tvScreen.setTypeface(Typeface.DEFAULT_BOLD)


            }
        }
    }

    /**
     * 筛选
     */
    var screenConBean: MutableList<ConFsBean>? = null

    /**
     * Runs on the main thread because it touches views; msgType 1 reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessageUp?) {
        if (event == null) {
            return
        }
        if (event.msgType == 1) {
            current = 1
            showLoadingGif(mBinding.myHomeRecyclerView,mBinding.lodingGif,mBinding.tvLoading)
            mViewModel.postSearchGobleSearch(
                current,
                gameAreaId,
                gameId,
                keyWord,
                permCoverQry,
                priceSort,
                synthesizeSort,
                actType,screenConBean,selectorPerm,selectorHire
            )
        }
    }

    /**
     * 1-based page number. Every new query sets it to 1, load-more increments it, and a failed
     * load takes it back down, never below 1.
     */
    var current = 1 //页码
    /**
     * gameAreaId:游戏的区服代码
     * gameId:游戏代码
     * priceSort:价格排序
     * synthesizeSort:综合排序
     */
    var gameAreaId = ""
    var gameId = ""
    var priceSort = ""
    /**
     * Default sort code "1"; choosing a price sets it to "0", and a sort choice sets it from the
     * popup item.
     */
    var synthesizeSort = "1"
    var keyWord = ""

    /**
     * Set together with actType by the tab mapping and passed to ScreenPopupView.
     */
    private var labelType = ""

    /**
     * Hot-game bean from the intent; only its gameName is read, as a fallback keyword.
     */
    private var bean: QryHotGameBean? = null

    override fun observe() {
        // Hides both loading indicators, then handles the page.
        mViewModel.postSearchGobleSearchSuccess.observe(this@HomeSearchResultsPageActivity) {
            hideLoadingGif(mBinding.myHomeRecyclerView,mBinding.lodingGif,mBinding.tvLoading)
            YUtils.hideLoading()
            // The server decides the game. With no gameId the region and filter headers are
            // hidden, because both popups need a game.
            gameId = it?.gameId ?: ""
            if (gameId.length > 0) {
                mBinding.llAllRegionalServices.visibility = View.VISIBLE
                mBinding.llScreen.visibility = View.VISIBLE
            } else {
                mBinding.llAllRegionalServices.visibility = View.GONE
                mBinding.llScreen.visibility = View.GONE
            }
            // Page 1 replaces the list, and resetNoMoreData re-enables load-more after an earlier
            // query ran out. Later pages are appended only when records came back.
            if (current == 1) {
                if (homeAdapter != null) {
                    homeAdapter!!.setList(it?.page?.record)
                }
                mBinding.mySmartRefreshLayout.finishRefresh()
                mBinding.mySmartRefreshLayout.resetNoMoreData()
            } else {
                val record = it?.page?.record
                if (record != null) {
                    if (homeAdapter != null) {
                        homeAdapter!!.addData(record)
                    }
                }
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // When the list size matches the server total, load-more stops. For example, a total
            // of 25 and 25 items after appending shows the no-more-data footer.
            if (homeAdapter?.data?.size == it?.page?.total) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

        // Rolls back the page number and ends both refresh states, so the layout never stays stuck
        // in loading.
        mViewModel.postSearchGobleSearchFail.observe(this) {
            ErrorToastObserver(it)
            if (current > 1) {
                current--
            }
            hideLoadingGif(mBinding.myHomeRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
        }

        mViewModel.postQryGameSrvSuccess.observe(this) {
            YUtils.hideLoading()
        }

        // Opens the filter popup with the fetched options and the current labelType. It passes the
        // current conditions, wrapped in both bean types, and the selector strings so earlier
        // choices show as selected.
        mViewModel.postQryGameSelectorSuccess.observe(this@HomeSearchResultsPageActivity) {
            hideLoadingGif(mBinding.myHomeRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            YUtils.hideLoading()

            XPopup.Builder(this@HomeSearchResultsPageActivity)
                .popupAnimation(PopupAnimation.ScrollAlphaFromRight)
                .hasStatusBarShadow(true)
                .asCustom(
                    ScreenPopupView(
                        this@HomeSearchResultsPageActivity, it, true,labelType,
                        object : ScreenPopupView.OnClickItemPosition {
                            override fun onItemClick(bean: ChoseBasicParametersBean, type: Int,selectorHire1:String,selectorPerm1: String) {
                                current = 1
                                selectorPerm=selectorPerm1
                                selectorHire=selectorHire1
                                // Type 1 clears the conditions, but the selector strings are still
                                // taken from the popup.
                                screenConBean = bean.confs
                                if (type == 1) {
                                    screenConBean = null
                                }
                                mBinding.tvScreen.setTypeface(Typeface.DEFAULT_BOLD)
                                showLoadingGif(
                                    mBinding.myHomeRecyclerView,
                                    mBinding.lodingGif,
                                    mBinding.tvLoading
                                )
                                mViewModel.postSearchGobleSearch(
                                    current,
                                    gameAreaId,
                                    gameId,
                                    keyWord,
                                    permCoverQry,
                                    priceSort,
                                    synthesizeSort,
                                    actType,
                                    screenConBean,
                                    selectorPerm,
                                    selectorHire
                                )
                            }
                        },
                        screenConBean?.let { list -> BasicParametersBean(list) },
                        screenConBean?.let { list -> ChoseBasicParametersBean(list) },
                        selectorPerm, selectorHire
                    )
                )
                .show()
        }

        // A failed options fetch only hides the loading dialog, so no popup appears.
        mViewModel.postQryGameSelectorFail.observe(this@HomeSearchResultsPageActivity, HideLoadingObserver)

        mViewModel.postQryGameSrvFail.observe(this@HomeSearchResultsPageActivity) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
    }

    /**
     * 添加搜索到list和sp
     *
     * @param stKey
     */
    private fun addSava(stKey: String) {
        // Moves an existing keyword to the front instead of adding a duplicate. For example, with
        // 10 entries, a new keyword makes 11 and the last one is dropped; a repeated keyword keeps
        // the size at 10. The whole list is saved again as JSON on each call.
        if (tagsHistoricalList.contains(stKey)) {
            tagsHistoricalList.remove(stKey)
        }
        tagsHistoricalList.add(0, stKey)
        if (tagsHistoricalList.size > 10) {
            tagsHistoricalList.removeAt(tagsHistoricalList.size - 1)
        }
        homeSearchResultsPageBean = HomeSearchResultsPageBean(tagsHistoricalList)
        MySPUtils.getInstance().put(
            "homeSearchResultsPageBean",
            Gson().toJson(homeSearchResultsPageBean)
        )
    }

    /**
     * 选择tab
     *
     * @param type
     */
    private fun choseIndex(type: Int) {
        // Highlights one tab: its indicator is visible, its text is bold and 1.1 times textSize. 0
        // is tvCPH, 1 is tvZH, and any other value is the comprehensive tab.
        when (type) {
            0 -> {
                mBinding.tvCPH.isSelected = true
                mBinding.tvCPHView.visibility = View.VISIBLE
                mBinding.tvZH.isSelected = false
                mBinding.tvZHView.visibility = View.GONE
                mBinding.tvComprehensiveCommodities.isSelected = false
                mBinding.tvComprehensiveCommoditiesView.visibility = View.GONE

                mBinding.tvCPH.textSize = (textSize * 1.1).toFloat()
                mBinding.tvZH.textSize = textSize
                mBinding.tvComprehensiveCommodities.textSize = textSize

                mBinding.tvCPH.setTypeface(Typeface.DEFAULT_BOLD)
                mBinding.tvZH.setTypeface(Typeface.DEFAULT)
                mBinding.tvComprehensiveCommodities.setTypeface(Typeface.DEFAULT)
            }
            1 -> {
                mBinding.tvCPH.isSelected = false
                mBinding.tvCPHView.visibility = View.GONE
                mBinding.tvZH.isSelected = true
                mBinding.tvZHView.visibility = View.VISIBLE
                mBinding.tvComprehensiveCommodities.isSelected = false
                mBinding.tvComprehensiveCommoditiesView.visibility = View.GONE

                mBinding.tvCPH.textSize = textSize
                mBinding.tvZH.textSize = (textSize * 1.1).toFloat()
                mBinding.tvComprehensiveCommodities.textSize = textSize

                mBinding.tvCPH.setTypeface(Typeface.DEFAULT)
                mBinding.tvZH.setTypeface(Typeface.DEFAULT_BOLD)
                mBinding.tvComprehensiveCommodities.setTypeface(Typeface.DEFAULT)
            }
            else -> {
                mBinding.tvCPH.isSelected = false
                mBinding.tvCPHView.visibility = View.GONE
                mBinding.tvZH.isSelected = false
                mBinding.tvZHView.visibility = View.GONE
                mBinding.tvComprehensiveCommodities.isSelected = true
                mBinding.tvComprehensiveCommoditiesView.visibility = View.VISIBLE

                mBinding.tvCPH.textSize = textSize
                mBinding.tvZH.textSize = textSize
                mBinding.tvComprehensiveCommodities.textSize = (textSize * 1.1).toFloat()

                mBinding.tvCPH.setTypeface(Typeface.DEFAULT)
                mBinding.tvZH.setTypeface(Typeface.DEFAULT)
                mBinding.tvComprehensiveCommodities.setTypeface(Typeface.DEFAULT_BOLD)
            }
        }
    }

    /**
     * Divides pixels by scaledDensity and adds 0.5 without truncating, so 51 px at a scaled
     * density of 3.0 gives 17.5.
     */
    fun px2sp(context: Context, pxValue: Float): Float {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (pxValue / fontScale + 0.5f)
    }

    companion object {
        /**
         * Every extra is always put, with defaults, so initView reads each key that was set. bean
         * travels as a Serializable extra, matching the getSerializableExtra read in initView.
         */
        fun startIntent(
            mContext: Context,
            permCoverQry: String = "0",
            actType: String = "",
            stKey: String = "",
            bean: QryHotGameBean? = null
        ) {
            val intent = Intent(mContext, HomeSearchResultsPageActivity::class.java)
            intent.putExtra("bean", bean)
            intent.putExtra("permCoverQry", permCoverQry)
            intent.putExtra("stKey", stKey)
            intent.putExtra("actType", actType)
            mContext.startActivity(intent)
        }
    }

    /**
     * Tells the base class which view model to create for mViewModel.
     */
    override fun viewModelClass(): Class<HomeSearchResultsPageViewModel> {
        return HomeSearchResultsPageViewModel::class.java
    }
}
