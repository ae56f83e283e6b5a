/*
 * Shows the purchase-request list: it loads the hot games, selects the first one, then asks the
 * view model for a page of orders filtered by game, region, price and sort. Every query reads the
 * same fields (current, gameId, gameAreaId, priceSort, qryType, synthesizeSort), so each filter
 * popup, title click, refresh, load-more and EventBus message first updates those fields and then
 * calls postQryIndexOrder. The success observer uses current to decide between replacing and
 * appending rows. The failure observer steps current back after a failed load-more.
 */
package com.example.tanwanmaoproject.ui.fragment

import android.view.View
import com.example.tanwanmaoproject.adapter.HomeMenuTitleAdapter
import com.example.tanwanmaoproject.adapter.HomeSearchAdapter
import com.example.tanwanmaoproject.adapter.PurchaseNoAdapter
import com.example.tanwanmaoproject.adapter.PurchaseNoMenuAdapter
import com.example.tanwanmaoproject.base.BaseVmFragment
import com.example.tanwanmaoproject.bean.EventMessageUp
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.databinding.FragmentPurchasenoBinding
import com.example.tanwanmaoproject.databinding.ViewNodataItem1Binding
import com.example.tanwanmaoproject.ui.fragment.home.GoodsDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.home.HomeAllGamesActivity
import com.example.tanwanmaoproject.ui.fragment.home.HomeSearchPageActivity
import com.example.tanwanmaoproject.ui.fragment.home.HomeSearchResultsPageActivity
import com.example.tanwanmaoproject.ui.pup.AllRegionalServicesPopupView
import com.example.tanwanmaoproject.ui.viewmodel.PurchaseNoViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yechaoa.yutilskt.YUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 求购
 */
class PurchaseNoFragment :
    BaseVmFragment<FragmentPurchasenoBinding, PurchaseNoViewModel>() {

    //适配器
    private var purchaseNoMenuAdapter: PurchaseNoMenuAdapter? = null
    /**
     * Title strip of hot games; the selected game is marked through each item's myStatus flag.
     */
    private var homeMenuTitleAdapter: HomeMenuTitleAdapter? = null
    private var purchaseNoAdapter: PurchaseNoAdapter? = null
    /**
     * Holds the region row that was tapped, used as the anchor for the region popup.
     */
    private var atView: View? = null

    /**
     * Page number, starting at 1; anything that changes a filter resets it to 1, and load-more
     * increments it.
     */
    var current = 1
    /**
     * Sent unchanged with every order query; nothing in this fragment reassigns it.
     */
    var qryType = "1"

    /**
     * Inflated in initView and used as the empty view of the order list.
     */
    private var viewNodataItem1Binding: ViewNodataItem1Binding? = null

    //游戏id
    var gameId = ""

    //游戏服务器ID
    var gameAreaId = ""

    //价格范围
    var priceSort = ""

    //综合排序
    var synthesizeSort = "1"

    //全部大区的位置
    var allRegionalServicesPosition = 0

    //综合排序的位置
    var comprehensiveSortingPosition = 0

    //价格的位置
    var pricePosition = 0

    /**
     * Only creates and attaches the three adapters; their data arrives later through the observers
     * in observe.
     */
    override fun initView() {
        viewNodataItem1Binding = ViewNodataItem1Binding.inflate(layoutInflater)
        purchaseNoMenuAdapter = PurchaseNoMenuAdapter()//菜单列表
        mBinding.myGameMenuRecyclerView.adapter = purchaseNoMenuAdapter

        homeMenuTitleAdapter = HomeMenuTitleAdapter()//游戏标题切换
        mBinding.myHomeMenuRecyclerView.adapter = homeMenuTitleAdapter

        purchaseNoAdapter = PurchaseNoAdapter()//求购列表
        mBinding.myHomeRecyclerView.adapter = purchaseNoAdapter
        viewNodataItem1Binding?.tvNotTitle?.text = "暂无数据"
        // The binding was assigned at the top of this method, so the non-null assertion holds
        // here.
        purchaseNoAdapter?.setEmptyView(viewNodataItem1Binding?.root!!)
    }

    override fun initData() {
        // The order list is not requested here, because its gameId is only known once the hot-game
        // result arrives in observe.
        mViewModel.postQryHotGame()
    }

    override fun setListener() {

        mBinding.clEnd.setOnClickListener {//查看更多游戏
            HomeAllGamesActivity.startIntent(requireContext(), "1")
        }

        // Clears the flag on every title and sets it on the tapped one, so exactly one game is
        // highlighted, then reloads page 1 for that game.
        homeMenuTitleAdapter?.setOnItemClickListener { baseQuickAdapter, view, i -> //游戏切换
            homeMenuTitleAdapter?.data?.forEach {
                it?.myStatus = false
            }
            homeMenuTitleAdapter?.data?.get(i)?.myStatus = true
            homeMenuTitleAdapter?.notifyDataSetChanged()

            current = 1
            gameId = "${homeMenuTitleAdapter?.data?.get(i)?.gameId}"
            mViewModel.postQryIndexOrder(
                current.toString(),
                gameAreaId,
                gameId,
                priceSort,
                qryType,
                synthesizeSort
            )
        }

        //大区
        mBinding.llAllRegionalServices.setOnClickListener { it ->
            atView = it
            // The popup receives the stored position so it can open with the previous choice, and
            // its callback writes the new choice back into the shared filter fields.
            XPopup.Builder(requireContext())
                .atView(atView)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(
                    AllRegionalServicesPopupView(
                        requireContext(),
                        "1",
                        null,
                        allRegionalServicesPosition,
                        true,
                        object : AllRegionalServicesPopupView.OnClickItemPosition {
                            override fun onItemClick(p: Int, str: QryGameSrvBean?) {
                                current = 1
                                allRegionalServicesPosition = p
                                mBinding.tvAllRegionalServices.text = str?.srvName
                                // Position 0 sends an empty region id; for example, picking
                                // position 3 sends that entry's srvId, and picking 0 again clears
                                // the region filter.
                                gameAreaId =
                                    if (allRegionalServicesPosition == 0) "" else "${str?.srvId}"
                                mViewModel.postQryIndexOrder(
                                    current.toString(),
                                    gameAreaId,
                                    gameId,
                                    priceSort,
                                    qryType,
                                    synthesizeSort
                                )
                            }
                        })
                )
                .show()
        }

        //综合排序
        mBinding.llComprehensiveSorting.setOnClickListener { it ->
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
                        object : AllRegionalServicesPopupView.OnClickItemPosition {
                            // The chosen entry's srvId becomes the sort code, and the query
                            // restarts from page 1.
                            override fun onItemClick(p: Int, str: QryGameSrvBean?) {
                                current = 1
                                comprehensiveSortingPosition = p
                                mBinding.tvComprehensiveSorting.text = str?.srvName
                                synthesizeSort = "${str?.srvId}"
                                mViewModel.postQryIndexOrder(
                                    current.toString(),
                                    gameAreaId,
                                    gameId,
                                    priceSort,
                                    qryType,
                                    synthesizeSort
                                )
                            }
                        })
                )
                .show()
        }

        //价格
        mBinding.llPrice.setOnClickListener { it ->
            XPopup.Builder(requireContext())
                .atView(it)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(
                    AllRegionalServicesPopupView(
                        requireContext(),
                        "3",
                        null,
                        pricePosition,
                        false,
                        object : AllRegionalServicesPopupView.OnClickItemPosition {
                            // Picking a price sets synthesizeSort to "0", so the request carries
                            // the price order with synthesize sort "0". Position 0 sends an empty
                            // priceSort.
                            override fun onItemClick(p: Int, str: QryGameSrvBean?) {
                                current = 1
                                pricePosition = p
                                mBinding.tvPrice.text = str?.srvName
                                synthesizeSort = "0"
                                priceSort = if (pricePosition == 0) "" else "${str?.srvId}"
                                mViewModel.postQryIndexOrder(
                                    current.toString(),
                                    gameAreaId,
                                    gameId,
                                    priceSort,
                                    qryType,
                                    synthesizeSort
                                )
                            }
                        })
                )
                .show()
        }

        // The menu list ends with a null item appended in observe. Tapping that null slot opens
        // the all-games screen, and tapping a real game opens the search results for that game.
        purchaseNoMenuAdapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            if (purchaseNoMenuAdapter?.getItem(i) == null) {
                HomeAllGamesActivity.startIntent(requireContext(), "1")
            }
            purchaseNoMenuAdapter?.getItem(i)?.let {
                HomeSearchResultsPageActivity.startIntent(
                    requireContext(),
                    "0",
                    "",
                    "",
                    it
                )
            }
        }

        // Opens the order details, passing the tapped item's orderId and userWants as strings.
        purchaseNoAdapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            GoodsDetailsActivity.startIntent(
                requireContext(),
                purchaseNoAdapter?.getItem(i)?.orderId.toString(),
                purchaseNoAdapter?.getItem(i)?.userWants.toString()
            )
        }

        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            // A pull-to-refresh reloads page 1 and keeps every filter.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                mViewModel.postQryIndexOrder(
                    current.toString(),
                    gameAreaId,
                    gameId,
                    priceSort,
                    qryType,
                    synthesizeSort
                )
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter is raised before the request. For example, at page 2 a load-more
                // asks for page 3, and if that request fails the failure observer sets current
                // back to 2.
                ++current
                mViewModel.postQryIndexOrder(
                    current.toString(),
                    gameAreaId,
                    gameId,
                    priceSort,
                    qryType,
                    synthesizeSort
                )
            }
        })
    }

    override fun viewModelClass(): Class<PurchaseNoViewModel> {
        return PurchaseNoViewModel::class.java
    }

    /**
     * Inflates the layout that mBinding refers to in every other method.
     */
    override fun getViewBinding(): FragmentPurchasenoBinding {
        return FragmentPurchasenoBinding.inflate(layoutInflater)
    }

    /**
     * 更新求购页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMessageUp: EventMessageUp?) {
        // Only messages with msgType 1 reload the list, from page 1 and with the current filters;
        // all other messages are ignored.
        if (eventMessageUp?.msgType == 1) {
            current = 1
            mViewModel.postQryIndexOrder(
                current.toString(),
                gameAreaId,
                gameId,
                priceSort,
                qryType,
                synthesizeSort
            )
        }
    }


    /**
     * Wires the view-model results to the views. The hot-game result starts the first order query,
     * and the order results fill or extend the list.
     */
    override fun observe() {

        //热门游戏列表
        mViewModel.postQryHotGameSuccess.observe(this) {
            // Each banner item opens the search page for that game.
            mBinding.myVerticalBannerView.setAdapter(HomeSearchAdapter(it) { item ->
                HomeSearchPageActivity.startIntent(requireContext(), "", "", item)
            })
            mBinding.myVerticalBannerView.start()
            // With an empty result, no game is selected and no order query is sent.
            if (it.size > 0) {
                // The flag is set before setList on the title adapter, so the first title appears
                // selected as soon as it is shown.
                it[0]?.myStatus = true
                gameId = "${it[0]?.gameId}"
                mViewModel.postQryIndexOrder(
                    current.toString(),
                    gameAreaId,
                    gameId,
                    priceSort,
                    qryType,
                    synthesizeSort
                )
            }
            homeMenuTitleAdapter?.setList(it)

            // Copies the games and appends a trailing null, which the menu adapter's click handler
            // treats as the "more games" entry.
            val myList: MutableList<QryHotGameBean?> = ArrayList()
            myList.addAll(it)
            myList.add(null)
            purchaseNoMenuAdapter?.setNewInstance(myList)
        }

        // Two observers watch the same failure stream: this one hides the loading indicator, and
        // the next one closes the refresh or load-more state.
        mViewModel.postQryIndexOrderFail.observe(this, HideLoadingStringObserver)
        mViewModel.postQryIndexOrderFail.observe(this) {
            // A page above 1 means the request was a load-more, so the counter is stepped back to
            // let the next attempt retry the same page. Otherwise the request was a page-1 reload,
            // and the refresh is closed as failed.
            if (current > 1) {
                --current
                mBinding.mySmartRefreshLayout.finishLoadMore(false)
            } else {
                mBinding.mySmartRefreshLayout.finishRefresh(false)
            }
        }

        //求购获取列表
        mViewModel.postQryIndexOrderSuccess.observe(this) {
            YUtils.hideLoading()

            // Page 1 replaces the list (filter change, refresh, event or first load); any later
            // page appends to the rows already shown.
            if (current == 1) {
                purchaseNoAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
            } else {
                it?.record?.let { it1 -> purchaseNoAdapter?.addData(it1) }
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }

            val size = purchaseNoAdapter?.data?.size
            // The list counts as complete when the rows held equal the server's total. For
            // example, with a total of 25 and pages of 10, 10 and 5, the size reaches 25 after the
            // third page, and load-more is turned off.
            if (size == it?.total) {
                //显示全部加载完成并不再触发加载更多事件
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }

}
