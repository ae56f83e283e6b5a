/*
 * Shows long-term account listings for one game, with the list filtered and sorted by server,
 * ordering, price and label selectors. initData requests hot games. Their observer selects the
 * first game, fills the game menu and the vertical banner, and then requests that game's selector
 * and page 1 of orders. All filter state lives in this activity's fields: gameAreaId,
 * synthesizeSort, priceSort, conFsBeans, selectorPerm and selectorHire. Every postQryIndexOrder
 * call sends that state, and every filter change resets current to 1 first. setListener attaches
 * listeners to the adapters created in initView, so initView must run first, or the ?. calls
 * attach nothing.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.Log
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.GameHomepageLabelAdapter
import com.example.tanwanmaoproject.adapter.HomeSearchAdapter
import com.example.tanwanmaoproject.adapter.PermanentCoverAdapter
import com.example.tanwanmaoproject.adapter.PermanentCoverMenuAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.BasicParametersBean
import com.example.tanwanmaoproject.bean.ChoseBasicParametersBean
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.EventMessageUp
import com.example.tanwanmaoproject.bean.MessageStatusBean
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.bean.screen.ScreenChildBean
import com.example.tanwanmaoproject.databinding.ActivityPermanentcoverBinding
import com.example.tanwanmaoproject.databinding.ViewNodataItem1Binding
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.NewWebViewActivity
import com.example.tanwanmaoproject.ui.pup.AllRegionalServicesPopupView
import com.example.tanwanmaoproject.ui.pup.GameHomeSelectPopup
import com.example.tanwanmaoproject.ui.pup.ScreenPopupView
import com.example.tanwanmaoproject.ui.viewmodel.PermanentCoverViewModel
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

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//首页长期上号
class PermanentCoverActivity : BaseVmActivity<ActivityPermanentcoverBinding, PermanentCoverViewModel>() {

    /**
     * Game menu adapter holding the hot games. An item's myStatus marks the selected game, and
     * exactly one item is set true after a menu click.
     */
    private var permanentCoverMenuAdapter: PermanentCoverMenuAdapter? = null
    /**
     * Order list adapter. Page 1 replaces its data and later pages are appended, so its size is
     * compared with the server total to stop load-more.
     */
    private var permanentCoverAdapter: PermanentCoverAdapter? = null
    /**
     * Label row adapter, filled from labelList. Its items' onClickStatus is recomputed by
     * resetLabel.
     */
    private var gameHomePageLabeAdapter: GameHomepageLabelAdapter? = null
    /**
     * Empty-state view for the order list. It is inflated in initView before it is handed to the
     * adapter.
     */
    private var viewNodataItem1Binding: ViewNodataItem1Binding? = null

    /**
     * First hot game from the last response, or null if the list was empty. The search click
     * replaces null with a blank QryHotGameBean before passing it on.
     */
    private var hotGameBean: QryHotGameBean? = null

    /** 标签的数据=本地传过来的 */
    private val labelTable = "2"

    /** 每个筛选什么位置，选择的颜色加粗 */
    var pricePosition = 0 //价格

    /**
     * Selector entries with exSelector set, taken from the latest selector response. The list is
     * cleared and refilled on each response and backs the label row.
     */
    private var labelList: MutableList<ScreenChildBean> = ArrayList()

    /**
     * Set only by the llScreen click. The selector observer opens ScreenPopupView only while this
     * is true and clears it after every response. Selector loads started by a game switch or by
     * the hot-game observer therefore refresh only the labels.
     */
    private var isSelectorNext: Boolean = false

    private var atView: View? = null
    /**
     * Sent with every order query and passed into ScreenPopupView as its starting values. Inside
     * that popup's callback, parameters with the same names shadow these fields, so the values
     * chosen there go into that one query.
     */
    var selectorPerm = ""
    var selectorHire = ""
    /**
     * Current filter selections sent with every order query. resetStatusAfterSelect keeps at most
     * one entry per cnName for the entries it merges. The ScreenPopupView callback replaces the
     * whole list, and a game switch clears it.
     */
    var conFsBeans: MutableList<ConFsBean> = ArrayList()

    /**
     * State 1, 2 or 3 selects and bolds the region, ordering or price tab and resets the other
     * two. State 4 resets all three but leaves tvScreen alone. State 5 also resets tvScreen. Any
     * other value changes nothing.
     */
    private fun setTypeBold(state: Int) {
        when (state) {
            1 -> {
                mBinding.tvAllRegionalServices.isSelected = true
                mBinding.tvComprehensiveSorting.isSelected = false
                mBinding.tvPrice.isSelected = false

                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT_BOLD
                mBinding.tvComprehensiveSorting.typeface = Typeface.DEFAULT
                mBinding.tvPrice.typeface = Typeface.DEFAULT
            }

            2 -> {
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.tvComprehensiveSorting.isSelected = true
                mBinding.tvPrice.isSelected = false

                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT
                mBinding.tvComprehensiveSorting.typeface = Typeface.DEFAULT_BOLD
                mBinding.tvPrice.typeface = Typeface.DEFAULT
            }

            3 -> {
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.tvComprehensiveSorting.isSelected = false
                mBinding.tvPrice.isSelected = true

                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT
                mBinding.tvComprehensiveSorting.typeface = Typeface.DEFAULT
                mBinding.tvPrice.typeface = Typeface.DEFAULT_BOLD
            }

            4 -> {
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.tvComprehensiveSorting.isSelected = false
                mBinding.tvPrice.isSelected = false

                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT
                mBinding.tvComprehensiveSorting.typeface = Typeface.DEFAULT
                mBinding.tvPrice.typeface = Typeface.DEFAULT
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

    //点击标签的处理
    internal fun resetStatusAfterSelect(fsBean: ConFsBean) {

        // Only logs the values already held. No state changes here.
        for (bean in conFsBeans) {
            for (answerId in bean.value) {

                Log.e("当前状态", "onSelect111: $answerId")
            }
        }

        // fsBean is appended before the snapshot is taken, so the loop below visits it too.
        // Entries other than fsBean are matched on cnName, and remove() drops the first element equal to item.
        conFsBeans.add(fsBean)

        // The loop iterates a copy because it removes from conFsBeans, and removing from the list
        // being iterated would throw. Example: [A(cnName "x"), B("y")] plus new C("x") gives the
        // copy [A, B, C]. A matches C's cnName and is removed, so the list becomes [B, C].
        val copyDataList = mutableListOf<ConFsBean>().apply {
            addAll(conFsBeans)
        }

        for (item in copyDataList) {
            if (item !== fsBean && item.cnName == fsBean.cnName) {
                conFsBeans.remove(item)
            }
        }

        // Re-derives the label highlights from the merged selections.
        resetLabel()
    }

    //调用数据，重新处理一下标签的显示
    private fun resetLabel() {
        // Two passes: first every label is cleared, then a label is set when any conFsBeans entry
        // with hasValue shares its cnName. Entries without hasValue never highlight a label.
        for (labelBean in labelList) {
            labelBean.onClickStatus = false
        }
        for (labelBean in labelList) {
            for (conFs in conFsBeans) {
                if (conFs.hasValue) {
                    if (labelBean.cnName == conFs.cnName) {
                        labelBean.onClickStatus = true
                    }
                }
            }
        }
        gameHomePageLabeAdapter?.notifyDataSetChanged()
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread. Status 102 reloads
     * page 1 with the current filters without showing the loading animation. Any other status, or
     * null, does nothing.
     */
    @Subscribe
    fun myMessage(messageBean: MessageStatusBean?) {
        if (messageBean != null) {
            if (messageBean.messageStatus == 102) {
                Log.e("aa", "-----------------刷新首页数据")
                current = 1
                mViewModel.postQryIndexOrder(
                    current.toString(),
                    gameAreaId,
                    gameId,
                    priceSort = priceSort,
                    synthesizeSort = synthesizeSort,
                    labelTable = labelTable,
                    conFsBeans = conFsBeans,
                    selectorPerm = selectorPerm,
                    selectorHire = selectorHire
                )
            }
        }
    }

    companion object {
        /**
         * Starts the screen with no extras. Everything it shows is loaded by the screen itself.
         */
        fun startIntent(mContext: Context) {
            mContext.startActivity(Intent(mContext, PermanentCoverActivity::class.java))
        }
    }

    override fun getViewBinding(): ActivityPermanentcoverBinding {
        return ActivityPermanentcoverBinding.inflate(layoutInflater)
    }

    /**
     * Creates the three adapters once. setListener and the observers use these fields and do
     * nothing through ?. if they are still null.
     */
    override fun initView() {
        viewNodataItem1Binding = ViewNodataItem1Binding.inflate(layoutInflater)
        viewNodataItem1Binding!!.tvNotTitle.text = "暂无数据"

        permanentCoverMenuAdapter = PermanentCoverMenuAdapter()
        mBinding.myHomeMenuRecyclerView.adapter = permanentCoverMenuAdapter

        permanentCoverAdapter = PermanentCoverAdapter()
        mBinding.myRecyclerView.adapter = permanentCoverAdapter
        // Shows the "no data" view whenever the order list is empty.
        permanentCoverAdapter?.setEmptyView(viewNodataItem1Binding!!.root)

        gameHomePageLabeAdapter = GameHomepageLabelAdapter()
        mBinding.myLabelRecyclerView.adapter = gameHomePageLabeAdapter

    }

    private var qryType = "1"

    /**
     * 全部区服的公共点击
     */
    var allRegionalServicesPosition = 0

    /**
     * Game whose orders and selector are queried. It stays "" until hot games arrive, then takes
     * the first game's id and later the clicked menu game's id.
     */
    var gameId = ""

    /**
     * 当前选中的区服id
     */
    var gameAreaId = ""

    /**
     * Starts the load chain. The hot-game observer issues the selector and order requests, and the
     * order observers hide this loading animation.
     */
    override fun initData() {
        mBinding.myRecyclerView.showLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
        mViewModel.postQryHotGame()
    }

    /**
     * 综合排序的公共点击
     */
    var comprehensiveSortingPosition = 0

    /**
     * 价格排序
     */
    var priceSort = ""

    /** 综合排序方式 */
    var synthesizeSort = "1"

    /**
     * One-based page number sent as a string. It is set to 1 on any refresh or filter change and
     * raised by load-more. The first failure observer lowers it when a later page fails, so the
     * same page is retried.
     */
    var current = 1

    private var qressingByScreeningPosition = 0

    /**
     * 标签点击
     */
    private fun gameLabsClickInit() {
        // Each tile opens GameHomepageActivity with a fixed id string.
        mBinding.gameLab1.setOnClickListener {
            GameHomepageActivity.startIntent(this, "18")
        }
        mBinding.gameLab2.setOnClickListener {
            GameHomepageActivity.startIntent(this, "17")
        }
        mBinding.gameLab3.setOnClickListener {
            GameHomepageActivity.startIntent(this, "19")
        }
        mBinding.gameLab4.setOnClickListener {
            GameHomepageActivity.startIntent(this, "4")
        }
        mBinding.gameLab5.setOnClickListener {
            GameHomepageActivity.startIntent(this, "5")
        }
        mBinding.gameLab6.setOnClickListener {
            GameHomepageActivity.startIntent(this, "7")
        }
        mBinding.gameLab7.setOnClickListener {
            GameHomepageActivity.startIntent(this, "3")
        }
        mBinding.gameLab8.setOnClickListener {
            GameHomepageActivity.startIntent(this, "6")
        }
        mBinding.gameLab9.setOnClickListener {
            GameHomepageActivity.startIntent(this, "24")
        }
        // Opens the all-games list with argument "1".
        mBinding.gameLabMore.setOnClickListener {
            HomeAllGamesActivity.startIntent(this, "1")
        }
    }

    /**
     * Moves the app bar up by setting its behavior's offset: by its full height by default (a
     * height of 600 gives -600), or by a fixed -1000 when isCeiling is true. Nothing happens if
     * the layout has no AppBarLayout.Behavior. Every call in this file uses the default.
     */
    private fun scrollToTop(isCeiling: Boolean = false) {
        val appBarLayout = mBinding.appBarLayout
        val params: CoordinatorLayout.LayoutParams = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        if (behavior is AppBarLayout.Behavior) {
            if (isCeiling){
                behavior.setTopAndBottomOffset(-1000)
            }else{
                behavior.setTopAndBottomOffset(-mBinding.appBarLayout.height)
            }
        }
    }

    override fun setListener() {

        // Tapping a label's name opens its option popup. Choosing an option merges it into
        // conFsBeans and reloads page 1.
        gameHomePageLabeAdapter?.addChildClickViewIds(R.id.tvName)
        gameHomePageLabeAdapter?.setOnItemChildClickListener { adapter, view, position ->

            scrollToTop()

            resetLabel()
            // Rebinds the adapter to labelList after resetLabel so the highlights are redrawn
            // before the popup opens.
            gameHomePageLabeAdapter!!.setList(labelList)
            gameHomePageLabeAdapter?.notifyDataSetChanged()

            // The popup opens only when the label has at least one option. Labels with null or
            // empty options do nothing beyond the redraw above.
            if (labelList[position].options != null) {

                if (labelList[position].options?.size!! >= 1) {

                    // Preselected values for the popup. The loop keeps the value list of the last
                    // conFsBeans entry whose cnName or enName matches the label, and it stays an
                    // empty list when none matches.
                    var list: MutableList<String>? = ArrayList()

                    for (bean in conFsBeans) {
                        if (bean.cnName == labelList[position].cnName || bean.enName == labelList[position].enName) {
                            list = bean.value
                        }
                    }

                    // Anchors the popup below the tapped label view.
                    XPopup.Builder(this).atView(view).popupPosition(PopupPosition.Bottom).hasStatusBarShadow(true)
                        .asCustom(GameHomeSelectPopup(this,
                            labelList[position],
                            list,
                            object : GameHomeSelectPopup.OnBackSelect {
                                override fun onSelect(fsBean: ConFsBean) {

                                    // Merges the choice before the query so the new selection is
                                    // part of conFsBeans when it is sent.
                                    resetStatusAfterSelect(fsBean)

                                    current = 1
                                    mBinding.myRecyclerView.showLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
                                    mViewModel.postQryIndexOrder(
                                        current.toString(),
                                        gameAreaId,
                                        gameId,
                                        priceSort = priceSort,
                                        synthesizeSort = synthesizeSort,
                                        labelTable = labelTable,
                                        conFsBeans = conFsBeans,
                                        selectorPerm = selectorPerm,
                                        selectorHire = selectorHire
                                    )
                                }
                            })).show()
                }
            }
        }
        // Both search tiles open the same search results screen.
        mBinding.gameLabs1.setOnClickListener {
            HomeSearchResultsPageActivity.startIntent(this)
        }

        mBinding.gameLabs2.setOnClickListener {
            HomeSearchResultsPageActivity.startIntent(this)
        }

        //更多搜索
        mBinding.llScreen.setOnClickListener { view ->
            if (!ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            setTypeBold(4)
            scrollToTop()
            //调取接口
            atView = view
            // Marks this selector request as one that should open the screen popup when its result
            // arrives.
            isSelectorNext = true
            mViewModel.postQryGameSelector(gameId)
        }
        gameLabsClickInit()

        //账号回收
        mBinding.ivRecycle.setOnClickListener {
            // A missing stored user info sends the user to login. Otherwise the analytics event is
            // logged and the recovery page opens.
            if (MySPUtils.getInstance().myUserInfo == null) {
                LoginActivity.startIntent(this)
            } else {
                MobclickAgent.onEvent(this, "Home_recovery")
                NewWebViewActivity.startIntent(this, SpConstant.Account_Recovery_URL, "账号回收")
            }
        }

        //风险补偿
        mBinding.ivExample.setOnClickListener {
            NewWebViewActivity.startIntent(this, SpConstant.Account_Compensation_URL)
        }

        //全部游戏
        mBinding.clEnd.setOnClickListener {
            // Opens the all-games list with arguments "4" and "1".
            HomeAllGamesActivity.startIntent(this, "4","1")
        }

        // The region tab starts highlighted.
        setTypeBold(1)

        // Region popup of type "1", given the current game and the last chosen position. A choice
        // updates gameAreaId and reloads page 1.
        mBinding.llAllRegionalServices.setOnClickListener { view ->
            setTypeBold(1)
            scrollToTop()
            //全部区服选择
            XPopup.Builder(this).atView(view).popupPosition(PopupPosition.Bottom)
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
                                // Position 0 means all servers and sends an empty gameAreaId. Any
                                // other position sends that item's srvId as text, so srvId 35
                                // becomes "35".
                                gameAreaId = if (position == 0) {
                                    ""
                                } else {
                                    itemBean?.srvId.toString()
                                }

                                mBinding.myRecyclerView.showLoadingGif(mBinding.lodingGif, mBinding.tvLoading)

                                mViewModel.postQryIndexOrder(
                                    current.toString(),
                                    gameAreaId,
                                    gameId,
                                    priceSort = priceSort,
                                    synthesizeSort = synthesizeSort,
                                    labelTable = labelTable,
                                    conFsBeans = conFsBeans,
                                    selectorPerm = selectorPerm,
                                    selectorHire = selectorHire
                                )
                            }
                        })
                )
                .show()
        }

        //综合排序
        mBinding.llComprehensiveSorting.setOnClickListener { view ->
            setTypeBold(2)
            scrollToTop()
            // Ordering popup of type "2", opened at the last chosen ordering position.
            XPopup.Builder(this).atView(view).popupPosition(PopupPosition.Bottom)
                .asCustom(
                    AllRegionalServicesPopupView(
                        this,
                        "2",
                        allRegionalServicesPosition = comprehensiveSortingPosition,
                        myStatus = false,
                        onClickItemPosition = object : AllRegionalServicesPopupView.OnClickItemPosition {
                            override fun onItemClick(position: Int, itemBean: QryGameSrvBean?) {

                                current = 1
                                comprehensiveSortingPosition = position
                                mBinding.tvComprehensiveSorting.text = itemBean?.srvName
                                // The chosen item's srvId becomes synthesizeSort.
                                synthesizeSort = itemBean?.srvId.toString()

                                // Ordering and price sorting exclude each other. Choosing an
                                // ordering clears the price sort and resets its tab text and
                                // position.
                                pricePosition = 0
                                priceSort = ""
                                mBinding.tvPrice.text = "价格"

                                mBinding.myRecyclerView.showLoadingGif(mBinding.lodingGif, mBinding.tvLoading)

                                mViewModel.postQryIndexOrder(
                                    current.toString(),
                                    gameAreaId,
                                    gameId,
                                    priceSort = priceSort,
                                    synthesizeSort = synthesizeSort,
                                    labelTable = labelTable,
                                    conFsBeans = conFsBeans,
                                    selectorPerm = selectorPerm,
                                    selectorHire = selectorHire
                                )
                            }
                        })
                )
                .show()
        }

        //价格
        mBinding.llPrice.setOnClickListener { view ->
            setTypeBold(3)
            scrollToTop()
            // Price popup of type "3", opened at the last chosen price position.
            XPopup.Builder(this).atView(view).popupPosition(PopupPosition.Bottom)
                .asCustom(AllRegionalServicesPopupView(
                    this,
                    "3",
                    allRegionalServicesPosition = pricePosition,
                    myStatus = false,
                    onClickItemPosition = object : AllRegionalServicesPopupView.OnClickItemPosition {
                        override fun onItemClick(position: Int, itemBean: QryGameSrvBean?) {

                            current = 1
                            pricePosition = position
                            mBinding.tvPrice.text = itemBean?.srvName
                            // Keeps the price tab bold after its text changes.
                            mBinding.tvPrice.typeface = Typeface.DEFAULT_BOLD

                            // Choosing a price sets synthesizeSort to "0" and resets the ordering
                            // tab to position 0, the mirror of the ordering handler.
                            synthesizeSort = "0"
                            comprehensiveSortingPosition = 0
                            mBinding.tvComprehensiveSorting.text = "不限"

                            // Position 0 clears the price sort. Any other position sends the
                            // item's srvId.
                            priceSort = if (position == 0) {
                                ""
                            } else {
                                itemBean?.srvId.toString()
                            }

                            mBinding.myRecyclerView.showLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
                            mViewModel.postQryIndexOrder(
                                current.toString(),
                                gameAreaId,
                                gameId,
                                priceSort = priceSort,
                                synthesizeSort = synthesizeSort,
                                labelTable = labelTable,
                                conFsBeans = conFsBeans,
                                selectorPerm = selectorPerm,
                                selectorHire = selectorHire
                            )
                        }
                    }
                ))
                .show()
        }

        // Switching games resets every filter to its default, marks the tapped game, then requests
        // that game's selector and page 1 of its orders.
        permanentCoverMenuAdapter?.setOnItemClickListener { adapter, view, position ->

            conFsBeans.clear()
            resetLabel()

            gameAreaId = ""
            mBinding.tvAllRegionalServices.text = "全部区服"
            allRegionalServicesPosition = 0

            synthesizeSort = "1"
            // The ordering position is reset to 1 here while synthesizeSort is reset to "1". The
            // field's starting value is 0.
            comprehensiveSortingPosition = 1
            mBinding.tvComprehensiveSorting.text = "综合排序"

            priceSort = ""
            pricePosition = 0
            mBinding.tvPrice.text = "价格"
            // State 5 also clears the tvScreen highlight set by earlier screen filtering.
            setTypeBold(5)

            gameHomePageLabeAdapter?.notifyDataSetChanged()

            // Clears every menu item's flag, then sets only the tapped one.
            for (bean in permanentCoverMenuAdapter?.data ?: ArrayList()) {
                bean?.myStatus = false
            }
            permanentCoverMenuAdapter?.data?.get(position)?.myStatus = true
            permanentCoverMenuAdapter?.notifyDataSetChanged()

            current = 1
            gameId = permanentCoverMenuAdapter?.data?.get(position)?.gameId.toString()

            mBinding.myRecyclerView.showLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
            // isSelectorNext is not set here, so this selector result refreshes only the label row
            // and opens no popup.
            mViewModel.postQryGameSelector(gameId)

            mViewModel.postQryIndexOrder(
                current.toString(),
                gameAreaId,
                gameId,
                priceSort = priceSort,
                synthesizeSort = synthesizeSort,
                labelTable = labelTable,
                conFsBeans = conFsBeans,
                selectorPerm = selectorPerm,
                selectorHire = selectorHire
            )
        }

        // Opens order details with the item's orderId and userWants converted to text.
        permanentCoverAdapter?.setOnItemClickListener { adapter, view, position ->

            GoodsDetailsActivity.startIntent(
                this, permanentCoverAdapter?.getItem(position)?.orderId.toString(),
                permanentCoverAdapter?.getItem(position)?.userWants.toString()
            )
        }

        // Tapping the business area opens the merchant page for the item's merId.
        permanentCoverAdapter?.addChildClickViewIds(R.id.llBusiness)
        permanentCoverAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.llBusiness -> {

                    NewMerchantHomepageActivity2.startIntent(this, permanentCoverAdapter?.getItem(position)?.merId.toString())
                }
            }
        }

        // Footer with a zero finish delay. The layout's 1 ms rebound and drag rate of 1 make
        // load-more settle almost at once.
        val classicsFooter = ClassicsFooter(this).setDrawableSize(20F)
        classicsFooter.setFinishDuration(0)

        mBinding.mySmartRefreshLayout.setReboundDuration(1)
        mBinding.mySmartRefreshLayout.setFooterMaxDragRate(1F)

        mBinding.mySmartRefreshLayout.setRefreshFooter(classicsFooter)
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Pull-to-refresh reloads page 1 with the current filters and shows the loading
            // animation.
            override fun onRefresh(refreshLayout: RefreshLayout) {

                current = 1

                mBinding.myRecyclerView.showLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
                mViewModel.postQryIndexOrder(
                    current.toString(),
                    gameAreaId,
                    gameId,
                    priceSort = priceSort,
                    synthesizeSort = synthesizeSort,
                    labelTable = labelTable,
                    conFsBeans = conFsBeans,
                    selectorPerm = selectorPerm,
                    selectorHire = selectorHire
                )
            }

            // Load-more asks for the next page without the loading animation. On failure the first
            // failure observer lowers current again.
            override fun onLoadMore(refreshLayout: RefreshLayout) {

                current += 1

                mViewModel.postQryIndexOrder(
                    current.toString(),
                    gameAreaId,
                    gameId,
                    priceSort = priceSort,
                    synthesizeSort = synthesizeSort,
                    labelTable = labelTable,
                    conFsBeans = conFsBeans,
                    selectorPerm = selectorPerm,
                    selectorHire = selectorHire
                )
            }
        })

    }

    /**
     * Delivered on the main thread. msgType 1 reloads page 1 with the loading animation, and other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessageUp?) {

        event?.let {
            when (it.msgType) {
                1 -> {

                    current = 1

                    mBinding.myRecyclerView.showLoadingGif(mBinding.lodingGif, mBinding.tvLoading)

                    mViewModel.postQryIndexOrder(
                        current.toString(),
                        gameAreaId,
                        gameId,
                        priceSort = priceSort,
                        synthesizeSort = synthesizeSort,
                        labelTable = labelTable,
                        conFsBeans = conFsBeans,
                        selectorPerm = selectorPerm,
                        selectorHire = selectorHire
                    )
                }
            }
        }
    }

    /**
     * Registers the search click and every ViewModel observer. Both order observers receive each
     * result.
     */
    override fun observe() {
        mBinding.clSearch.setOnClickListener {
            if (hotGameBean == null) {
                hotGameBean = QryHotGameBean()
            }
            // Opens the search page with "1", "2" and the first hot game.
            HomeSearchPageActivity.startIntent(this, "1", "2", hotGameBean!!)
        }

        //获取热门游戏接口
        mViewModel.postQryHotGameSuccess.observe(this) {

            // An empty list leaves no game selected and gameId empty. The first game is selected
            // by default, and its gameId drives the first selector and order queries.
            hotGameBean = it?.firstOrNull()
            // Marks the first game as selected before the menu shows the list.
            hotGameBean?.myStatus = true
            gameId = it?.firstOrNull()?.gameId ?: ""

            // The same list feeds both the game menu and the vertical banner.
            permanentCoverMenuAdapter?.setList(it)

            // Tapping a banner entry opens the search page with "12" and that game.
            mBinding.myVerticalBannerViews.setAdapter(HomeSearchAdapter(it) { bean ->
                HomeSearchPageActivity.startIntent(this, "1", "12", bean)
            })

            mBinding.myVerticalBannerViews.start()



            //获取接口
            mViewModel.postQryGameSelector(gameId)

            //点击游戏获取数据
            mViewModel.postQryIndexOrder(
                current.toString(),
                gameAreaId,
                gameId,
                priceSort = priceSort,
                synthesizeSort = synthesizeSort,
                labelTable = labelTable,
                conFsBeans = conFsBeans,
                selectorPerm = selectorPerm,
                selectorHire = selectorHire
            )
        }

        //首页商品数据
        mViewModel.postQryIndexOrderSuccess.observe(this) {

            // Page 1 replaces the list and re-arms load-more; later pages are appended by the
            // second observer below. Once the adapter holds total items, the footer shows no more data.
            if (current == 1) {
                permanentCoverAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
                mBinding.mySmartRefreshLayout.resetNoMoreData()
            } else {
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }

            // When the loaded count equals the server total, load-more shows its no-more-data
            // state. Example: 20 items loaded with total 20.
            if (permanentCoverAdapter?.data?.size == it?.total) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
            mBinding.myRecyclerView.hideLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
        }
        // A failed later page lowers current, so the next load-more asks for the same page again.
        // Example: page 3 fails, current becomes 2, and the next load-more requests 3 again. A
        // failed page 1 only ends the refresh as failed.
        mViewModel.postQryIndexOrderFail.observe(this) {
            YUtils.hideLoading()
            if (current > 1) {
                current -= 1
                mBinding.mySmartRefreshLayout.finishLoadMore(false)
            } else {
                mBinding.mySmartRefreshLayout.finishRefresh(false)
            }
        }

        //获取所有区服
        mViewModel.postQryGameSrvFail.observe(this) {
        }

        //获取对应游戏下的筛选器
        mViewModel.postQryGameSelectorSuccess.observe(this) {

            // Rebuilds the labels from this response. exSelector entries become labels, and all
            // other entries are collected in regularFsList for the screen popup.
            labelList.clear()

            var regularFsList: MutableList<ScreenChildBean> = ArrayList()

            val finConf = it?.finConf
            if (finConf != null) {
                for (fsBean in finConf) {
                    //精准筛选
                    if (fsBean.exSelector) {
                        labelList.add(fsBean)
                    } else { //备用筛选
                        regularFsList.add(fsBean)
                    }
                }
            }
            // Hides the label row when the game has no exSelector entries.
            if (labelList.size > 0) {
                mBinding.myLabelRecyclerView.visibility = View.VISIBLE
                gameHomePageLabeAdapter?.setList(labelList)
                gameHomePageLabeAdapter?.notifyDataSetChanged()
            } else {
                mBinding.myLabelRecyclerView.visibility = View.GONE
            }

            mBinding.myRecyclerView.hideLoadingGif(mBinding.lodingGif, mBinding.tvLoading)

            if (isSelectorNext) {
                // Replaces finConf on the response object itself with the non-label entries, so
                // the popup lists only those.
                it?.finConf = regularFsList
                YUtils.hideLoading()
                XPopup.Builder(this).popupAnimation(PopupAnimation.ScrollAlphaFromRight).hasStatusBarShadow(true)
                    .asCustom(
                        ScreenPopupView(
                            this,
                            it,
                            true,
                            labelTable,
                            object : ScreenPopupView.OnClickItemPosition {
                                override fun onItemClick(
                                    bean: ChoseBasicParametersBean,
                                    number: Int,
                                    selectorHire: String,
                                    selectorPerm: String
                                ) {

                                    // Takes the popup's list by reference, so clearing it below
                                    // also empties bean.confs.
                                    conFsBeans = bean.confs

                                    Log.e(
                                        "aa",
                                        "------------------selectorPerm==$selectorPerm" + "-----selectorHire==$selectorHire"
                                    )

                                    // number 1 clears every selection, and the cleared list is
                                    // then sent with the query.
                                    when (number) {
                                        1 -> { //清空数据
                                            conFsBeans.clear()
                                        }
                                    }

                                    current = 1
                                    mBinding.myRecyclerView.showLoadingGif(mBinding.lodingGif, mBinding.tvLoading)

                                    // This query sends labelTable "1", while every other query in
                                    // the activity sends the field's "2".
                                    mViewModel.postQryIndexOrder(
                                        current.toString(),
                                        gameAreaId,
                                        gameId,
                                        priceSort = priceSort,
                                        synthesizeSort = synthesizeSort,
                                        labelTable = "1",
                                        conFsBeans = conFsBeans,
                                        selectorPerm = selectorPerm,
                                        selectorHire = selectorHire
                                    )

                                }
                            },
                            conFsBeans?.let { list -> BasicParametersBean(list) },
                            conFsBeans?.let { list -> ChoseBasicParametersBean(list) },
                            selectorPerm,
                            selectorHire
                        )
                    )
                    .show()
            }
            // Cleared after every selector response, whether or not the popup was shown.
            isSelectorNext = false
        }
        // A selector failure shows the message and hides both loading indicators. labelList keeps
        // its previous content.
        mViewModel.postQryGameSelectorFail.observe(this) {

            ToastUtil.show(it)

            mBinding.myRecyclerView.hideLoadingGif(mBinding.lodingGif, mBinding.tvLoading)

            YUtils.hideLoading()
        }

        //首页商品数据
        mViewModel.postQryIndexOrderSuccess.observe(this) {

            YUtils.hideLoading()
            // Draws the screen tab in fake bold while any filter selection is held.
            mBinding.tvScreen.paint.isFakeBoldText = conFsBeans.size > 0

            if (current == 1) {
                permanentCoverAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
                mBinding.mySmartRefreshLayout.resetNoMoreData()
                mBinding.mySmartRefreshLayout.setEnableLoadMore(true)
            } else {
                it?.record?.let { record ->
                    permanentCoverAdapter?.addData(record)
                }
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }

            // Once the adapter holds total items, load-more is disabled, until the next page-1
            // result enables it again.
            if (permanentCoverAdapter?.data?.size == it?.total) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
                mBinding.mySmartRefreshLayout.setEnableLoadMore(false)
            }
            mBinding.myRecyclerView.hideLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
        }
        // Second failure observer: shows the error message and hides the loading animation. The
        // first observer already handled the page counter.
        mViewModel.postQryIndexOrderFail.observe(this) {
            ToastUtil.show(it)
            mBinding.myRecyclerView.hideLoadingGif(mBinding.lodingGif, mBinding.tvLoading)
        }
    }

    override fun viewModelClass(): Class<PermanentCoverViewModel> {
        return PermanentCoverViewModel::class.java
    }
}
