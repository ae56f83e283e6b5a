/*
 * Shows a paged list of goods for one selected game, with game tabs, shortcut tiles, a hot-game
 * search banner and filter bars for server area, comprehensive sort and price range. initData
 * requests the hire-game and hot-game lists. The hire-game observer selects the first tab, stores
 * its gameId and requests the selector and page 1 of composite goods. Every tab or filter change
 * resets current to 1 and sends the same shared fields (gameId, priceSort, synthesizeSort,
 * gameAreaId, minPrice, maxPrice) again. The screen popup uses a second query, postQryIndexOrder,
 * which fills the same adapter and also reads current.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.Log
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.HomeSearchAdapter
import com.example.tanwanmaoproject.adapter.SpecialPriceSelfSamplingAdapter
import com.example.tanwanmaoproject.adapter.SpecialPriceSelfSamplingTitleAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.BasicParametersBean
import com.example.tanwanmaoproject.bean.ChoseBasicParametersBean
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.MessageStatusBean
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.bean.screen.ScreenChildBean
import com.example.tanwanmaoproject.databinding.ActivitySpecialpriceselfsamplingBinding
import com.example.tanwanmaoproject.databinding.ViewNodataItem1Binding
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.NewWebViewActivity
import com.example.tanwanmaoproject.ui.pup.AllRegionalServicesPopupView
import com.example.tanwanmaoproject.ui.pup.PricePopupView
import com.example.tanwanmaoproject.ui.pup.ScreenPopupView
import com.example.tanwanmaoproject.ui.viewmodel.SpecialPriceSelfSamplingViewModel
import com.example.tanwanmaoproject.utils.ClickUtils
import com.google.android.material.appbar.AppBarLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import com.umeng.analytics.MobclickAgent
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

import org.greenrobot.eventbus.Subscribe

/***
 *@function :特价、自个号首页
 */
class SpecialPriceSelfSamplingActivity : BaseVmActivity<ActivitySpecialpriceselfsamplingBinding, SpecialPriceSelfSamplingViewModel>() {

    /**
     * Adapter for the goods list. Both the composite-goods and index-order observers write into
     * it, and its empty view is set in initView.
     */
    private var specialPriceSelfSamplingAdapter: SpecialPriceSelfSamplingAdapter? = null

    /**
     * Holds the view that last opened the area filter popup; the area click handler sets it.
     */
    private var atView: View? = null

    /**
     * First entry of the hot-game result, or null before that result arrives or when the list is
     * empty. The search click replaces null with an empty bean, so the search page always gets a
     * non-null bean.
     */
    private var hotGameBean: QryHotGameBean? = null

    /**
     * The selector-success observer opens the screen popup only while this is true, and it clears
     * the flag after every result.
     */
    private var isSelectorNext = false


    /**
     * Inflates the layout binding for this screen.
     */
    override fun getViewBinding(): ActivitySpecialpriceselfsamplingBinding {
        return ActivitySpecialpriceselfsamplingBinding.inflate(layoutInflater)
    }

    /**
     * Adapter for the game tab row. Each item's value is used as gameId, and its myStatus flag
     * marks the selected tab.
     */
    private var homeMenuTitleAdapter: SpecialPriceSelfSamplingTitleAdapter? = null


    /**
     * Placeholder view ("暂无数据") that the goods adapter shows when its list is empty.
     */
    private var viewNodataItem1Binding: ViewNodataItem1Binding? = null
    /**
     * Creates both adapters. Until this runs they are null, and setListener reaches them through
     * ?., so listeners registered earlier would be silently skipped.
     */
    override fun initView() {
        viewNodataItem1Binding = ViewNodataItem1Binding.inflate(layoutInflater)
        viewNodataItem1Binding!!.tvNotTitle.text = "暂无数据"

        homeMenuTitleAdapter = SpecialPriceSelfSamplingTitleAdapter()
        mBinding.myHomeMenuRecyclerView.adapter = homeMenuTitleAdapter

        specialPriceSelfSamplingAdapter = SpecialPriceSelfSamplingAdapter()
        mBinding.myRecyclerView.adapter = specialPriceSelfSamplingAdapter
        specialPriceSelfSamplingAdapter?.setEmptyView(viewNodataItem1Binding!!.root)
    }


    //筛选条件是否高亮以及加粗
    private fun setTypeBold(positionType: Int) {
        // Values 1 to 3 select and bold exactly one of the area, comprehensive-sort and price
        // labels. Values 4 and 5 clear all three, and any other value changes nothing.
        when (positionType) {
            1 -> {
                //all regional services
                mBinding.tvAllRegionalServices.isSelected = true
                mBinding.tvComprehensiveSorting.isSelected = false
                mBinding.tvPrice.isSelected = false

                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT_BOLD
                mBinding.tvComprehensiveSorting.typeface = Typeface.DEFAULT
                mBinding.tvPrice.typeface = Typeface.DEFAULT
            }
            2 -> {
                //综合排序
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.tvComprehensiveSorting.isSelected = true
                mBinding.tvPrice.isSelected = false

                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT
                mBinding.tvComprehensiveSorting.typeface = Typeface.DEFAULT_BOLD
                mBinding.tvPrice.typeface = Typeface.DEFAULT
            }
            3 -> {
                //价格
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.tvComprehensiveSorting.isSelected = false
                mBinding.tvPrice.isSelected = true

                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT
                mBinding.tvComprehensiveSorting.typeface = Typeface.DEFAULT
                mBinding.tvPrice.typeface = Typeface.DEFAULT_BOLD
            }
            4 -> {
                //高亮恢复
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.tvComprehensiveSorting.isSelected = false
                mBinding.tvPrice.isSelected = false

                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT
                mBinding.tvComprehensiveSorting.typeface = Typeface.DEFAULT
                mBinding.tvPrice.typeface = Typeface.DEFAULT
            }

            5 -> {
                //高亮恢复
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.tvComprehensiveSorting.isSelected = false
                mBinding.tvPrice.isSelected = false

                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT
                mBinding.tvComprehensiveSorting.typeface = Typeface.DEFAULT
                mBinding.tvPrice.typeface = Typeface.DEFAULT
            }
        }
    }


    /**
     * Page number shared by both goods queries. A value of 1 means the observers replace the list;
     * a higher value means they append. Each filter change resets it, load-more raises it and a
     * composite-goods failure lowers it.
     */
    var current = 1

    //gameId
    var gameId = ""

    //价格排序
    var priceSort = ""

    //综合排序
    var synthesizeSort = "1"

    //综合排序选中的位置
    var comprehensiveSortingPosition = 1

    //筛选条件标签id
    var fsBeans: MutableList<ConFsBean>? = mutableListOf()

    //标签类型
    var labelType = "1"

    //游戏区服id
    var gameAreaId = ""

    /**
     * Passed to ScreenPopupView so it can show earlier choices. The popup callback's parameters
     * have the same name and shadow this field, so the callback does not write it.
     */
    private var selectorPerm: String = ""

    /**
     * Same role as selectorPerm. It is passed into the popup and shadowed by the callback
     * parameter of the same name.
     */
    private var selectorHire: String = ""

    /**
     * Starts the loading animation and fires both startup requests. Goods are requested later, by
     * the hire-game observer, once a gameId is known.
     */
    override fun initData() {
        mBinding.myRecyclerView.showLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
        mViewModel.postQryHireGame()
        mViewModel.postQryHotGame()
    }


    /**
     * EventBus subscriber. Only a status of 102 reloads page 1 with the current filters, and null
     * or any other status is ignored.
     */
    @Subscribe
    public fun myMessage(messageStatusBean: MessageStatusBean?) {
        if (messageStatusBean != null) {
            if (messageStatusBean.messageStatus == 102) {
                Log.e("aa", "-----------------刷新首页数据")
                current = 1
                mBinding.myRecyclerView.showLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
                mViewModel.postIndexQryCompositeGoods(
                    current,
                    gameId,
                    priceSort,
                    synthesizeSort,
                    gameAreaId, minPrice, maxPrice
                )
            }
        }
    }


    /**
     * Wires the fixed shortcut tiles. Each one opens GameHomepageActivity with constant arguments,
     * and the "more" tile opens the full game list.
     */
    private fun gameLabsClickInit() {
        mBinding.gameLab1.setOnClickListener {
            GameHomepageActivity.startIntent(this, "3", "7")
        }
        mBinding.gameLab2.setOnClickListener {
            GameHomepageActivity.startIntent(this, "77")
        }
        mBinding.gameLab3.setOnClickListener {
            GameHomepageActivity.startIntent(this, "61")
        }
        mBinding.gameLab4.setOnClickListener {
            GameHomepageActivity.startIntent(this, "51")
        }
        mBinding.gameLab5.setOnClickListener {
            GameHomepageActivity.startIntent(this, "30")
        }
        mBinding.gameLab6.setOnClickListener {
            GameHomepageActivity.startIntent(this, "59")
        }
        mBinding.gameLab7.setOnClickListener {
            GameHomepageActivity.startIntent(this, "68")
        }
        mBinding.gameLab8.setOnClickListener {
            GameHomepageActivity.startIntent(this, "52")
        }

        mBinding.gameLab9.setOnClickListener {
            GameHomepageActivity.startIntent(this, "20")
        }

        //更多
        mBinding.gameLabMore.setOnClickListener {
            HomeAllGamesActivity.startIntent(this, "1")
        }
    }

    //回到顶部
    private fun scrollToTop(isCeiling: Boolean = false) {
        // Collapses the app bar through its CoordinatorLayout behavior so the filter bar is at the
        // top before a popup anchors under it. With the default false, the offset is minus the bar
        // height, for example -600 for a 600-pixel bar. With true, a fixed offset is used. A
        // behavior that is not AppBarLayout.Behavior leaves the layout unchanged.
        val layoutParams = mBinding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior
        if (behavior is AppBarLayout.Behavior) {
            val appBarLayoutBehavior = behavior

            if (isCeiling) {
                //置顶
                appBarLayoutBehavior.setTopAndBottomOffset(-1000)
            } else {
                //置底
                appBarLayoutBehavior.setTopAndBottomOffset(-mBinding.appBarLayout.height)
            }
        }
    }

    /**
     * Registers all click, popup and paging listeners. Each filter callback updates its shared
     * field, resets current to 1 and re-requests composite goods.
     */
    override fun setListener() {
        //搜索
        mBinding.clSearch.setOnClickListener {
            if (hotGameBean == null) {
                hotGameBean = QryHotGameBean()
            }

            HomeSearchPageActivity.startIntent(this, "0", "1", hotGameBean!!)
        }


        gameLabsClickInit()

        //回收
        mBinding.ivRecycle.setOnClickListener {
            // Opens the login screen when no user info is stored. Otherwise it logs an analytics
            // event and opens the recovery web page.
            if (MySPUtils.getInstance().getMyUserInfo() == null){
                LoginActivity.startIntent(this)
            }else{
                MobclickAgent.onEvent(this, "Home_recovery")
                NewWebViewActivity.startIntent(this, SpConstant.Account_Recovery_URL, "账号回收")
            }
        }

        //购买
        mBinding.ivPurchase.setOnClickListener {
            MobclickAgent.onEvent(this, "Home_permanent")
            PermanentCoverActivity.startIntent(this)
        }

        //出租
        mBinding.ivRent.setOnClickListener {
            MobclickAgent.onEvent(this, "Home_hire")
            RentingAreaActivity.startIntent(this)
        }

        mBinding.clEnd.setOnClickListener {
            HomeAllGamesActivity.startIntent(this, "11")
        }


        //价格排序
        mBinding.llPrice.setOnClickListener {
            // Highlights the price label, collapses the app bar and opens the range popup
            // prefilled with the current minPrice and maxPrice. priceSort is not changed here.
            setTypeBold(3)
            scrollToTop()
            XPopup.Builder(this)
                .atView(it)
                .popupPosition(PopupPosition.Bottom)
                .autoFocusEditText(false)
                .asCustom(PricePopupView(this, minPrice,maxPrice, object : PricePopupView.OnBackPrice{
                    // Stores the chosen range and reloads page 1. The new range then stays in
                    // effect for every later query, including tab changes.
                    override fun onPriceMinMax(choseMinPrice: Int,choseMaxPrice:Int) {
                        minPrice = choseMinPrice
                        maxPrice = choseMaxPrice
                        current = 1
                        mBinding.myRecyclerView.showLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
                        mViewModel.postIndexQryCompositeGoods(current,gameId,priceSort,synthesizeSort,gameAreaId, minPrice, maxPrice)
                    }
                })).show()
        }

        //综合排序
        mBinding.llComprehensiveSorting.setOnClickListener { view1 ->
            if (!ClickUtils.isFastClick()) {
                // The popup opens only when ClickUtils.isFastClick() returns true; otherwise the
                // click is dropped.
                return@setOnClickListener
            }

            setTypeBold(2)
            scrollToTop()
            XPopup.Builder(this)
                .atView(view1)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(
                    AllRegionalServicesPopupView(
                        this,
                        "2",
                        allRegionalServicesPosition = comprehensiveSortingPosition,
                        myStatus = false,
                        onClickItemPosition = object :
                            AllRegionalServicesPopupView.OnClickItemPosition {
                            // Remembers the chosen row so the popup reopens on it. The row's srvId
                            // becomes synthesizeSort as text, so a null item would send the string
                            // "null".
                            override fun onItemClick(position: Int, itemBean: QryGameSrvBean?) {
                                current = 1
                                comprehensiveSortingPosition = position
                                mBinding.tvComprehensiveSorting.text = itemBean?.srvName
                                synthesizeSort = "${itemBean?.srvId}"

                                mBinding.myRecyclerView.showLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
                                mViewModel.postIndexQryCompositeGoods(
                                    current,
                                    gameId,
                                    priceSort,
                                    synthesizeSort,
                                    gameAreaId, minPrice, maxPrice
                                )
                            }
                        }
                    )
                ).show()
        }



        //all regional services
        setTypeBold(1)
        // The area label starts highlighted before any click. Clicking opens the area popup for
        // the current gameId, prefilled with the last chosen position.
        mBinding.llAllRegionalServices.setOnClickListener { view1 ->
            if (!ClickUtils.isFastClick()) {
                return@setOnClickListener
            }

            atView = view1
            setTypeBold(1)
            scrollToTop()
            XPopup.Builder(this)
                .atView(view1)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(
                    AllRegionalServicesPopupView(
                        this,
                        "1",
                        gameId,
                        allRegionalServicesPosition,
                        myStatus = true,
                        object :
                            AllRegionalServicesPopupView.OnClickItemPosition {
                            override fun onItemClick(position: Int, itemBean: QryGameSrvBean?) {
                                current = 1
                                allRegionalServicesPosition = position
                                mBinding.tvAllRegionalServices.text = itemBean?.srvName
                                // Position 0 stands for all servers and sends an empty id. Any
                                // other row sends its srvId; for example, row 3 with srvId 12
                                // sends "12".
                                gameAreaId = if (position != 0) "${itemBean?.srvId}"else ""
                                mBinding.myRecyclerView.showLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
                                mViewModel.postIndexQryCompositeGoods(
                                    current,
                                    gameId,
                                    priceSort,
                                    synthesizeSort,
                                    gameAreaId,
                                    minPrice,
                                    maxPrice
                                )
                            }
                        }
                    )
                ).show()
        }

        // Switching tabs resets area, sort and price-sort to their defaults and clears
        // highlighting. minPrice and maxPrice are kept.
        homeMenuTitleAdapter?.setOnItemClickListener { adapter, view1, position ->
            //全部区服
            gameAreaId = ""
            mBinding.tvAllRegionalServices.text = "全部区服"
            allRegionalServicesPosition = 0

            //综合排序
            synthesizeSort = "1"
            comprehensiveSortingPosition = 1
            mBinding.tvComprehensiveSorting.text = "综合排序"

            //价格
            priceSort = ""

            setTypeBold(5)

            // A null value becomes the text "null" through toString().
            gameId = homeMenuTitleAdapter?.data?.get(position)?.value.toString()
            mViewModel.postQryGameSelector(gameId)
            // Clears every tab's flag and then marks the tapped one, so exactly that tab draws as
            // selected after the full redraw.
            homeMenuTitleAdapter?.data?.forEach {
                it?.myStatus = false
            }

            homeMenuTitleAdapter?.data?.get(position)?.myStatus = true
            homeMenuTitleAdapter?.notifyDataSetChanged()
            current = 1
            mBinding.myRecyclerView.showLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
            mViewModel.postIndexQryCompositeGoods(
                current,
                gameId,
                priceSort,
                synthesizeSort,
                gameAreaId, minPrice, maxPrice
            )
        }

        // Opens goods details using the tapped item's orderId and userWants, each converted to
        // text.
        specialPriceSelfSamplingAdapter?.setOnItemClickListener { adapter, view, position ->
            GoodsDetailsActivity.startIntent(
                this,
                specialPriceSelfSamplingAdapter?.getItem(position)?.orderId.toString(),
                specialPriceSelfSamplingAdapter?.getItem(position)?.userWants.toString()
            )
        }

        // The child listener fires only for ids registered here, so llBusiness must be added
        // before taps on it reach the merchant page.
        specialPriceSelfSamplingAdapter?.addChildClickViewIds(R.id.llBusiness)
        specialPriceSelfSamplingAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.llBusiness) {
                NewMerchantHomepageActivity2.startIntent(
                    this,
                    specialPriceSelfSamplingAdapter?.getItem(position)?.merId.toString()
                )
            }
        }


        // Footer with zero finish delay, a 1 ms rebound and a drag rate of 1, so load-more
        // completes without a lingering animation.
        val footer = ClassicsFooter(this).setDrawableSize(20F)
        footer.setFinishDuration(0)
        mBinding.mySmartRefreshLayout.setReboundDuration(1)
        mBinding.mySmartRefreshLayout.setFooterMaxDragRate(1f)
        mBinding.mySmartRefreshLayout.setRefreshFooter(footer)
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            // Pull-to-refresh always reloads page 1 with the current filters.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                mBinding.myRecyclerView.showLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
                mViewModel.postIndexQryCompositeGoods(
                    current,
                    gameId,
                    priceSort,
                    synthesizeSort,
                    gameAreaId, minPrice, maxPrice
                )
            }

            // Raises the page before requesting it. If the request fails, the failure observer
            // lowers it again so the next attempt asks for the same page.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                current += 1
                mViewModel.postIndexQryCompositeGoods(
                    current,
                    gameId,
                    priceSort,
                    synthesizeSort,
                    gameAreaId, minPrice, maxPrice
                )
            }
        })
    }


    /**
     * Connects each ViewModel result to the list, the paging state and the popups. The goods
     * observers rely on current still holding the page that was requested.
     */
    override fun observe() {
        mViewModel.postQryHireGameSuccess.observe(this) {
            // Only a non-empty list selects a tab and loads goods. An empty list only clears the
            // tab row.
            if ((it?.size ?: 0) > 0) {
                it?.get(0)?.myStatus = true
                gameId = it?.get(0)?.value.toString()
                mViewModel.postQryGameSelector(gameId)
                mViewModel.postIndexQryCompositeGoods(
                    current,
                    gameId,
                    priceSort,
                    synthesizeSort,
                    gameAreaId,
                    minPrice,
                    maxPrice
                )
            }

            Log.e("aa", "----------------size===${it.size}")
            // Sets the list after the first item is flagged, so the first tab draws as selected.
            homeMenuTitleAdapter?.setList(it)
        }

        mViewModel.postQryHotGameSuccess.observe(this) {
            // getOrNull(0) leaves hotGameBean null when the list is empty.
            hotGameBean = it?.getOrNull(0)
            mBinding.myVerticalBannerViews.apply {
                // Each banner entry opens the search page with actType "14" and the tapped bean.
                setAdapter(HomeSearchAdapter(it) {
                    HomeSearchPageActivity.startIntent(this@SpecialPriceSelfSamplingActivity, actType = "14", qryHotGameBean = it)
                })
            }
            mBinding.myVerticalBannerViews.start()
        }

        mViewModel.postIndexQryCompositeGoodsSuccess.observe(this) {

            // Page 1 replaces the list and re-enables load-more after an earlier "no more data".
            // Later pages append to the list.
            if (current == 1) {
                specialPriceSelfSamplingAdapter?.setList(it.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
                mBinding.mySmartRefreshLayout.resetNoMoreData()
            } else {
                specialPriceSelfSamplingAdapter?.addData(it.record)
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }

            // Paging ends when the loaded page equals the total page count. For example, with
            // pages = 3, loading page 3 stops any further load-more.
            if (current == it.pages) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
            mBinding.myRecyclerView.hideLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
        }

        //区服选择
        mViewModel.postQryGameSrvSuccess.observe(this) {
            // The server-area result only dismisses the progress dialog here.
            YUtils.hideLoading()
        }


        // When isSelectorNext is set, the result gets an empty finConf and opens the side screen
        // popup, prefilled from fsBeans and the selector fields.
        mViewModel.postQryGameSelectorSuccess.observe(this) {
            val finConf: MutableList<ScreenChildBean> = mutableListOf()


            if (isSelectorNext) {
                //下一步 筛选标签
                it?.finConf = finConf
                YUtils.hideLoading()

                XPopup.Builder(this)
                    .popupAnimation(PopupAnimation.ScrollAlphaFromRight) //右边
                    .hasStatusBarShadow(true)
                    .asCustom(
                        ScreenPopupView(
                            this@SpecialPriceSelfSamplingActivity,
                            it, true, labelType,
                            object : ScreenPopupView.OnClickItemPosition {
                                // Takes the chosen label confs, clears them when type is 1, and
                                // queries index orders for page 1 with all current filters.
                                // current is sent as text.
                                override fun onItemClick(bean: ChoseBasicParametersBean, type: Int, selectorHire: String, selectorPerm: String) {
                                    fsBeans = bean.confs
                                    Log.e("aa", "------------------selectorPerm==$selectorPerm-----selectorHire==$selectorHire")

                                    if (type == 1){
                                        //清空
                                        fsBeans?.clear()
                                    }
                                    current = 1

                                    mViewModel.postQryIndexOrder(
                                        current.toString(), gameAreaId, gameId, minPrice, maxPrice, synthesizeSort, labelType, fsBeans, selectorPerm, selectorHire
                                    )
                                }
                            }, fsBeans?.let { BasicParametersBean(it) }, fsBeans?.let { ChoseBasicParametersBean(it) }, selectorPerm, selectorHire
                        )
                    ).show()
            }
            // Cleared on every result, so selector results triggered by tab changes never open the
            // popup.
            isSelectorNext = false
            mBinding.myRecyclerView.hideLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
        }

        // Shows the error and dismisses both the list loading animation and the progress dialog.
        mViewModel.postQryGameSelectorFail.observe(this) {
            ToastUtil.show(it)
            mBinding.myRecyclerView.hideLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
            YUtils.hideLoading()
        }


        // Page 1 replaces the list and turns load-more back on. Later pages append only when the
        // result and its record are non-null.
        mViewModel.postQryIndexOrderSuccess.observe(this) {
            YUtils.hideLoading()
            if (current == 1) {
                specialPriceSelfSamplingAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
                mBinding.mySmartRefreshLayout.resetNoMoreData()
                mBinding.mySmartRefreshLayout.setEnableLoadMore(true)
            } else {
                it?.let {
                    it.record?.let { it1 -> specialPriceSelfSamplingAdapter?.addData(it1) }
                }
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }

            // Paging ends when the adapter holds as many items as the server's total. For example,
            // total 25 with 25 items shown disables load-more.
            if (specialPriceSelfSamplingAdapter?.data?.size == it?.total) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
                mBinding.mySmartRefreshLayout.setEnableLoadMore(false)
            }
            mBinding.myRecyclerView.hideLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
        }


        // Shows the error and hides the loading animation. current and the refresh state are left
        // as they are.
        mViewModel.postQryIndexOrderFail.observe(this) {
            ToastUtil.show(it)
            mBinding.myRecyclerView.hideLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
        }
        // Rolls the page back so it can be retried. For example, if page 3 fails, current returns
        // to 2 and the next load-more asks for 3 again. Page 1 is never lowered.
        mViewModel.postIndexQryCompositeGoodsFail.observe(this) {
            ToastUtil.show(it)
            mBinding.myRecyclerView.hideLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
            if (current > 1) current--
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
        }

    }



    /**
     * Tells the base class which ViewModel type to create for this screen.
     */
    override fun viewModelClass(): Class<SpecialPriceSelfSamplingViewModel> {
        return SpecialPriceSelfSamplingViewModel::class.java
    }

    //price
    var minPrice = 0
    /**
     * minPrice and maxPrice both start at 0. Only the price popup callback sets them, and every
     * goods query sends them.
     */
    var maxPrice = 0


    /**
     * Selected row in the area popup. 0 means all servers, and a tab change resets it to 0.
     */
    var allRegionalServicesPosition = 0





    companion object {
        /**
         * Launches this screen with no extras; all state starts from the field defaults.
         */
        fun startIntent(mContext: Context) {
            mContext.startActivity(
                Intent(mContext, SpecialPriceSelfSamplingActivity::class.java)
            )
        }
    }

}
