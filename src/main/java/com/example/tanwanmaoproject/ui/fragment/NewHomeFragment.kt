/*
 * Drives the home screen: it loads hot games, a live broadcast ticker and banners, then loads a
 * paged list of goods filtered by the selected game, label, region, sort, price and screen
 * options. Loading is chained. The hot-game response sets gameId and requests labels. The first
 * label response flips allGameStatus and fires the first goods query. Every goods query sends the
 * same eleven filter fields, which the click handlers, the popup listeners and the EventBus
 * handler all change. The current page number is shared by the refresh, load-more, success and
 * failure paths, so each reset to 1 must happen before its query is issued.
 */
package com.example.tanwanmaoproject.ui.fragment

import android.graphics.Typeface
import android.util.Log
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.BroadcastAdapter
import com.example.tanwanmaoproject.adapter.GameMenuAdapter
import com.example.tanwanmaoproject.adapter.HomeSearchAdapter
import com.example.tanwanmaoproject.adapter.IndexQryIndexLabeAdapter
import com.example.tanwanmaoproject.adapter.NewHomeBannerAdapter
import com.example.tanwanmaoproject.adapter.NewHomeGoodsAdapter
import com.example.tanwanmaoproject.adapter.NewHomeMenuTitleAdapter
import com.example.tanwanmaoproject.base.BaseVmFragment
import com.example.tanwanmaoproject.bean.BasicParametersBean
import com.example.tanwanmaoproject.bean.ChoseBasicParametersBean
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.IndexQryIndexLabelBean
import com.example.tanwanmaoproject.bean.MessageStatusBean
import com.example.tanwanmaoproject.bean.QryBannerBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.databinding.FragmentNewhomeNewBinding
import com.example.tanwanmaoproject.databinding.ViewNodataItem1Binding
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.MainActivity
import com.example.tanwanmaoproject.ui.NewWebViewActivity
import com.example.tanwanmaoproject.ui.WebViewActivity
import com.example.tanwanmaoproject.ui.fragment.home.GameHomepageActivity
import com.example.tanwanmaoproject.ui.fragment.home.GoodsDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.home.HomeAllGamesActivity
import com.example.tanwanmaoproject.ui.fragment.home.HomeSearchPageActivity
import com.example.tanwanmaoproject.ui.fragment.home.NewMerchantHomepageActivity2
import com.example.tanwanmaoproject.ui.fragment.home.PermanentCoverActivity
import com.example.tanwanmaoproject.ui.fragment.home.RentingAreaActivity
import com.example.tanwanmaoproject.ui.fragment.home.SpecialPriceSelfSamplingActivity
import com.example.tanwanmaoproject.ui.fragment.my.OnlineServiceActivity
import com.example.tanwanmaoproject.ui.pup.AllRegionalServicesPopupView
import com.example.tanwanmaoproject.ui.pup.PricePopupView
import com.example.tanwanmaoproject.ui.pup.ScreenPopupView
import com.example.tanwanmaoproject.ui.viewmodel.HomeViewModel
import com.example.tanwanmaoproject.utils.ClickUtils
import com.google.android.material.appbar.AppBarLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnMultiListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import com.umeng.analytics.MobclickAgent
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

import org.greenrobot.eventbus.Subscribe

//首页
class NewHomeFragment()  :
    BaseVmFragment<FragmentNewhomeNewBinding, HomeViewModel>() {

    /**
     * Adapter for the game-category tabs. It gets the full hot-game list, and the tapped item is
     * marked with myStatus.
     */
    private var newHomeMenuTitleAdapter: NewHomeMenuTitleAdapter? = null
    private var indexLabeAdapter: IndexQryIndexLabeAdapter? = null
    private var newHomeGoodsAdapter: NewHomeGoodsAdapter? = null
    /**
     * Filter-bar view that was tapped last; the region and screen clicks store it here before
     * opening or requesting their popup.
     */
    private var atView: View? = null
    private var homeSearchAdapter: HomeSearchAdapter? = null
    private var broadcastAdapter: BroadcastAdapter? = null

    //条件筛选数据
    var screenConBean: MutableList<ConFsBean>? = null
    /**
     * Inflated once in initView and reused as the goods list's empty view, with its title set to
     * the no-data text.
     */
    private var viewNodataItem1Binding: ViewNodataItem1Binding? = null

    private var gameMenuAdapter: GameMenuAdapter? = null
    /**
     * Latest hot-game list from postQryHotGameSuccess; both search clicks index into it with
     * choseVerticalPosition, so it stays null until the first response.
     */
    private var qryHotGameList: MutableList<QryHotGameBean>? = null
    /**
     * Kept so a banner click position can be mapped back to its bean; it is replaced only when a
     * non-empty banner list arrives.
     */
    private var qryBannerList: MutableList<QryBannerBean>? = null

    /**
     * One-based page number for the goods query. It is reset to 1 for any new filter, incremented
     * before load-more and stepped back when a load-more fails.
     */
    var current = 1
    /**
     * Index of the selected category tab, reapplied when the hot-game list reloads so the same tab
     * stays highlighted.
     */
    private var gameType: Int = 0

    //当前位置
    private var choseVerticalPosition = 0

    //全部游戏状态
    private var allGameStatus = false

    /**
     * Filter fields sent with every goods query; a category tap resets them to the start values
     * shown here.
     */
    var gameAreaId = ""
    var gameId = ""
    var minPrice = 0
    var maxPrice = 0

    private var priceSort = ""
    var qryType = "1"

    /**
     * Sort code paired with comprehensiveSortingPosition; both start at "1" and 1 and are restored
     * together on a category tap.
     */
    var synthesizeSort = "1"
    var allRegionalServicesPosition = 0
    var comprehensiveSortingPosition = 1
    private var pricePosition = 0
    var screenHeight = 0
    var screenWidth = 0

    //单个标签
    var labelType = "3"
    var selectorPerm = ""
    var selectorHire = ""

    //头部游戏菜单数据
    private val qryHotGameListAll: MutableList<QryHotGameBean?> = mutableListOf()


    /**
     * Inflates with the fragment's own layoutInflater and no parent; BaseVmFragment owns the
     * binding as mBinding.
     */
    override fun getViewBinding(): FragmentNewhomeNewBinding {
        return FragmentNewhomeNewBinding.inflate(layoutInflater)
    }

    /**
     * Creates every adapter and attaches it to its RecyclerView. setListener and observe reach
     * these adapters through safe calls, so those calls do nothing for any adapter not yet created
     * here.
     */
    override fun initView() {

        //获取屏幕大小
        screenWidth = resources.displayMetrics.widthPixels
        // Screen size in pixels is captured once here; later rotation or resizing does not update
        // these fields.
        screenHeight = resources.displayMetrics.heightPixels

        gameMenuAdapter = GameMenuAdapter()
        mBinding.myGameMenuRecyclerView.adapter = gameMenuAdapter

        viewNodataItem1Binding = ViewNodataItem1Binding.inflate(layoutInflater)
        viewNodataItem1Binding?.tvNotTitle?.text = "暂无数据"

        //游戏分类
        newHomeMenuTitleAdapter = NewHomeMenuTitleAdapter()
        mBinding.myHomeMenuRecyclerView.adapter = newHomeMenuTitleAdapter

        //游戏排行
        indexLabeAdapter = IndexQryIndexLabeAdapter()
        mBinding.myLableRecyclerView.adapter = indexLabeAdapter

        newHomeGoodsAdapter = NewHomeGoodsAdapter()
        mBinding.myHomeRecyclerView.adapter = newHomeGoodsAdapter
        // The empty view replaces the list whenever the adapter holds no items, including after a
        // page-1 result with no records.
        newHomeGoodsAdapter?.setEmptyView(viewNodataItem1Binding?.root!!)
        // Pauses Glide image requests while the goods list is moving and resumes them when it
        // stops, so image loading does not compete with scrolling.
        mBinding.myHomeRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                try {
                    when (newState) {
                        // Idle state resumes the paused requests. A fling therefore runs DRAGGING,
                        // then SETTLING, then IDLE, pausing twice and resuming once.
                        RecyclerView.SCROLL_STATE_IDLE -> context?.let {
                            Glide.with(it).resumeRequests()
                        }
                        // context can be null once the fragment is detached; the let skips the
                        // Glide call in that case instead of throwing.
                        RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> context?.let {
                            Glide.with(it).pauseRequests()
                        }
                    }
                } catch (e: Exception) {
                    //滚动时图片加载暂停/恢复失败不影响列表
                }
            }

        })
    }

    /**
     * Starts three independent requests. The goods list is not requested here; it follows from the
     * hot-game response, which requests labels, and the first label response then issues the
     * page-1 goods query.
     */
    override fun initData() {
        MobclickAgent.onEvent(requireContext(), "Home_page")
        //请求首页数据（加载动画）
        showLoadingGif(mBinding.myHomeRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
        mViewModel.postQryHotGame()
        mViewModel.postQryRealTimeData()
        mViewModel.postQryBanner("0")
    }

    /**
     * EventBus handler. Only messageStatus 102 does anything; a null event yields a null status
     * and is ignored. It reloads banners and page 1 of goods with the current filters, but not the
     * hot games or broadcast.
     */
    @Subscribe
    fun fragmenEvent(event: MessageStatusBean?) {
        if (event?.messageStatus == 102) {
            Log.e("aa", "-----------------刷新首页数据")
            mViewModel.postQryBanner("0")
            current = 1
            //请求首页数据（加载动画）
            showLoadingGif(mBinding.myHomeRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            mViewModel.postQryIndexOrder(
                "$current",
                gameAreaId,
                gameId,
                minPrice,
                maxPrice,
                qryType,
                synthesizeSort,
                labelType,
                screenConBean,
                selectorPerm,
                selectorHire
            )
        }
    }

    override fun setListener() {

        // With twelve hot games, the menu holds ten games plus null, so position 10 opens the
        // all-games screen. The gameId is read from the adapter's data, which is the same
        // qryHotGameListAll list passed in setNewInstance.
        gameMenuAdapter?.setOnItemClickListener { _, _, position ->
            if (qryHotGameListAll[position] !=null) {
                GameHomepageActivity.startIntent(requireContext(), gameMenuAdapter?.data?.get(position)?.gameId ?: "")
            } else {
                HomeAllGamesActivity.startIntent(requireContext(),"1")
            }
        }
        //搜索
        mBinding.tvSouSUo.setOnClickListener {
            // getOrNull covers both a null list and a ticker index past the end, so the search
            // page opens only with a real game bean.
            if (qryHotGameList?.getOrNull(choseVerticalPosition)!=null){
                HomeSearchPageActivity.startIntent(requireContext(),"0","13",qryHotGameList?.get(choseVerticalPosition)!!)
            }
        }
        indexLabeAdapter?.setOnItemClickListener { _, _, position ->
            Log.e("当前状态", "setListener: value = ${indexLabeAdapter?.data?.get(position)?.value} name = ${indexLabeAdapter?.data?.get(position)?.labelName}")
            // Label taps take effect only after the first label list has arrived. Each tap clears
            // the screen filter, marks just the tapped chip, and reloads page 1 under the new
            // labelType.
            if (allGameStatus) {
                screenConBean = null
                indexLabeAdapter?.data?.forEach { it?.myStatus = false }
                indexLabeAdapter?.data?.get(position)?.myStatus = true
                indexLabeAdapter?.notifyDataSetChanged()
                // Falls back to an empty label code when no item exists at the position.
                labelType = indexLabeAdapter?.getItem(position)?.value ?: ""
                //请求首页数据（加载动画）

                current = 1
                showLoadingGif(mBinding.myHomeRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
                mViewModel.postQryIndexOrder(
                    "$current",
                    gameAreaId,
                    gameId,
                    minPrice,
                    maxPrice,
                    qryType,
                    synthesizeSort,
                    labelType,
                    screenConBean,
                    selectorPerm,
                    selectorHire
                )
            }

        }

        //滚动筛选数据
        mBinding.myVerticalBannerView.setOnChangedListener { choseVerticalPosition = it }
        //搜索
        mBinding.ivSearch.setOnClickListener {
            // Same target as the search text, but it checks the index against the list size and
            // passes "2" where tvSouSUo passes "13".
            qryHotGameList?.also {
                if (choseVerticalPosition<it.size){
                    HomeSearchPageActivity.startIntent(requireContext(),"0","2",qryHotGameList?.get(choseVerticalPosition)!!)
                }

            }
        }


        //刷新
        val footer = ClassicsFooter(context).setDrawableSize(20F)
        footer.setFinishDuration(0)
        // A 1 ms rebound and a footer drag rate of 1 make the footer snap back almost at once and
        // stop the pull from stretching past its own height.
        mBinding.mySmartRefreshLayout.setReboundDuration(1)
        mBinding.mySmartRefreshLayout.setFooterMaxDragRate(1f)
        mBinding.mySmartRefreshLayout.setRefreshFooter(footer)
        // Only onFooterMoving does work in this listener; refresh and load-more are handled by the
        // OnRefreshLoadMoreListener registered below.
        mBinding.mySmartRefreshLayout.setOnMultiListener(object : OnMultiListener {
            override fun onHeaderMoving(
                header: RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
            }

            override fun onHeaderReleased(p0: RefreshHeader?, p1: Int, p2: Int) {

            }
            override fun onHeaderStartAnimator(p0: RefreshHeader?, p1: Int, p2: Int) {

            }
            override fun onHeaderFinish(p0: RefreshHeader?, p1: Boolean) {

            }
            override fun onFooterMoving(
                refreshFooter: RefreshFooter,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                footerHeight: Int,
                maxDragHeight: Int
            ) {
                // Moves the tab layout by the footer's pixel offset, so at a 40 px pull it is
                // translated 40 px, and it returns to 0 as the footer rebounds.
                mBinding.tabLayout.translationY = offset.toFloat()
            }

            override fun onStateChanged(
                refreshLayout: RefreshLayout,
                oldState: RefreshState,
                newState: RefreshState
            ) {
            }

            override fun onRefresh(layout: RefreshLayout) {
            }

            override fun onLoadMore(layout: RefreshLayout) {
            }


            override fun onFooterFinish(refreshFooter: RefreshFooter?, success: Boolean) {
            }

            override fun onFooterReleased(refreshFooter: RefreshFooter?, p1: Int, p2: Int) {
            }

            override fun onFooterStartAnimator(refreshFooter: RefreshFooter?, p1: Int, p2: Int) {
            }
        })
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            // The page is incremented before the request. If the request fails while the layout is
            // still in the Loading state, the failure observer steps it back, so the next pull
            // asks for the same page again.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                current++
                mViewModel.postQryIndexOrder(
                    "$current",
                    gameAreaId,
                    gameId,
                    minPrice,
                    maxPrice,
                    qryType,
                    synthesizeSort,
                    labelType,
                    screenConBean,
                    selectorPerm,
                    selectorHire
                )
            }

            // A pull-to-refresh reloads hot games, broadcast and banners as well as page 1 of
            // goods. The filters are kept, so the list refreshes under the same selection.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mViewModel.postQryHotGame()
                mViewModel.postQryRealTimeData()
                mViewModel.postQryBanner("0")
                current = 1
                //动画
                showLoadingGif(mBinding.myHomeRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
                mViewModel.postQryIndexOrder(
                    "$current",
                    gameAreaId,
                    gameId,
                    minPrice,
                    maxPrice,
                    qryType,
                    synthesizeSort,
                    labelType,
                    screenConBean,
                    selectorPerm,
                    selectorHire
                )
            }

        })

        //商品的点击
        newHomeGoodsAdapter?.setOnItemClickListener { _, _, position ->
            GoodsDetailsActivity.startIntent(
                requireContext(),
                "${newHomeGoodsAdapter?.getItem(position)?.orderId}",
                "${newHomeGoodsAdapter?.getItem(position)?.userWants}"
            )
        }

        //客服
        mBinding.llKeFu.setOnClickListener {
            MobclickAgent.onEvent(requireContext(), "Home_service")
            OnlineServiceActivity.startIntent(requireContext())
        }
        mBinding.llAnQuan.setOnClickListener {
            // No stored user info sends the user to login, and the analytics event is not
            // recorded. The same gate guards the complaint, recovery and banner actions.
            if (MySPUtils.getInstance().getMyUserInfo() == null) {
                LoginActivity.startIntent(requireContext())
            } else {
                MobclickAgent.onEvent(requireContext(), "Home_secure")
                NewWebViewActivity.startIntent(requireContext(), SpConstant.Signed_Safety_URL)
            }
        }
        //投诉
        mBinding.llTouSu.setOnClickListener {
            if (MySPUtils.getInstance().getMyUserInfo() == null) {
                LoginActivity.startIntent(requireContext())
            } else {
                MobclickAgent.onEvent(requireContext(), "Home_complaint")
                WebViewActivity.startIntent(
                    requireContext(),
                    SpConstant.Signed_complain_URL,
                    "投诉通道"
                )
            }
        }
        //全部游戏
        mBinding.clEnd.setOnClickListener {
            HomeAllGamesActivity.startIntent(requireContext(),"1")
        }

        // clPermanentCoverage and llGame1 are two entry points that log the same event and open
        // the same screen.
        mBinding.clPermanentCoverage.setOnClickListener {
            MobclickAgent.onEvent(requireContext(), "Home_permanent")
            PermanentCoverActivity.startIntent(requireContext())
        }
        mBinding.llGame1.setOnClickListener {
            MobclickAgent.onEvent(requireContext(), "Home_permanent")
            PermanentCoverActivity.startIntent(requireContext())
        }
        // Same behaviour as clAccountRecycling below: a login gate, then the recovery web page.
        mBinding.llGame2.setOnClickListener {
            if (MySPUtils.getInstance().getMyUserInfo() == null) {
                LoginActivity.startIntent(requireContext())
            } else {
                MobclickAgent.onEvent(requireContext(), "Home_recovery")
                NewWebViewActivity.startIntent(
                    requireContext(),
                    SpConstant.Account_Recovery_URL,
                    "账号回收"
                )
            }
        }
        mBinding.llGame3.setOnClickListener {
            MobclickAgent.onEvent(requireContext(), "Home_hire")
            RentingAreaActivity.startIntent(requireContext())
        }
        mBinding.llGame4.setOnClickListener {
            SpecialPriceSelfSamplingActivity.startIntent(requireContext())
        }
        mBinding.clAccountRecycling.setOnClickListener {
            if (MySPUtils.getInstance().getMyUserInfo() == null) {
                LoginActivity.startIntent(requireContext())
            } else {
                MobclickAgent.onEvent(requireContext(), "Home_recovery")
                NewWebViewActivity.startIntent(
                    requireContext(),
                    SpConstant.Account_Recovery_URL,
                    "账号回收"
                )
            }
        }
        mBinding.clRentingAccountPlay.setOnClickListener {
            MobclickAgent.onEvent(requireContext(), "Home_hire")
            RentingAreaActivity.startIntent(requireContext())
        }

        //全部区服
        setTypeBold(1)
        mBinding.llAllRegionalServices.setOnClickListener {
            // Continues only when ClickUtils.isFastClick() returns true; otherwise this tap is
            // dropped. The same guard is used on all four filter buttons.
            if (!ClickUtils.isFastClick()) return@setOnClickListener
            setTypeBold(1)
            // Collapses the app bar by its full height first, so the filter bar is at the top when
            // the popup is anchored below it.
            scrollToTop(false)
            atView = it

            // Region popup in mode "1", scoped to the current gameId and opened at the saved
            // region position. Its listener receives this fragment so it can update the filter
            // fields.
            XPopup.Builder(requireContext())
                .atView(atView)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(
                    AllRegionalServicesPopupView(
                        requireContext(),
                        "1",
                        gameId,
                        allRegionalServicesPosition,
                        true,
                        NewHomeAllRegionalServicesListener(this)
                    )
                )
                .show()
        }

        //综合排序
        mBinding.llComprehensiveSorting.setOnClickListener {
            if (!ClickUtils.isFastClick()) return@setOnClickListener
            setTypeBold(2)
            scrollToTop(false)

            // The sort popup reuses the region popup class in mode "2", with no game and false for
            // the flag passed as true for the region popup.
            XPopup.Builder(requireContext())
                .atView(it)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(
                    AllRegionalServicesPopupView(
                        requireContext(),
                        "2",
                        null,
                        comprehensiveSortingPosition,
                        false,
                        NewHomeComprehensiveSortingListener(this))
                )
                .show()
        }

        //价格
        mBinding.llPrice.setOnClickListener {
            if (!ClickUtils.isFastClick()) return@setOnClickListener
            setTypeBold(3)
            scrollToTop(false)
            // Opens with the current min and max price. autoFocusEditText(false) stops the popup
            // from focusing its text field when it opens.
            XPopup.Builder(requireContext())
                .atView(it)
                .popupPosition(PopupPosition.Bottom)
                .autoFocusEditText(false)
                .asCustom(PricePopupView(requireContext(), minPrice, maxPrice, NewHomePriceListener(this)))
                .show()
        }

        //筛选
        mBinding.llScreen.setOnClickListener {
            // The screen popup is not opened here. This requests the selector options for gameId,
            // and postQryGameSelectorSuccess builds and shows the popup.
            if (!ClickUtils.isFastClick()) return@setOnClickListener
            setTypeBold(4)
            scrollToTop(false)
            atView = it
            mViewModel.postQryGameSelector(gameId)
        }

        //游戏分类的点击
        newHomeMenuTitleAdapter?.setOnItemClickListener { _, _, position ->
            gameAreaId = ""
            allRegionalServicesPosition = 0
            mBinding.tvAllRegionalServices.setText("全部区服")
            comprehensiveSortingPosition = 1
            mBinding.tvComprehensiveSorting.setText("综合排序")
            synthesizeSort = "1"

            minPrice = 0
            maxPrice = 0
            selectorPerm = ""
            selectorHire = ""
            screenConBean = null
            labelType = "3"

            newHomeMenuTitleAdapter?.data?.forEach { it?.myStatus = false }
            gameType = position
            newHomeMenuTitleAdapter?.data?.get(position)?.myStatus = true
            newHomeMenuTitleAdapter?.notifyDataSetChanged()
            current = 1
            gameId = "${newHomeMenuTitleAdapter?.data?.get(position)?.gameId}"

            // Once allGameStatus is true, this label response only refreshes the chips and does
            // not start a second goods query.
            mViewModel.postIndexQryIndexLabel(gameId)
            //请求首页数据（加载动画）
            showLoadingGif(mBinding.myHomeRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            mViewModel.postQryIndexOrder(
                "$current",
                gameAreaId,
                gameId,
                minPrice,
                maxPrice,
                qryType,
                synthesizeSort,
                labelType,
                screenConBean,
                selectorPerm,
                selectorHire
            )
        }

        // A tap on the merchant area of a goods row opens the merchant page with merId instead of
        // the goods details.
        newHomeGoodsAdapter?.addChildClickViewIds(R.id.llBusiness)
        newHomeGoodsAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.llBusiness) {
                NewMerchantHomepageActivity2.startIntent(
                    requireContext(),
                    "${newHomeGoodsAdapter?.getItem(position)?.merId}"
                )
            }
        }


    }

    override fun observe() {
        mViewModel.postQryRealTimeDataSuccess.observe(this) {
            // An empty list is ignored. The ticker adapter is built and started once, so later
            // refreshes do not replace the data it was created with.
            if (it.size > 0) {
                if (broadcastAdapter == null) {
                    broadcastAdapter = BroadcastAdapter(it, NewHomeFragmentObserveBroadcastListener())
                    mBinding.myGuangBoView.setAdapter(broadcastAdapter)
                    mBinding.myGuangBoView.start()
                }
            }
        }

        mViewModel.postQryBannerSuccess.observe(this) {

            // An empty banner list hides the banner but leaves qryBannerList as it was; the click
            // listener is still re-set below on every emission.
            if (it.size == 0) {
                mBinding.myBanner.visibility = View.GONE
            } else {
                qryBannerList = it
                mBinding.myBanner.visibility = View.VISIBLE
                val adapter = NewHomeBannerAdapter(requireContext(), it)
                // Pages every 5000 ms. User input is disabled, so swipes are ignored, and the
                // lifecycle observer ties playback to this fragment.
                mBinding.myBanner.setLoopTime(5000)
                mBinding.myBanner.setAdapter(adapter)
                mBinding.myBanner.setUserInputEnabled(false).addBannerLifecycleObserver(this)
                    .setIndicator(CircleIndicator(requireContext()))
            }

            mBinding.myBanner.setOnBannerListener(object : OnBannerListener<Any> {
                override fun OnBannerClick(data: Any?, position: Int) {

                    if (MySPUtils.getInstance().getMyUserInfo() == null) {
                        LoginActivity.startIntent(requireContext())
                        return
                    }
                    MobclickAgent.onEvent(requireContext(), "Home_banner")
                    Log.e("aa", "--------------position==$position")
                    // The click position indexes qryBannerList, the list last passed to the banner
                    // adapter.
                    val data = qryBannerList?.get(position)
                    val jumpType = data?.jumpType
                    // jumpType "1" opens jumpTarget: NewWebViewActivity when navBar is 0,
                    // WebViewActivity otherwise. jumpType "2" switches MainActivity to fragment
                    // position 1, and any other type does nothing.
                    if (data != null && jumpType == "1") {
                        if (data.navBar == 0) {
                            NewWebViewActivity.startIntent(requireContext(), data.jumpTarget)
                        } else {
                            WebViewActivity.startIntent(requireContext(), data.jumpTarget)
                        }
                    } else if (jumpType == "2") {
                        (activity as MainActivity).setFragmentPosition(1)
                    }
                }

            })
        }

        // Runs on start and on every pull-to-refresh. The ticker adapter is built once from the
        // first list, and its item click opens search with a copy of the bean whose gameId is
        // blank.
        mViewModel.postQryHotGameSuccess.observe(this) {
            qryHotGameList = it
            if (homeSearchAdapter == null) {
                homeSearchAdapter = HomeSearchAdapter(qryHotGameList, onItemClickListener = {
                    MobclickAgent.onEvent(requireContext(), "Home_search")
                    HomeSearchPageActivity.startIntent(requireContext(),"0","13",it.copy(gameId = ""))
                })
                mBinding.myVerticalBannerView.setAdapter(homeSearchAdapter)
                mBinding.myVerticalBannerView.start()
            }
            //游戏排行
            if (allGameStatus == false && it.isNotEmpty()) {
                it[0]?.myStatus = true
                gameId = "${it[0]?.gameId}"
                mViewModel.postIndexQryIndexLabel(gameId)
            }

            // Re-highlights the saved tab. If gameType is 3 and the new list has only 3 items, no
            // tab is marked by this step.
            if (it.size > gameType) {
                it[gameType]!!.myStatus = true
            }
            newHomeMenuTitleAdapter?.setList(it)

            //头部游戏
            qryHotGameListAll.clear()
            qryHotGameList?.forEachIndexed { index, qryHotGameBean ->
                if (index < 10) {
                    qryHotGameListAll.add(qryHotGameBean)
                }
            }
            // The trailing null becomes the last menu cell, which the menu click sends to the
            // all-games screen.
            qryHotGameListAll.add(null)
            gameMenuAdapter?.setNewInstance(qryHotGameListAll)

        }

        // Handles both page 1 and later pages. The screen label is fake-bolded whenever at least
        // one screen condition is set.
        mViewModel.postQryIndexOrderSuccess.observe(this) {
            YUtils.hideLoading()
            //筛选条件加粗
            mBinding.tvScreen.paint.isFakeBoldText = (screenConBean?.size ?: 0) > 0


            // Page 1 replaces the list and re-enables load-more, which a previous last-page result
            // may have turned off.
            if (current == 1) {
                newHomeGoodsAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
                mBinding.mySmartRefreshLayout.resetNoMoreData()
                mBinding.mySmartRefreshLayout.setEnableLoadMore(true)
            } else {
                // After appending, it scrolls so the last item of the previous page is in view: 20
                // old rows plus 10 new give size 30, and 30 - (10 + 1) = 19.
                it?.record?.also { recordList ->
                    newHomeGoodsAdapter?.addData(recordList)
                    mBinding.myHomeRecyclerView.scrollToPosition(
                        newHomeGoodsAdapter?.data?.let { data -> data.size - (recordList.size + 1) } ?: 0
                    )
                }
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // Loading stops once the adapter holds as many rows as total: with a total of 25,
            // pages of 20 and 5 reach 25 and disable load-more.
            if (newHomeGoodsAdapter?.data?.size == (it?.total ?: null)) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
                mBinding.mySmartRefreshLayout.setEnableLoadMore(false)
            }
            //加载动画取消
            hideLoadingGif(mBinding.myHomeRecyclerView, mBinding.lodingGif, mBinding.tvLoading)

        }

        // Failure rolls the page back only during an active load-more. For example, a failed page
        // 3 sets current back to 2, so the next pull asks for page 3 again; page-1 failures keep
        // current at 1.
        mViewModel.postQryIndexOrderFail.observe(this) {
            ToastUtil.show(it)
            if (current > 1 && mBinding.mySmartRefreshLayout.state == RefreshState.Loading) current--
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
            hideLoadingGif(mBinding.myHomeRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
        }

        // Builds the screen popup from the selector options. Existing conditions are wrapped as
        // both the parameter and the chosen-parameter bean, and the current labelType,
        // selectorPerm and selectorHire are passed in for pre-selection.
        mViewModel.postQryGameSelectorSuccess.observe(this) {
            YUtils.hideLoading()
            var popupView: BasePopupView? = null
            try {
                popupView = XPopup.Builder(requireContext())
                    .popupAnimation(PopupAnimation.ScrollAlphaFromRight)
                    .hasStatusBarShadow(true)
                    .asCustom(
                        ScreenPopupView(requireContext(), it, true, labelType,
                            NewHomeScreenListener(this@NewHomeFragment),
                            if (screenConBean != null) BasicParametersBean(
                                screenConBean as MutableList<ConFsBean>
                            ) else null,
                            if (screenConBean != null) ChoseBasicParametersBean(
                                screenConBean as MutableList<ConFsBean>
                            ) else null, selectorPerm, selectorHire
                        )
                    )
                popupView.show()
            } catch (e: Exception) {
                // If building or showing the popup throws, any half-built popup is dismissed and
                // the goods list is reloaded with the unchanged filters and current page.
                popupView?.dismiss()
                showLoadingGif(mBinding.myHomeRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
                mViewModel.postQryIndexOrder(
                    "$current",
                    gameAreaId,
                    gameId,
                    minPrice,
                    maxPrice,
                    qryType,
                    synthesizeSort,
                    labelType,
                    screenConBean,
                    selectorPerm,
                    selectorHire
                )
            }
        }

        mViewModel.postQryGameSelectorFail.observe(this) {
            ToastUtil.show(it)
        }

        // Label chips from the response. The chip matching labelType is marked, and values "1",
        // "6" and "2" are left out of the shown list; the marks carry over because newList holds
        // the same item objects.
        mViewModel.postIndexQryIndexLabelSuccess.observe(this){
            var newList = mutableListOf<IndexQryIndexLabelBean>()
            newList.addAll(it)
            it?.forEach {
                if (labelType == it?.value) it?.myStatus=true
                if (it?.value=="1" || it?.value=="6" || it?.value=="2" ) newList.remove(it)
            }
            indexLabeAdapter?.setList(newList)
            // This is the gate that issues the very first goods query, once the first label list
            // is in; later label responses skip it.
            if (allGameStatus==false){
                allGameStatus = true
                mViewModel.postQryIndexOrder("$current",gameAreaId,gameId,minPrice,maxPrice,qryType,synthesizeSort,labelType,screenConBean,selectorPerm,selectorHire)
            }
        }
    }

    /**
     * Argument 1 to 4 picks the region, sort, price or screen label. That one is selected and bold
     * and the other three are reset; any other value changes nothing.
     */
    private fun setTypeBold(typeface: Int) {
        when (typeface) {
            1 -> {
                mBinding.tvAllRegionalServices.isSelected =true
                mBinding.tvComprehensiveSorting.isSelected =false
                mBinding.tvPrice.isSelected =false
                mBinding.tvScreen.isSelected =false
                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT_BOLD
                mBinding.tvComprehensiveSorting.typeface = Typeface.DEFAULT
                mBinding.tvPrice.typeface = Typeface.DEFAULT
                mBinding.tvScreen.typeface = Typeface.DEFAULT

            }
            2 -> {
                mBinding.tvAllRegionalServices.isSelected =false
                mBinding.tvComprehensiveSorting.isSelected =true
                mBinding.tvPrice.isSelected =false
                mBinding.tvScreen.isSelected =false
                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT
                mBinding.tvComprehensiveSorting.typeface = Typeface.DEFAULT_BOLD
                mBinding.tvPrice.typeface = Typeface.DEFAULT
                mBinding.tvScreen.typeface = Typeface.DEFAULT
            }
            3 -> {
                mBinding.tvAllRegionalServices.isSelected =false
                mBinding.tvComprehensiveSorting.isSelected =false
                mBinding.tvPrice.isSelected =true
                mBinding.tvScreen.isSelected =false
                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT
                mBinding.tvComprehensiveSorting.typeface = Typeface.DEFAULT
                mBinding.tvPrice.typeface = Typeface.DEFAULT_BOLD
                mBinding.tvScreen.typeface = Typeface.DEFAULT
            }
            4 -> {
                mBinding.tvAllRegionalServices.isSelected =false
                mBinding.tvComprehensiveSorting.isSelected =false
                mBinding.tvPrice.isSelected =false
                mBinding.tvScreen.isSelected =true
                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT
                mBinding.tvComprehensiveSorting.typeface = Typeface.DEFAULT
                mBinding.tvPrice.typeface = Typeface.DEFAULT
                mBinding.tvScreen.typeface = Typeface.DEFAULT_BOLD
            }
        }
    }

    /**
     * Sets the app bar offset directly: true expands it to 0 and false hides it by its full
     * height. Nothing happens unless its behavior is an AppBarLayout.Behavior, and every call here
     * passes false.
     */
    private fun scrollToTop(isCeiling: Boolean) {
        val params = mBinding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior as? AppBarLayout.Behavior
        if (behavior != null) {
            /*展开*/
            if (isCeiling) behavior.topAndBottomOffset = 0

            /*隐藏*/
            else behavior.topAndBottomOffset = -mBinding.appBarLayout.height
        }
    }

    /**
     * Tells BaseVmFragment which ViewModel class to create for mViewModel.
     */
    override fun viewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }
}
