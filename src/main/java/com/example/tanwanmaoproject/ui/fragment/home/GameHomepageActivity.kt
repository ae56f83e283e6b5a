/*
 * Shows one game's homepage: a header with the game's images and counts, a row of category tabs, a
 * row of filter chips, and a paged goods list with pull-to-refresh and load-more. initData sends
 * four independent view-model requests. The goods list is first requested only when the tab-label
 * result arrives, and once any goods result has arrived, onResume reloads page 1. Every goods
 * query passes the same shared filter fields to postQryIndexOrder in the same order (current,
 * gameAreaId, gameId, minPrice, maxPrice, synthesizeSort, labelType, conFsBeans, selectorPerm,
 * selectorHire), and every trigger except load-more sets current back to 1 first. The selector
 * result does two jobs: it rebuilds the filter chips, and when isSelectorNext is set by the filter
 * button it also opens the full filter popup.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.GameHomepageGoodsAdapter
import com.example.tanwanmaoproject.adapter.GameHomepageLabelAdapter
import com.example.tanwanmaoproject.adapter.GameHomepageTitleAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.BasicParametersBean
import com.example.tanwanmaoproject.bean.ChoseBasicParametersBean
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.IndexQryIndexLabelBean
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.bean.screen.ScreenChildBean
import com.example.tanwanmaoproject.databinding.ActivityGamehomepageBinding
import com.example.tanwanmaoproject.databinding.ViewNodataItem1Binding
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.NewWebViewActivity
import com.example.tanwanmaoproject.ui.pup.AllRegionalServicesPopupView
import com.example.tanwanmaoproject.ui.pup.GameHomeSelectPopup
import com.example.tanwanmaoproject.ui.pup.PricePopupView
import com.example.tanwanmaoproject.ui.pup.ScreenPopupView
import com.example.tanwanmaoproject.ui.viewmodel.GameHomepageViewModel
import com.example.tanwanmaoproject.utils.ClickUtils
import com.example.tanwanmaoproject.utils.GlideUtils
import com.example.tanwanmaoproject.view.AppBarStateChangeListener
import com.google.android.material.appbar.AppBarLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import com.umeng.analytics.MobclickAgent
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList

/**
 * 游戏主页
 */
class GameHomepageActivity : BaseVmActivity<ActivityGamehomepageBinding, GameHomepageViewModel>() {
    companion object {
        /**
         * defaultLabel becomes labelType, which decides which tab is marked selected when the tab
         * labels arrive and which category the first goods query asks for.
         */
        fun startIntent(mContext: Context, gameId: String, defaultLabel: String = "3") {
            val intent = Intent(mContext, GameHomepageActivity::class.java).apply {
                putExtra("gameId", gameId)
                putExtra("defaultLabel", defaultLabel)
            }
            mContext.startActivity(intent)
        }
    }

    /**
     * First entry of the hot-game result, handed to the search page; it stays null until that
     * result arrives or when the result is empty.
     */
    private var hotGameBean: QryHotGameBean? = null

    override fun getViewBinding(): ActivityGamehomepageBinding {
        return ActivityGamehomepageBinding.inflate(layoutInflater)
    }

    override fun onResume() {
        super.onResume()
        // The first load is started by the label observer, so this only refreshes after a goods
        // result has arrived, from page 1.
        if (!firstInit) {
            current = 1
            mViewModel.postQryIndexOrder(
                current.toString(),
                gameAreaId,
                gameId,
                minPrice,
                maxPrice,
                synthesizeSort,
                labelType,
                conFsBeans,
                selectorPerm,
                selectorHire
            )
        }
    }

    override fun initView() {
        gameId = intent.getStringExtra("gameId").toString()
        labelType = intent.getStringExtra("defaultLabel").toString()
        if (TextUtils.isEmpty(gameId)) gameId = "18"

        // Inflated once and used as the goods adapter's empty view; it must exist before the goods
        // adapter is built, because that block dereferences it with !!.
        viewNodataItem1Binding = ViewNodataItem1Binding.inflate(layoutInflater).apply {
            tvNotTitle?.text = "暂无数据"
        }
        //头部标签适配器
        gameHomepageTitleAdapter = GameHomepageTitleAdapter().apply {
            mBinding.myGameMenuRecyclerView.adapter = this
        }

        // Shows the paged goods records; page 1 replaces its data and later pages append to it.
        gameHomepageGoodsAdapter = GameHomepageGoodsAdapter().apply {
            mBinding.myGoodsRecyclerView.adapter = this
            setEmptyView(viewNodataItem1Binding?.root!!)
        }

        //标签适配器
        gameHomePageLabeAdapter = GameHomepageLabelAdapter().apply {
            mBinding.myLabelRecyclerView.adapter = this
        }

    }

    override fun initData() {
        // Starts with the expanded-header title visible, matching the alpha rule in the offset
        // listener for a zero offset.
        mBinding.myTitle1.alpha = 1F
        mBinding.myTitle2.alpha = 0F
        // Highlights the region tab as the default active sort/filter tab.
        setTypeBold(1)

        // Stays visible until a goods, selector or failure result hides it.
        showLoadingGif(mBinding.myGoodsRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
        // Tab labels, selector, header info and hot games are requested together; the goods
        // request is sent later from the tab-label observer.
        mViewModel.postIndexQryIndexLabel(gameId)
        mViewModel.postQryGameSelector(gameId)
        mViewModel.postIndexQryGameTwoLevelShow(gameId)
        mViewModel.postQryHotGame()
    }

    /**
     * 筛选选中状态后 刷新选中列表 重置标签选中状态
     */
    fun resetStatusAfterSelect(fsBean: ConFsBean) {
        // fsBean is appended before the duplicates are pruned, so it ends up as the last entry for
        // its cnName.
        conFsBeans.add(fsBean)
        val fsArray: MutableList<ConFsBean> = ArrayList()
        fsArray.addAll(conFsBeans)
        // Loops over a snapshot so conFsBeans can be changed inside the loop. Older entries with
        // fsBean's cnName are removed, so fsBean stays once at the end.
        for (bean in fsArray) {
            // Example: conFsBeans [A(x), B(y)] plus fsBean C(x) gives [A, B, C], and this removes
            // A, leaving [B, C]; the !== check keeps C itself.
            if (bean !== fsBean && bean.cnName == fsBean.cnName) {
                conFsBeans.remove(bean)
            }
        }

        // Re-marks the chips from the updated list, so the chip for fsBean's cnName is highlighted
        // if the entry has a value.
        resetLabel()
    }

    /**
     * 重置标签选中状态
     */
    private fun resetLabel() {
        // Clears every chip first, so a chip whose entry was removed or has no value ends up
        // unmarked.
        labelList.forEach { it.onClickStatus = false }
        labelList.forEach { labelSub ->
            conFsBeans.forEach { conBean ->
                if (conBean.hasValue && labelSub.cnName == conBean.cnName)
                    // A chip is marked only when some entry with its cnName has hasValue set; name
                    // matching alone is not enough.
                    labelSub.onClickStatus = true
            }
        }
        gameHomePageLabeAdapter?.notifyDataSetChanged()
    }

    /**
     * Sent with every selector, header and goods request and given to the region popup.
     */
    private var gameId = ""//游戏类目
    private var gameHomepageTitleAdapter: GameHomepageTitleAdapter? = null
    private var gameHomepageGoodsAdapter: GameHomepageGoodsAdapter? = null
    private var gameHomePageLabeAdapter: GameHomepageLabelAdapter? = null

    /**
     * 标签数据
     */
    private var labelType = "3"
    /**
     * Only the finConf entries with exSelector set; the remaining entries go to the full filter
     * popup instead.
     */
    private val labelList: MutableList<ScreenChildBean> = ArrayList()

    override fun setListener() {

        //滑动监听 标题alpha变化
        mBinding.appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener(){
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?, verticalOffset: Int) {

            }

            // percentage is |verticalOffset| / app bar height, computed in BigDecimal at 10
            // decimals, so it runs from 0 when expanded to about 1 when fully collapsed.
            override fun onStateChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                val percentage: Float
                // Read on every offset change, so a change in the app bar's height is picked up on
                // the next scroll.
                height = mBinding.appBarLayout.height
                val abs = Math.abs(verticalOffset)
                // Example: height 600 and offset -300 give 1/600 = 0.0016666667 times 300, which
                // is about 0.5.
                val unitRatio = BigDecimal.valueOf(1L).divide(
                    BigDecimal.valueOf(height.toLong()),
                    10,
                    RoundingMode.HALF_UP
                )
                val offsetValue = BigDecimal.valueOf(abs.toLong())
                percentage = unitRatio.multiply(offsetValue).setScale(10, RoundingMode.HALF_UP)
                    .toFloat()

                // Below 0.1 the first title is fully shown, above 0.95 the second one is; in
                // between they cross-fade, so 0.5 gives both an alpha of 0.5.
                when {
                    percentage < 0.1 -> {
                        mBinding.myTitle1.alpha = 1F
                        mBinding.myTitle2.alpha = 0F
                    }
                    percentage > 0.95 -> {
                        mBinding.myTitle1.alpha = 0F
                        mBinding.myTitle2.alpha = 1F
                    }
                    else -> {
                        mBinding.myTitle2.alpha = percentage
                        mBinding.myTitle1.alpha = 1 - percentage
                    }
                }
            }
        })

        //搜索
        mBinding.clSearch.setOnClickListener {
            // An empty bean is passed when no hot-game entry has arrived, so the !! below never
            // sees null.
            if (hotGameBean == null) hotGameBean = QryHotGameBean()
            HomeSearchPageActivity.startIntent(this, "1", "2", hotGameBean!!)
        }

        //包赔
        mBinding.clBaoPei.setOnClickListener {
            // A null stored user info counts as logged out and sends the user to login instead.
            if (MySPUtils.getInstance().myUserInfo == null) {
                LoginActivity.startIntent(this)
            } else {
                val bundle = Bundle()
                bundle.putString("webUrl", SpConstant.Compensation_Introduce_URL)
                bundle.putString("title", "包赔介绍")
                TUICore.startActivity("NewWebViewActivity", bundle)
            }
        }
        mBinding.clPFAL.setOnClickListener {
            if (MySPUtils.getInstance().myUserInfo == null) {
                LoginActivity.startIntent(this)
            } else {
                NewWebViewActivity.startIntent(this, SpConstant.Account_Compensation_URL)
            }

        }
        //大标签适配器点击事件
        gameHomePageLabeAdapter?.addChildClickViewIds(R.id.tvName)
        // A chip tap collapses the header, re-syncs chip highlights, then opens a popup with that
        // chip's options below the chip.
        gameHomePageLabeAdapter?.setOnItemChildClickListener { _, view, position ->
            scrollToTop(false)
            resetLabel()
            // Resets the chip adapter's data to labelList before the options check, so the
            // highlights are redrawn even when no popup opens.
            gameHomePageLabeAdapter!!.setList(labelList)
            gameHomePageLabeAdapter?.notifyDataSetChanged()

            // A chip with null or empty options opens no popup.
            if (labelList[position].options == null || labelList[position].options!!.size < 1)
                return@setOnItemChildClickListener
            var selectedFsList: List<String>? = ArrayList()

            // Matches by cnName or by enName; when several entries match, the last one wins, and
            // with no match the popup gets an empty list.
            conFsBeans.forEach {
                if (it.cnName == labelList[position].cnName || it.enName == labelList[position].enName)
                    selectedFsList = it.value
            }
            XPopup.Builder(this).atView(view).popupPosition(PopupPosition.Bottom).hasStatusBarShadow(true)
                .asCustom(
                    GameHomeSelectPopup(this, labelList[position], selectedFsList,
                        object : GameHomeSelectPopup.OnBackSelect {
                            // The picked entry is merged into conFsBeans, replacing any older
                            // entry with the same cnName, and then page 1 is queried with all
                            // current filters.
                            override fun onSelect(fsBean: ConFsBean) {
                                resetStatusAfterSelect(fsBean)
                                current = 1
                                showLoadingGif(mBinding.myGoodsRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
                                mViewModel.postQryIndexOrder(
                                    current.toString(),
                                    gameAreaId,
                                    gameId,
                                    minPrice,
                                    maxPrice,
                                    synthesizeSort,
                                    labelType,
                                    conFsBeans,
                                    selectorPerm,
                                    selectorHire
                                )
                            }
                        }
                    )
                ).show()
        }

        //底部商品点击事件
        gameHomepageGoodsAdapter?.setOnItemClickListener { _, _, position ->
            GoodsDetailsActivity.startIntent(
                this,
                gameHomepageGoodsAdapter?.getItem(position)?.orderId.toString(),
                gameHomepageGoodsAdapter?.getItem(position)?.userWants.toString()
            )
        }

        //账号回收
        mBinding.clZHHS.setOnClickListener {
            // The analytics event is recorded only for logged-in users, because the logged-out
            // branch returns first.
            if (MySPUtils.getInstance().myUserInfo == null) {
                LoginActivity.startIntent(this)
                return@setOnClickListener
            }
            //友盟统计
            MobclickAgent.onEvent(this, "Home_recovery")
            NewWebViewActivity.startIntent(this, SpConstant.Account_Recovery_URL, "账号回收")
        }
        // Unlike the other entry buttons, this one does not check login.
        mBinding.clBPZQ.setOnClickListener {
            //友盟统计
            MobclickAgent.onEvent(this, "Home_permanent")
            PermanentCoverActivity.startIntent(this)
        }

        //头部标签选择
        gameHomepageTitleAdapter?.setOnItemClickListener { _, _, position ->
            //重置筛选、区服和排序状态
            conFsBeans.clear()
            // conFsBeans was just cleared, so this unmarks every chip.
            resetLabel()
            // Region and sort go back to "all" and the default sort; minPrice, maxPrice,
            // selectorPerm and selectorHire are not reset and carry into the new tab's query.
            gameAreaId = ""
            mBinding.tvAllRegionalServices.text = "全部区服"
            allRegionalServicesPosition = 0
            synthesizeSort = "1"
            comprehensiveSortingPosition = 1
            mBinding.tvComprehensiveSorting.text = "综合排序"
            // Value 5 removes the highlight and bold from all four sort/filter tabs.
            setTypeBold(5)
            gameHomePageLabeAdapter?.notifyDataSetChanged()
            // Single selection: every tab is unmarked, then only the tapped one is marked.
            gameHomepageTitleAdapter?.data?.forEach { it?.myStatus = false }
            gameHomepageTitleAdapter?.data?.get(position)?.myStatus = true
            gameHomepageTitleAdapter?.notifyDataSetChanged()
            showLoadingGif(mBinding.myGoodsRecyclerView, mBinding.lodingGif, mBinding.tvLoading)

            current = 1
            // The tapped tab's value becomes the goods category; a value above 6 hides the filter
            // chips below, and the same threshold blocks the filter button.
            labelType = gameHomepageTitleAdapter?.data?.get(position)?.value ?: ""
            Log.e("当前状态", "setListener: label = " + labelType)

            //组合类型页面没有筛选 需要隐藏筛选布局
            if (labelType.toInt() > 6) mBinding.myLabelRecyclerView.visibility = View.GONE
            else mBinding.myLabelRecyclerView.visibility = View.VISIBLE
            //重新访问商品数据
            mViewModel.postQryIndexOrder(
                current.toString(),
                gameAreaId,
                gameId,
                minPrice,
                maxPrice,
                synthesizeSort,
                labelType,
                conFsBeans,
                selectorPerm,
                selectorHire
            )
        }

        //全部区服选择
        mBinding.llAllRegionalServices.setOnClickListener { view ->
            if (!ClickUtils.isFastClick()) return@setOnClickListener
            // Highlights the region tab before the popup opens; the popup callback then sets its
            // selected state from the chosen position.
            setTypeBold(1)
            scrollToTop(false)
            // Kept in atView, and the popup below is anchored to it.
            atView = view
            // The popup gets the last chosen position so it can show it as the current choice.
            XPopup.Builder(this)
                .atView(atView)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(
                    AllRegionalServicesPopupView(this, "1", gameId,
                        allRegionalServicesPosition, true,
                        object : AllRegionalServicesPopupView.OnClickItemPosition {
                            override fun onItemClick(position: Int, itemBean: QryGameSrvBean?) {
                                // Position 0 is the "all" entry: the tab loses its selected state
                                // and gameAreaId becomes empty; any other position sends that
                                // item's srvId.
                                mBinding.tvAllRegionalServices.isSelected = position != 0
                                current = 1
                                allRegionalServicesPosition = position
                                // The tab text becomes the chosen item's srvName, including for
                                // position 0.
                                mBinding.tvAllRegionalServices.text = itemBean?.srvName
                                gameAreaId = if (position == 0) "" else itemBean?.srvId.toString()
                                showLoadingGif(mBinding.myGoodsRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
                                mViewModel.postQryIndexOrder(
                                    current.toString(),
                                    gameAreaId,
                                    gameId,
                                    minPrice,
                                    maxPrice,
                                    synthesizeSort,
                                    labelType,
                                    conFsBeans,
                                    selectorPerm,
                                    selectorHire
                                )
                            }
                        })
                )
                .show()

        }

        //综合排序
        mBinding.llComprehensiveSorting.setOnClickListener { view ->
            if (!ClickUtils.isFastClick()) return@setOnClickListener
            // The sort popup reuses the region popup class with a null game id; its items carry
            // the sort code in srvId and the label in srvName.
            setTypeBold(2)
            scrollToTop(false)
            XPopup.Builder(this)
                .atView(view)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(
                    AllRegionalServicesPopupView(this, "2", null,
                        comprehensiveSortingPosition, false,
                        object : AllRegionalServicesPopupView.OnClickItemPosition {
                            override fun onItemClick(position: Int, itemBean: QryGameSrvBean?) {
                                // Position 0 leaves the sort tab unselected.
                                mBinding.tvComprehensiveSorting.isSelected = position != 0
                                current = 1
                                comprehensiveSortingPosition = position
                                mBinding.tvComprehensiveSorting.text = itemBean?.srvName
                                // The chosen item's srvId becomes the sort value sent with the
                                // goods query.
                                synthesizeSort = itemBean?.srvId.toString()
                                showLoadingGif(mBinding.myGoodsRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
                                mViewModel.postQryIndexOrder(
                                    current.toString(),
                                    gameAreaId,
                                    gameId,
                                    minPrice,
                                    maxPrice,
                                    synthesizeSort,
                                    labelType,
                                    conFsBeans,
                                    selectorPerm,
                                    selectorHire
                                )
                            }
                        })
                )
                .show()

        }

        //价格
        mBinding.llPrice.setOnClickListener { view ->
            if (!ClickUtils.isFastClick()) return@setOnClickListener
            // The price popup is opened with the current range, and its callback stores the new
            // range on the activity before querying page 1.
            setTypeBold(3)
            scrollToTop(false)
            XPopup.Builder(this)
                .atView(view)
                .popupPosition(PopupPosition.Bottom)
                .autoFocusEditText(false)
                .asCustom(
                    PricePopupView(this, minPrice, maxPrice, object : PricePopupView.OnBackPrice {

                        override fun onPriceMinMax(minPrice: Int, maxPrice: Int) {
                            // The qualified this is needed because the callback parameters have
                            // the same names as the activity fields.
                            this@GameHomepageActivity.minPrice = minPrice
                            this@GameHomepageActivity.maxPrice = maxPrice
                            current = 1
                            showLoadingGif(mBinding.myGoodsRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
                            // Inside this callback minPrice and maxPrice are the callback
                            // parameters, which equal the values just stored.
                            mViewModel.postQryIndexOrder(
                                current.toString(),
                                gameAreaId,
                                gameId,
                                minPrice,
                                maxPrice,
                                synthesizeSort,
                                labelType,
                                conFsBeans,
                                selectorPerm,
                                selectorHire
                            )
                        }
                    })
                )
                .show()

        }

        //筛选
        mBinding.llScreen.setOnClickListener { view ->
            if (!ClickUtils.isFastClick()) return@setOnClickListener
            // Tabs with a value above 6 show a toast instead of the filter popup.
            if (labelType.toInt() > 6) {
                ToastUtil.show("当前商品类别暂不支持筛选")
                return@setOnClickListener
            }
            setTypeBold(4)
            scrollToTop(false)
            // The popup is not opened here: setting isSelectorNext makes the next selector result
            // open it with fresh selector data.
            atView = view
            isSelectorNext = true
            mViewModel.postQryGameSelector(gameId)
        }

        //下拉刷新加载更多
        val footer = ClassicsFooter(this).setDrawableSize(1f)
        footer.setFinishDuration(0)
        mBinding.mySmartRefreshLayout.setReboundDuration(1)
        mBinding.mySmartRefreshLayout.setFooterMaxDragRate(1f)
        mBinding.mySmartRefreshLayout.setRefreshFooter(footer)
        // Refresh reloads page 1 with the loading indicator; load-more asks for the next page
        // without it.
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                //请求商品列表
                showLoadingGif(mBinding.myGoodsRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
                mViewModel.postQryIndexOrder(
                    current.toString(),
                    gameAreaId,
                    gameId,
                    minPrice,
                    maxPrice,
                    synthesizeSort,
                    labelType,
                    conFsBeans,
                    selectorPerm,
                    selectorHire
                )
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; the failure observer moves it back, so
                // a retry asks for the same page.
                current++
                mViewModel.postQryIndexOrder(
                    current.toString(),
                    gameAreaId,
                    gameId,
                    minPrice,
                    maxPrice,
                    synthesizeSort,
                    labelType,
                    conFsBeans,
                    selectorPerm,
                    selectorHire
                )
            }
        })

    }

    /**
     * Root used as the goods list's empty view.
     */
    private var viewNodataItem1Binding: ViewNodataItem1Binding? = null

    /**
     * 将标题滑动到顶端
     */
    private fun scrollToTop(isCeiling: Boolean) {
        // A behavior offset of 0 expands the app bar and -height collapses it; every call in this
        // file passes false, so each one collapses the header.
        val behavior = (mBinding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior
        if (behavior is AppBarLayout.Behavior) {
            if (isCeiling) behavior.topAndBottomOffset = 0 else
                behavior.topAndBottomOffset = -mBinding.appBarLayout.height
        }
    }

    /**
     * 设置类目字体加粗
     */
    private fun setTypeBold(typeface: Int) {
        // Values 1 to 4 select and bold one of the region, sort, price and filter tabs and clear
        // the others; 5 clears all four, and any other value changes nothing.
        when (typeface) {
            1 -> {
                mBinding.tvAllRegionalServices.isSelected = true
                mBinding.tvComprehensiveSorting.isSelected = false
                mBinding.tvPrice.isSelected = false
                mBinding.tvScreen.isSelected = false
                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT_BOLD
                mBinding.tvComprehensiveSorting.typeface = Typeface.DEFAULT
                mBinding.tvPrice.typeface = Typeface.DEFAULT
                mBinding.tvScreen.typeface = Typeface.DEFAULT
            }
            2 -> {
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.tvComprehensiveSorting.isSelected = true
                mBinding.tvPrice.isSelected = false
                mBinding.tvScreen.isSelected = false
                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT
                mBinding.tvComprehensiveSorting.typeface = Typeface.DEFAULT_BOLD
                mBinding.tvPrice.typeface = Typeface.DEFAULT
                mBinding.tvScreen.typeface = Typeface.DEFAULT
            }
            3 -> {
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.tvComprehensiveSorting.isSelected = false
                mBinding.tvPrice.isSelected = true
                mBinding.tvScreen.isSelected = false
                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT
                mBinding.tvComprehensiveSorting.typeface = Typeface.DEFAULT
                mBinding.tvPrice.typeface = Typeface.DEFAULT_BOLD
                mBinding.tvScreen.typeface = Typeface.DEFAULT
            }
            4 -> {
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.tvComprehensiveSorting.isSelected = false
                mBinding.tvPrice.isSelected = false
                mBinding.tvScreen.isSelected = true
                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT
                mBinding.tvComprehensiveSorting.typeface = Typeface.DEFAULT
                mBinding.tvPrice.typeface = Typeface.DEFAULT
                mBinding.tvScreen.typeface = Typeface.DEFAULT_BOLD
            }
            5 -> {
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.tvComprehensiveSorting.isSelected = false
                mBinding.tvPrice.isSelected = false
                mBinding.tvScreen.isSelected = false
                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT
                mBinding.tvComprehensiveSorting.typeface = Typeface.DEFAULT
                mBinding.tvPrice.typeface = Typeface.DEFAULT
                mBinding.tvScreen.typeface = Typeface.DEFAULT
            }
        }

    }

    /**
     * App bar height taken in the offset listener and used as the divisor for the title fade.
     */
    private var height = 0
    /**
     * Stays true until the first goods result, so onResume skips its reload until then.
     */
    private var firstInit = true

    override fun observe() {
        /**
         * 获取头部游戏标签以及底部全部商品
         */
        mViewModel.postIndexQryIndexLabelSuccess.observe(this) {
            // Rebuilt from each tab-label result; the removals below iterate over the received
            // list, not over the list being changed.
            recyclerComposedList.clear()
            recyclerComposedList.addAll(it)
            //移除value为1、6、2的头部标签
            it?.forEach { bean ->
                if (bean?.value == "1" || bean?.value == "6") recyclerComposedList.remove(bean)
                // Tabs with value 1, 6 or 2 are dropped from the copy, even when labelType names
                // one of them.
                if (bean?.value == "2") recyclerComposedList.remove(bean)
            }

            Log.e("当前状态", "observe: 当前type= " + labelType)
            // Marks the tab whose value equals labelType; if none matches, no tab is shown
            // selected.
            for (i in 0 until recyclerComposedList.size) {
                if (recyclerComposedList[i]?.value == labelType) recyclerComposedList[i]?.myStatus = true
            }

            // After the tabs are set, the goods request below is the first goods load, using
            // whatever filters are current.
            gameHomepageTitleAdapter?.setNewInstance(recyclerComposedList)
            //请求商品数据
            mViewModel.postQryIndexOrder(
                current.toString(),
                gameAreaId,
                gameId,
                minPrice,
                maxPrice,
                synthesizeSort,
                labelType,
                conFsBeans,
                selectorPerm,
                selectorHire
            )
        }
        // Hides the loading indicator, because no goods request follows a failed tab load.
        mViewModel.postIndexQryIndexLabelFail.observe(this) {
            ToastUtil.show(it)
            hideLoadingGif(mBinding.myGoodsRecyclerView, mBinding.lodingGif, mBinding.tvLoading)

        }

        /**
         * 获取筛选栏目 大标签
         */
        mViewModel.postQryGameSelectorSuccess.observe(this) {
            // Rebuilds labelList on every selector result, both the initial one and those asked
            // for by the filter button.
            hideLoadingGif(mBinding.myGoodsRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            labelList.clear()
            // Entries without exSelector are collected here for the full filter popup.
            val ungroupedLabelList: MutableList<ScreenChildBean> = ArrayList()
            it?.finConf?.forEach { confBean ->
                if (confBean.exSelector) labelList.add(confBean)
                else ungroupedLabelList.add(confBean)
            }
            //游戏筛选大标签
            if (labelList.size > 0) {
                // The chip row is shown only when at least one exSelector entry exists.
                mBinding.myLabelRecyclerView.visibility = View.VISIBLE
                gameHomePageLabeAdapter?.setList(labelList)
                gameHomePageLabeAdapter?.notifyDataSetChanged()
            } else mBinding.myLabelRecyclerView.visibility = View.GONE

            //更多筛选
            if (isSelectorNext) {
                // The received bean's finConf is replaced with only the non-chip entries, so the
                // popup lists just those.
                it?.finConf = ungroupedLabelList
                // Hides the blocking loading indicator, which this class otherwise hides only in
                // the goods and selector observers.
                YUtils.hideLoading()
                XPopup.Builder(this)
                    .popupAnimation(PopupAnimation.ScrollAlphaFromRight).hasStatusBarShadow(true)
                    .asCustom(
                        ScreenPopupView(this,
                            it, true, labelType,
                            object : ScreenPopupView.OnClickItemPosition{
                                override fun onItemClick(
                                    bean: ChoseBasicParametersBean,
                                    type: Int,
                                    selectorHire: String,
                                    selectorPerm: String
                                ) {
                                    // The popup's chosen entries become the whole filter list,
                                    // replacing the chip selections rather than merging with them.
                                    this@GameHomepageActivity.conFsBeans = bean.confs
                                    this@GameHomepageActivity.selectorPerm = selectorPerm
                                    this@GameHomepageActivity.selectorHire = selectorHire

                                    Log.e("aa", "------------------selectorPerm==$selectorPerm-----selectorHire==$selectorHire")
                                    // When type is 1, the filter list is emptied after the
                                    // assignment, so the query goes out with no conFs entries.
                                    if (type == 1) conFsBeans.clear()
                                    current = 1
                                    showLoadingGif(mBinding.myGoodsRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
                                    // selectorPerm and selectorHire come from the
                                    // callback parameters and are also kept on the activity
                                    // fields.
                                    mViewModel.postQryIndexOrder(
                                        current.toString(),
                                        gameAreaId,
                                        gameId,
                                        minPrice,
                                        maxPrice,
                                        synthesizeSort,
                                        labelType,
                                        conFsBeans,
                                        selectorPerm,
                                        selectorHire
                                    )}
                            },
                            BasicParametersBean(conFsBeans),
                            ChoseBasicParametersBean(conFsBeans),
                            selectorPerm, selectorHire
                        )
                    )
                    .show()
            }
            // Cleared after every selector result, so only the result that follows a filter-button
            // tap opens the popup.
            isSelectorNext = false

        }
        // Hides both the list loading indicator and the blocking loading indicator, since either
        // may be showing.
        mViewModel.postQryGameSelectorFail.observe(this) {
            ToastUtil.show(it)
            hideLoadingGif(mBinding.myGoodsRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            YUtils.hideLoading()
        }

        /**
         * 获取header数据
         */
        mViewModel.postIndexQryGameTwoLevelShowSuccess.observe(this) {

            // A missing URL is passed as an empty string.
            GlideUtils.loadFilletedCorner(mBinding.ivTopBg, it?.gameBgImg ?: "")
            GlideUtils.loadFilletedCorner(mBinding.ivGameIcon, it?.gameIcon ?: "")
            GlideUtils.loadFilletedCorner(mBinding.ivGameIcon1, it?.gameIcon ?: "")

            mBinding.tvGameName.text = it?.gameName
            mBinding.tvGameName1.text = it?.gameName
            // Example: borrowGoods 12 and wantNum 3 give "12万件商品  3万人想要".
            mBinding.tvGameDes.text = StringBuilder()
                .append(it?.borrowGoods).append("万件商品  ").append(it?.wantNum).append("万人想要").toString()
        }
        mViewModel.postIndexQryGameTwoLevelShowFail.observe(this) {
            ToastUtil.show(it)
            hideLoadingGif(mBinding.myGoodsRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
        }

        /**
         * 获取商品数据
         */
        mViewModel.postQryIndexOrderSuccess.observe(this) {
            // From here on, onResume reloads page 1 each time the activity returns.
            firstInit = false
            YUtils.hideLoading()
            hideLoadingGif(mBinding.myGoodsRecyclerView, mBinding.lodingGif, mBinding.tvLoading)

            // current is 1 for page-1 queries, so the list is replaced and the footer's no-more
            // state and load-more are restored.
            if (current == 1) {
                //先清除掉原有数据
                gameHomepageGoodsAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
                mBinding.mySmartRefreshLayout.resetNoMoreData()
                mBinding.mySmartRefreshLayout.setEnableLoadMore(true)
            } else {
                // Later pages append their records; a null record list appends nothing.
                it?.record?.let { record -> gameHomepageGoodsAdapter?.addData(record) }//数据添加在末端
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // Load-more stops when the loaded count equals the server total; for example, pages of
            // 10, 10 and 5 with total 25 reach 25. Only a later page-1 result turns it back on.
            if (gameHomepageGoodsAdapter?.data?.size == it?.total) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData() //底部显示"-----没有更多数据了-----"
                mBinding.mySmartRefreshLayout.setEnableLoadMore(false)
            }

        }
        // Rolls back the page advanced by load-more and ends both refresh and load-more, since
        // either one may have triggered the request.
        mViewModel.postQryIndexOrderFail.observe(this) {
            ToastUtil.show(it)
            hideLoadingGif(mBinding.myGoodsRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            // The page never drops below 1.
            if (current > 1) current--
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
        }

        /**
         * 获取热搜页面数据
         */
        mViewModel.postQryHotGameSuccess.observe(this) {
            // Null when the result is null or empty.
            hotGameBean = it?.firstOrNull()
        }

    }

    override fun viewModelClass(): Class<GameHomepageViewModel> {
        return GameHomepageViewModel::class.java
    }

    /**
     * 标签数据
     */
    var conFsBeans: MutableList<ConFsBean> = ArrayList()
    /**
     * Price bounds passed to the price popup and to every goods query; both start at 0.
     */
    var maxPrice = 0//商品最高价
    var minPrice = 0//商品最低价
    /**
     * Last chosen index in the region popup; 0 is the "all" entry.
     */
    var allRegionalServicesPosition = 0//区服服务
    /**
     * Last chosen index in the sort popup; its default of 1 goes with synthesizeSort "1".
     */
    var comprehensiveSortingPosition = 1//综合排序
    /**
     * Set only from the full filter popup's callback and sent with every goods query.
     */
    var selectorPerm = ""//赔期
    var selectorHire = ""//租期

    /**
     * Page number, starting at 1, sent as a string with every goods query.
     */
    var current = 1//第几页
    /**
     * Sort code from the chosen sort item's srvId; the title-tab reset puts it back to "1".
     */
    var synthesizeSort = "1"//增加排序传参   -  和综合排序进行映射 第一条为1
    var gameAreaId = ""//区服
    /**
     * Set by the filter button and cleared after the next selector result.
     */
    private var isSelectorNext = false//是否访问筛选页面
    /**
     * Set by the region and filter buttons; only the region popup is anchored to it.
     */
    private var atView: View? = null
    /**
     * Tab list shown by the title adapter, built from the tab-label result without the removed
     * values.
     */
    private var recyclerComposedList: MutableList<IndexQryIndexLabelBean> = ArrayList()

}
