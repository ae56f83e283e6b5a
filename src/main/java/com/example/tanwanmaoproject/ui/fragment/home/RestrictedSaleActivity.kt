/*
 * Shows a paged list of consignment orders for one game, filtered by region, price order and a
 * composite sort, with pull-to-refresh and load-more. initData asks the view model for the
 * hire-game menu and the hot games, and their observers choose a starting gameId and request page
 * 1. Every later query goes through postQryIndexOrder with the same shared fields: current,
 * gameAreaId, gameId, priceSort, labelType and synthesizeSort. Popups, menu taps and the refresh
 * layout change those fields before each call. The success observer then uses the value of current
 * when the response arrives to decide whether to replace or append the list.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.view.View
import com.example.tanwanmaoproject.adapter.HomeMenuTitleAdapter
import com.example.tanwanmaoproject.adapter.HomeSearchAdapter
import com.example.tanwanmaoproject.adapter.NewHomeMenuTitleAdapter
import com.example.tanwanmaoproject.adapter.RestrictedSaleAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.databinding.ActivityRestrictedsaleBinding
import com.example.tanwanmaoproject.databinding.ViewNodataItem1Binding
import com.example.tanwanmaoproject.ui.pup.AllRegionalServicesPopupView
import com.example.tanwanmaoproject.ui.viewmodel.RestrictedSaleViewModel
import com.example.tanwanmaoproject.utils.ClickUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yechaoa.yutilskt.YUtils

class RestrictedSaleActivity : BaseVmActivity<ActivityRestrictedsaleBinding, RestrictedSaleViewModel>() {
    private var homeMenuTitleAdapter: HomeMenuTitleAdapter? = null
    private var rentingAreaAdapter: RestrictedSaleAdapter? = null
    private var restrictedMenuTitleAdapter: NewHomeMenuTitleAdapter? = null
    // 需要分页
    var current = 1
    /**
     * Stays empty until a menu list arrives, and the hot-game observer uses that emptiness to tell
     * whether a game has already been chosen.
     */
    var gameId = "" // 游戏id String
    var gameAreaId = "" // 服务区Id
    var synthesizeSort = "1" // 综合排序
    var priceSort = "" // 价格排序
    /**
     * Sent with every query; nothing in this screen reassigns it.
     */
    var labelType = "1"

    /**
     * These three indexes are handed back to their popups so that each popup opens with the last
     * choice highlighted.
     */
    var comprehensiveSortingPosition = 0
    var allRegionalServicesPosition = 0
    var pricePosition = 0
    private var atView: View? = null
    /**
     * Holds the region label's initial layout text, so that switching games can restore it after a
     * region pick has overwritten it.
     */
    private var allRegionsLabel: CharSequence? = null
    private var viewNodataItem1Binding: ViewNodataItem1Binding? = null

    companion object {
        fun startIntent(mContext: Context) {
            mContext.startActivity(Intent(mContext, RestrictedSaleActivity::class.java))
        }
    }

    override fun getViewBinding(): ActivityRestrictedsaleBinding {
        return ActivityRestrictedsaleBinding.inflate(layoutInflater)
    }

    override fun viewModelClass(): Class<RestrictedSaleViewModel> {
        return RestrictedSaleViewModel::class.java
    }

    override fun initView() {
        //no_data
        viewNodataItem1Binding = ViewNodataItem1Binding.inflate(layoutInflater)
        viewNodataItem1Binding?.tvNotTitle?.text = "暂无数据"
        // Read before any click handler can change the label, so it holds the layout's initial
        // text.
        allRegionsLabel = mBinding.tvAllRegionalServices.text
        homeMenuTitleAdapter = HomeMenuTitleAdapter()
        mBinding.myHomeMenuRecyclerView.adapter = homeMenuTitleAdapter
        rentingAreaAdapter = RestrictedSaleAdapter()
        mBinding.myRecyclerView.adapter = rentingAreaAdapter
        // When the adapter's list is empty, the inflated view with the "暂无数据" text is shown in
        // place of rows.
        rentingAreaAdapter?.setEmptyView(viewNodataItem1Binding?.root!!)
    }

    override fun initData() {
        mViewModel.postQryHireGame()
        mViewModel.postQryHotGame()
    }

    override fun setListener() {
        //综合排序
        mBinding.llComprehensiveSorting.setOnClickListener {
            // The popup opens only when ClickUtils.isFastClick() returns true; the same check
            // guards the price and region popups.
            if (!ClickUtils.isFastClick()) return@setOnClickListener
            XPopup.Builder(this)
                .atView(it)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(
                    AllRegionalServicesPopupView(
                        this,
                        "2",
                        null,
                        comprehensiveSortingPosition,
                        false,
                        object : AllRegionalServicesPopupView.OnClickItemPosition {
                            override fun onItemClick(
                                position: Int,
                                itemBean: QryGameSrvBean?
                            ) {
                                // Any filter change starts again from page 1, so the success
                                // observer replaces the list instead of appending to it.
                                current = 1
                                comprehensiveSortingPosition = position
                                mBinding.tvComprehensiveSorting.text = itemBean?.srvName
                                synthesizeSort = itemBean?.srvId.toString()
                                mViewModel.postQryIndexOrder(
                                    current.toString(),
                                    gameAreaId,
                                    gameId,
                                    priceSort,
                                    labelType,
                                    synthesizeSort
                                )
                            }
                        }
                    )
                ).show()
        }
        //价格
        mBinding.llPrice.setOnClickListener {
            if (!ClickUtils.isFastClick()) return@setOnClickListener
            XPopup.Builder(this)
                .atView(it)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(
                    AllRegionalServicesPopupView(
                        this,
                        "3",
                        null,
                        pricePosition,
                        false,
                        object : AllRegionalServicesPopupView.OnClickItemPosition {
                            override fun onItemClick(position: Int, itemBean: QryGameSrvBean?) {
                                current = 1
                                pricePosition = position
                                mBinding.tvPrice.text = itemBean?.srvName
                                // 价格排序时重置综合排序，给接口传“0”
                                synthesizeSort = "0"
                                // Position 0 sends an empty price sort; any other position sends
                                // that item's srvId.
                                priceSort = if (position == 0) {
                                    ""
                                } else {
                                    itemBean?.srvId.toString()
                                }
                                mViewModel.postQryIndexOrder(
                                    current.toString(),
                                    gameAreaId,
                                    gameId,
                                    priceSort,
                                    labelType,
                                    synthesizeSort
                                )
                            }
                        }
                    )
                ).show()
        }
        //区服
        mBinding.llAllRegionalServices.setOnClickListener {
            if (!ClickUtils.isFastClick()) return@setOnClickListener
            // Unlike the other two popups, this one is given the current gameId, so the region
            // list it shows depends on the selected game.
            atView = it
            XPopup.Builder(this)
                .atView(atView)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(
                    AllRegionalServicesPopupView(
                        this,
                        "1",
                        gameId,
                        allRegionalServicesPosition,
                        true,
                        object : AllRegionalServicesPopupView.OnClickItemPosition {
                            override fun onItemClick(position: Int, itemBean: QryGameSrvBean?) {
                                current = 1
                                allRegionalServicesPosition = position
                                mBinding.tvAllRegionalServices.text = itemBean?.srvName
                                // Position 0 maps to an empty id, which this screen sends as the
                                // all-regions choice.
                                gameAreaId =
                                    if (position == 0) "" else itemBean?.srvId.toString()
                                mViewModel.postQryIndexOrder(
                                    current.toString(),
                                    gameAreaId,
                                    gameId,
                                    priceSort,
                                    labelType,
                                    synthesizeSort
                                )
                            }
                        }
                    )
                ).show()
        }
        //进入全部游戏
        mBinding.clEnd.setOnClickListener {
            // Opens the all-games screen with the fixed argument "3".
            HomeAllGamesActivity.startIntent(this, "3")
        }
        //游戏菜单
        homeMenuTitleAdapter?.setOnItemClickListener { _, _, i ->
            homeMenuTitleAdapter?.data?.forEach {
                it?.myStatus = false
            }
            homeMenuTitleAdapter?.data?.get(i)?.myStatus = true
            homeMenuTitleAdapter?.notifyDataSetChanged()
            // A new game starts again from page 1. The region goes back to all regions; the price
            // and sort choices keep their current values.
            current = 1
            gameAreaId = ""
            allRegionalServicesPosition = 0
            mBinding.tvAllRegionalServices.text = allRegionsLabel
            // Read after the flags are updated, from the same index i that was tapped.
            gameId = homeMenuTitleAdapter?.data?.get(i)?.gameId.toString()
            mViewModel.postQryIndexOrder(
                current.toString(),
                gameAreaId,
                gameId,
                priceSort,
                labelType,
                synthesizeSort
            )
        }
        //外接adapter 出租数据
        rentingAreaAdapter?.setOnItemClickListener { _, _, i ->
            GoodsDetailsActivity.startIntent(
                this,
                rentingAreaAdapter?.getItem(i)?.orderId.toString(),
                rentingAreaAdapter?.getItem(i)?.userWants.toString()
            )
        }
        //SmartRefreshLayout
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is raised before the request. If the request fails, the fail
                // observer lowers it again, so the next load-more asks for the same page: a
                // failure at page 3 puts current back to 2, and the next pull asks for 3 again.
                current = current.plus(1)
                mViewModel.postQryIndexOrder(
                    current.toString(),
                    gameAreaId,
                    gameId,
                    priceSort,
                    labelType,
                    synthesizeSort
                )
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Keeps all filters and only goes back to page 1.
                current = 1
                mViewModel.postQryIndexOrder(
                    current.toString(),
                    gameAreaId,
                    gameId,
                    priceSort,
                    labelType,
                    synthesizeSort
                )
            }
        })
    }

    override fun observe() {
        //代售游戏菜单
        mViewModel.postQryHireGameSuccess.observe(this) {
            // Marks the first game and queries its orders. This does not check gameId, so if the
            // hot games answered first, this list replaces both their menu and their gameId.
            if ((it?.record?.size ?: 0) > 0) {
                it?.record?.get(0)?.myStatus = true
                gameId = it?.record?.get(0)?.gameId.toString()
                mViewModel.postQryIndexOrder(
                    current.toString(),
                    gameAreaId,
                    gameId,
                    priceSort,
                    labelType,
                    synthesizeSort
                )
            }
            // Runs even when the record list is empty or null, so the menu is set from this
            // response either way.
            homeMenuTitleAdapter?.setList(it?.record)
        }
        //代售出租 代售区数据
        mViewModel.postQryIndexOrderSuccess.observe(this) {
            // The loading indicator is hidden on both success and failure.
            YUtils.hideLoading()
            // Branches on the page number at the time the response arrives: page 1 replaces the
            // rows and ends the refresh, and later pages append.
            if (current == 1) {
                rentingAreaAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
                // 重置是否有更多数据
                mBinding.mySmartRefreshLayout.resetNoMoreData()
            } else {
                val record = it?.record
                if (record != null) {
                    rentingAreaAdapter?.addData(record)
                }
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // When the number of rows held matches the server's total, load-more is shut off. For
            // example, after appending, if 25 rows are held and total is 25, the footer switches
            // to no more data.
            if (rentingAreaAdapter?.data?.size == it?.total) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }

        }
        mViewModel.postQryIndexOrderFail.observe(this) {
            YUtils.hideLoading()
            // A failed later page rolls current back and marks the load-more as failed, while a
            // failed page 1 marks the refresh as failed.
            if (current > 1) {
                current -= 1
                mBinding.mySmartRefreshLayout.finishLoadMore(false)
            } else {
                mBinding.mySmartRefreshLayout.finishRefresh(false)
            }
        }
        //首页滚动游戏
        mViewModel.postQryHotGameSuccess.observe(this) {
            // Tapping a scrolling hot-game entry opens the search page with "0", "1" and the
            // tapped item.
            mBinding.myVerticalBannerViews.setAdapter(HomeSearchAdapter(it) {
                HomeSearchPageActivity.startIntent(this, "0", "1", it)
            })
            mBinding.myVerticalBannerViews.start()
            // 代售游戏菜单已选了游戏时不再换游戏；还没有时用热门游戏作菜单并选第一个
            if (it.isNotEmpty() && gameId.isEmpty()) {
                it[0]?.myStatus = true
                gameId = it[0]?.gameId.toString()
                mViewModel.postQryIndexOrder(
                    current.toString(),
                    gameAreaId,
                    gameId,
                    priceSort,
                    labelType,
                    synthesizeSort
                )
                // Placed inside the check, so the hot games replace the menu only on the path
                // where they also supplied the gameId.
                homeMenuTitleAdapter?.setList(it)
            }
        }
    }
}
