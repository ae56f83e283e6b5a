/*
 * Shows a paged list of rental orders for one game, with game tabs, a filter label strip, area,
 * sort and price drop-downs, and a full filter popup. initData asks the view model for the
 * hire-game tabs and the hot games. The hire-game observer picks the first game, then requests its
 * selector config and the first order page. Each filter change writes the shared fields
 * (gameAreaId, gameId, priceSort, synthesizeSort, labelType, conFsBeans, selectorPerm,
 * selectorHire), resets current to 1 and calls postQryIndexOrder, which reads those fields when it
 * is called. The success observers replace the list when current is 1 and append it otherwise, and
 * the selector observer rebuilds the label strip and opens the filter popup only when the screen
 * menu asked for it.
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
import com.example.tanwanmaoproject.adapter.HomeMenuTitleAdapter
import com.example.tanwanmaoproject.adapter.HomeSearchAdapter
import com.example.tanwanmaoproject.adapter.NewHomeMenuTitleAdapter
import com.example.tanwanmaoproject.adapter.RentingAreaAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.BasicParametersBean
import com.example.tanwanmaoproject.bean.ChoseBasicParametersBean
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.MessageStatusBean
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.bean.screen.ScreenChildBean
import com.example.tanwanmaoproject.databinding.ActivityRentingareaBinding
import com.example.tanwanmaoproject.databinding.ViewNodataItem1Binding
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.NewWebViewActivity
import com.example.tanwanmaoproject.ui.fragment.main.HireAllGamesActivity
import com.example.tanwanmaoproject.ui.pup.AllRegionalServicesPopupView
import com.example.tanwanmaoproject.ui.pup.GameHomeSelectPopup
import com.example.tanwanmaoproject.ui.pup.ScreenPopupView
import com.example.tanwanmaoproject.ui.viewmodel.RentingAreaViewModel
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

/**
 * Holds all filter state as mutable fields. Each postQryIndexOrder call reads them as they are at
 * that moment, so a handler must update the fields before it sends the request.
 */
class RentingAreaActivity : BaseVmActivity<ActivityRentingareaBinding, RentingAreaViewModel>() {
    /**
     * Adapter for the order list. Its data size is compared with the server total to detect the
     * last page.
     */
    private var rentingAreaAdapter: RentingAreaAdapter? = null
    private var rentingMenuTitleAdapter: NewHomeMenuTitleAdapter? = null
    private var homeMenuTitleAdapter: HomeMenuTitleAdapter? = null
    private var hotGameBean: QryHotGameBean? = null
    /**
     * Page number sent to the server as a string. 1 marks a first-page request, load-more adds 1,
     * and a failed load-more subtracts 1 again.
     */
    var current = 1
    /**
     * Selected server area id. An empty string means all areas, which is what the area popup's
     * first entry (position 0) produces.
     */
    var gameAreaId = ""
    /**
     * Id of the selected game tab. It is set from the first hire-game record and again on each tab
     * click.
     */
    var gameId = ""
    /**
     * Price ordering id. It stays empty when no price order is chosen or when comprehensive
     * sorting resets it.
     */
    var priceSort = ""
    /**
     * Set only by the screen menu click. It tells the next selector result to open
     * ScreenPopupView, and every selector result clears it again.
     */
    private var isSelectorNext = false
    private var atView: View? = null

    /**
     * Passed unchanged to every order request and to ScreenPopupView. Nothing in this class
     * reassigns it.
     */
    var labelType = "4"
    private var gameHomePageLabeAdapter: GameHomepageLabelAdapter? = null
    /**
     * Selector items whose exSelector is true, shown in the label strip. Their onClickStatus is
     * rebuilt from conFsBeans by resetLabel.
     */
    private val labelList = mutableListOf<ScreenChildBean>()
    /**
     * Chosen filter conditions. Label popups keep at most one entry per cnName, while the screen
     * popup replaces the whole list with its own confs.
     */
    var conFsBeans = mutableListOf<ConFsBean>()
    private var viewNodataItem1Binding: ViewNodataItem1Binding? = null

    /**
     * Comprehensive sort id. It starts as "1", the sort popup sets it to the chosen srvId, and a
     * price choice forces it to "0".
     */
    var synthesizeSort = "1"

    /**
     * Hire choice returned by the screen popup and sent with later requests.
     */
    var selectorHire = ""

    /**
     * Perm choice returned by the screen popup and sent with later requests.
     */
    var selectorPerm = ""

    /**
     * Supplies the inflated layout binding that the rest of the class reaches through mBinding.
     */
    override fun getViewBinding(): ActivityRentingareaBinding {
        return ActivityRentingareaBinding.inflate(layoutInflater)
    }

    /**
     * Index last chosen in each drop-down. It is passed back to the popups so they can highlight
     * the current choice.
     */
    private var comprehensiveSortingPosition = 0
    private var pricePosition = 0
    private var allRegionalServicesPosition = 0
    /**
     * Highlights one menu header. 1, 2 and 3 select and bold the area, sort or price text and
     * clear the other two. 4 clears all three, and 5 also clears the screen text. Any other value
     * changes nothing. For example, setTypeBold(3) leaves only tvPrice selected and bold.
     */
    private fun setTypeBold(position: Int) {
        when (position) {
            1//[全部区服]
            -> {
                mBinding.tvAllRegionalServices.isSelected = true
                mBinding.tvComprehensiveSorting.isSelected = false
                mBinding.tvPrice.isSelected = false
                mBinding.tvAllRegionalServices.setTypeface(Typeface.DEFAULT_BOLD)
                mBinding.tvComprehensiveSorting.setTypeface(Typeface.DEFAULT)
                mBinding.tvPrice.setTypeface(Typeface.DEFAULT)
            }
            2//[综合排序]
            -> {
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.tvComprehensiveSorting.isSelected = true
                mBinding.tvPrice.isSelected = false
                mBinding.tvAllRegionalServices.setTypeface(Typeface.DEFAULT)
                mBinding.tvComprehensiveSorting.setTypeface(Typeface.DEFAULT_BOLD)
                mBinding.tvPrice.setTypeface(Typeface.DEFAULT)
            }
            3//[价格]
            -> {
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.tvComprehensiveSorting.isSelected = false
                mBinding.tvPrice.isSelected = true
                mBinding.tvAllRegionalServices.setTypeface(Typeface.DEFAULT)
                mBinding.tvComprehensiveSorting.setTypeface(Typeface.DEFAULT)
                mBinding.tvPrice.setTypeface(Typeface.DEFAULT_BOLD)
            }
            4//[筛选]
            -> {
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.tvComprehensiveSorting.isSelected = false
                mBinding.tvPrice.isSelected = false
                mBinding.tvAllRegionalServices.setTypeface(Typeface.DEFAULT)
                mBinding.tvComprehensiveSorting.setTypeface(Typeface.DEFAULT)
                mBinding.tvPrice.setTypeface(Typeface.DEFAULT)
            }
            5//[全部重置]
            -> {
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.tvComprehensiveSorting.isSelected = false
                mBinding.tvPrice.isSelected = false
                mBinding.tvScreen.isSelected = false
                mBinding.tvAllRegionalServices.setTypeface(Typeface.DEFAULT)
                mBinding.tvComprehensiveSorting.setTypeface(Typeface.DEFAULT)
                mBinding.tvPrice.setTypeface(Typeface.DEFAULT)
                mBinding.tvScreen.setTypeface(Typeface.DEFAULT)
            }

        }
    }

    /**
     * Creates the three adapters and attaches them to their RecyclerViews. setListener later
     * registers click handlers on these adapter instances, so this must run before it.
     */
    override fun initView() {
        // The empty view is inflated once and kept. The order adapter shows it whenever its list
        // is empty.
        viewNodataItem1Binding = ViewNodataItem1Binding.inflate(layoutInflater)
        viewNodataItem1Binding?.tvNotTitle?.text = "暂无数据"
        homeMenuTitleAdapter = HomeMenuTitleAdapter()
        mBinding.myHomeMenuRecyclerView.adapter = homeMenuTitleAdapter
        rentingAreaAdapter = RentingAreaAdapter()
        mBinding.myRecyclerView.adapter = rentingAreaAdapter
        // The binding cannot be null here because it was inflated a few lines above.
        rentingAreaAdapter?.setEmptyView(viewNodataItem1Binding!!.root)
        gameHomePageLabeAdapter = GameHomepageLabelAdapter()
        mBinding.myLabelRecyclerView.adapter = gameHomePageLabeAdapter
    }

    /**
     * Starts the two first requests. The order list is not requested here; it follows from the
     * hire-game observer once a gameId is known.
     */
    override fun initData() {
        showLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
        mViewModel.postQryHireGame()
        mViewModel.postQryHotGame()
    }

    /**
     * EventBus handler. Status 102 reloads page 1 with all current filters and leaves them
     * unchanged. Null events and any other status are ignored.
     */
    @Subscribe
    fun myMessage(messageStatusBean: MessageStatusBean?) {
        if (messageStatusBean == null) return
        when (messageStatusBean.messageStatus) {
            102 -> {
                Log.e("aa", "-----------------刷新首页数据")
                current = 1
                showLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
                mViewModel.postQryIndexOrder(
                    current.toString(),
                    gameAreaId,
                    gameId,
                    priceSort = priceSort,
                    synthesizeSort = synthesizeSort,
                    labelType = labelType,
                    conFsBeans = conFsBeans,
                    selectorPerm = selectorPerm,
                    selectorHire = selectorHire
                )
            }
        }
    }

    /**
     * Wires the nine fixed game tiles to GameHomepageActivity. Each tile passes its own hard-coded
     * id string plus "4", and the more tile opens HomeAllGamesActivity.
     */
    private fun gameLabsClickInit() {
        mBinding.gameLab1.setOnClickListener {
            GameHomepageActivity.startIntent(this, "18", "4")
        }

        mBinding.gameLab2.setOnClickListener {
            GameHomepageActivity.startIntent(this, "17", "4")
        }
        mBinding.gameLab3.setOnClickListener {
            GameHomepageActivity.startIntent(this, "19", "4")

        }
        mBinding.gameLab4.setOnClickListener {
            GameHomepageActivity.startIntent(this, "4", "4")
        }
        mBinding.gameLab5.setOnClickListener {
            GameHomepageActivity.startIntent(this, "5", "4")
        }

        mBinding.gameLab6.setOnClickListener {
            GameHomepageActivity.startIntent(this, "7", "4")

        }
        mBinding.gameLab7.setOnClickListener {
            GameHomepageActivity.startIntent(this, "3", "4")

        }
        mBinding.gameLab8.setOnClickListener {
            GameHomepageActivity.startIntent(this, "6", "4")

        }

        mBinding.gameLab9.setOnClickListener {
            GameHomepageActivity.startIntent(this, "27", "4")

        }
        //全部游戏
        mBinding.gameLabMore.setOnClickListener {
            HomeAllGamesActivity.startIntent(this, "1")
        }
    }

    /**
     * Collapses the app bar by moving its behavior offset, so an opened drop-down sits directly
     * under the menu row. ceiling uses a fixed -1000 instead of the bar height, and every caller
     * in this class uses the default false. If the behavior is not an AppBarLayout.Behavior,
     * nothing happens.
     */
    private fun scrollToTop(ceiling: Boolean = false) {
        val params = mBinding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        // 判断行为是否为AppBarLayout.Behavior的实例
        if (behavior is AppBarLayout.Behavior) {
            // 如果传入的ceiling为true，则将AppBarLayout的顶部和底部偏移设置为-1000，否则设置为AppBarLayout的高度的负数
            if (ceiling) {
                behavior.setTopAndBottomOffset(-1000)
            } else {
                behavior.setTopAndBottomOffset(-mBinding.appBarLayout.height)
            }
        }
    }


    /**
     * 标签选择后---》重置状态
     */
    private fun resetStatusAfterSelect(fsBean: ConFsBean) {
        // Only logs the values of the current conditions and changes no state.
        conFsBeans.forEach { fs ->
            fs.value?.forEach {
                Log.e("当前状态", "onSelect111: $it")
            }
        }
        // Iterating over a copy lets the loop remove items from conFsBeans without a
        // ConcurrentModificationException, which removing from the list being iterated would
        // raise.
        var tempConFsBeans: MutableList<ConFsBean> = mutableListOf()
        tempConFsBeans.addAll(conFsBeans)
        // 去掉同名的旧条件，再加入新条件
        tempConFsBeans.forEach { item ->
            if (item.cnName == fsBean.cnName) {
                conFsBeans.remove(item)
            }
        }
        // After the removal, the new condition is the only entry with its cnName. For example,
        // picking a new value under an existing label replaces the old condition instead of adding
        // a second one.
        conFsBeans.add(fsBean)
        // The label highlights are refreshed from the updated conditions.
        resetLabel()
        //显示当前标签选中状态
    }

    /**
     * 重置标签状态
     */
    private fun resetLabel() {
        //预先全部设为未选择
        labelList.forEach { it ->
            it.onClickStatus = false
        }
        // A label is highlighted when any condition with the same cnName has hasValue true. A
        // condition that matches by name but has no value leaves its label cleared.
        labelList.forEach { item ->
            conFsBeans.forEach { fs ->
                if (fs.hasValue && item.cnName == fs.cnName) {
                    item.onClickStatus = true
                }
            }
        }
        gameHomePageLabeAdapter?.notifyDataSetChanged()

    }

    /**
     * Registers every click, popup and refresh handler. It relies on initView having created the
     * adapters.
     */
    override fun setListener() {
        mBinding.clSearch.setOnClickListener {
            // If the hot-game request has not returned yet, an empty bean is used because the
            // search page needs a non-null one.
            if (hotGameBean == null) {
                hotGameBean = QryHotGameBean()
            }
            HomeSearchPageActivity.startIntent(
                this,
                "0",
                "3",
                hotGameBean!!
            )
        }
        gameHomePageLabeAdapter?.addChildClickViewIds(R.id.tvName)
        // Label tap. It collapses the app bar, resyncs all highlights, and stops there when the
        // label has no options. Otherwise it opens a popup under the tapped label, preselected
        // with earlier values.
        gameHomePageLabeAdapter?.setOnItemChildClickListener { adapter, view, position ->
            //重置标签状态
            scrollToTop()
            resetLabel()
            gameHomePageLabeAdapter!!.setList(labelList)
            gameHomePageLabeAdapter?.notifyDataSetChanged()
            //取出之前选过的该条件的值
            if (labelList[position].options == null || labelList[position].options!!.size < 1) return@setOnItemChildClickListener
            // Starts as an empty list, so a label with no earlier condition opens with nothing
            // preselected. A match on cnName or enName replaces it, and the last matching
            // condition wins.
            var tempOptions: MutableList<String>? = mutableListOf()
            conFsBeans.forEach { fsItem ->
                if (fsItem.cnName == labelList[position].cnName || fsItem.enName == labelList[position].enName) {
                    tempOptions = fsItem.value
                }
            }
            XPopup.Builder(this@RentingAreaActivity)
                .atView(view)
                .popupPosition(PopupPosition.Bottom)
                .hasStatusBarShadow(true)
                .asCustom(GameHomeSelectPopup(this@RentingAreaActivity,
                    labelList[position],
                    tempOptions,
                    object : GameHomeSelectPopup.OnBackSelect {
                        // Merges the chosen condition into conFsBeans, then reloads page 1 with
                        // every other filter kept.
                        override fun onSelect(fsBean: ConFsBean) {
                            //选中后给服务器访问
                            resetStatusAfterSelect(fsBean)
                            current = 1
                            showLoadingGif(
                                mBinding.myRecyclerView,
                                mBinding.lodingGif,
                                mBinding.tvLoading
                            )
                            mViewModel.postQryIndexOrder(
                                current.toString(),
                                gameAreaId,
                                gameId,
                                priceSort = priceSort,
                                synthesizeSort = synthesizeSort,
                                labelType = labelType,
                                conFsBeans = conFsBeans,
                                selectorPerm = selectorPerm,
                                selectorHire = selectorHire
                            )
                        }
                    })).show()
        }
//筛选菜单
        mBinding.llScreen.setOnClickListener {
            // The handler goes on only when ClickUtils.isFastClick returns true. The same guard
            // protects the other three menu headers.
            if (!ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            setTypeBold(4)
            scrollToTop()
            //先请求筛选条件数据
            atView = it
            // The flag must be set before the request so the selector observer opens
            // ScreenPopupView when the config arrives, instead of only rebuilding the labels.
            isSelectorNext = true
            mViewModel.postQryGameSelector(gameId)
        }
        gameLabsClickInit()
        //快速回收-点击事件
        mBinding.ivRecycle.setOnClickListener {
            // Account recovery needs a logged-in user. With no stored user info, the login screen
            // opens instead of the web page.
            if (MySPUtils.getInstance().myUserInfo == null) {
                LoginActivity.startIntent(this)
            } else {
                MobclickAgent.onEvent(this, "Home_recovery")
                NewWebViewActivity.startIntent(
                    this,
                    SpConstant.Account_Recovery_URL,
                    "账号回收"
                )
            }
        }
        //永久租购-点击事件
        mBinding.ivPurchase.setOnClickListener {
            // Logs the analytics event, then opens the permanent purchase page. The mixed-hire
            // handler below follows the same pattern with its own event id.
            MobclickAgent.onEvent(this, "Home_permanent")
            PermanentCoverActivity.startIntent(this)
        }
        //混合租-点击事件
        mBinding.ivMix.setOnClickListener {
            MobclickAgent.onEvent(this, "Home_hire")
            SpecialPriceSelfSamplingActivity.startIntent(this)
        }
        //综合排序
        mBinding.llComprehensiveSorting.setOnClickListener { it ->
            if (!ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // Sort drop-down, opened as popup type "2" with the last chosen index highlighted.
            setTypeBold(2)
            scrollToTop()
            XPopup.Builder(this@RentingAreaActivity)
                .atView(it)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(AllRegionalServicesPopupView(
                    this@RentingAreaActivity,
                    "2",
                    allRegionalServicesPosition = comprehensiveSortingPosition, myStatus = false,
                    onClickItemPosition = object : AllRegionalServicesPopupView.OnClickItemPosition {
                        override fun onItemClick(position: Int, itemBean: QryGameSrvBean?) {
                            // Picking a sort stores its index and srvId and shows its name. The
                            // price reset below keeps sort and price from both being active.
                            current = 1
                            comprehensiveSortingPosition = position
                            mBinding.tvComprehensiveSorting.text = itemBean?.srvName
                            synthesizeSort = itemBean?.srvId.toString()
                            //综合排序后价格排序回归默认
                            pricePosition = 0
                            priceSort = ""
                            mBinding.tvPrice.text = "价格"
                            showLoadingGif(
                                mBinding.myRecyclerView,
                                mBinding.lodingGif,
                                mBinding.tvLoading
                            )
                            mViewModel.postQryIndexOrder(
                                current.toString(),
                                gameAreaId,
                                gameId,
                                priceSort = priceSort,
                                synthesizeSort = synthesizeSort,
                                labelType = labelType,
                                conFsBeans = conFsBeans,
                                selectorPerm = selectorPerm,
                                selectorHire = selectorHire
                            )
                        }
                    })).show()
        }
        //价格
        mBinding.llPrice.setOnClickListener { it ->
            if (!ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            setTypeBold(3)
            scrollToTop()
            XPopup.Builder(this@RentingAreaActivity)
                .atView(it)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(AllRegionalServicesPopupView(
                    this@RentingAreaActivity,
                    "3",
                    allRegionalServicesPosition = pricePosition, myStatus = false,
                    onClickItemPosition = object : AllRegionalServicesPopupView.OnClickItemPosition {
                        override fun onItemClick(position: Int, itemBean: QryGameSrvBean?) {
                            // Picking a price order updates the price header. It also moves the
                            // sort header back to index 0 and sends synthesizeSort "0".
                            current = 1
                            //选择价格排序后，综合排序归位为不限
                            pricePosition = position
                            mBinding.tvPrice.text = itemBean?.srvName
                            synthesizeSort = "0"
                            comprehensiveSortingPosition = 0
                            mBinding.tvComprehensiveSorting.text = "不限"
                            // Index 0 sends no price order. For example, position 0 gives "",
                            // while position 2 gives that item's srvId as a string.
                            priceSort = if (position == 0) "" else itemBean?.srvId.toString()
                            showLoadingGif(
                                mBinding.myRecyclerView,
                                mBinding.lodingGif,
                                mBinding.tvLoading
                            )
                            mViewModel.postQryIndexOrder(
                                current.toString(),
                                gameAreaId,
                                gameId,
                                priceSort = priceSort,
                                synthesizeSort = synthesizeSort,
                                labelType = labelType,
                                conFsBeans = conFsBeans,
                                selectorPerm = selectorPerm,
                                selectorHire = selectorHire
                            )
                        }
                    })).show()
        }
        //全部区域
        setTypeBold(1)
        //全部区域
        mBinding.llAllRegionalServices.setOnClickListener { it ->
            if (!ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // Area drop-down, popup type "1". Unlike the other two drop-downs, it also receives
            // gameId, so the areas it lists can depend on the selected game.
            setTypeBold(1)
            scrollToTop()
            XPopup.Builder(this@RentingAreaActivity)
                .atView(it)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(AllRegionalServicesPopupView(
                    this@RentingAreaActivity,
                    "1",
                    gameId,
                    allRegionalServicesPosition, true,
                    object : AllRegionalServicesPopupView.OnClickItemPosition {
                        override fun onItemClick(position: Int, itemBean: QryGameSrvBean?) {
                            current = 1
                            // The index is kept so the popup reopens on the same entry. Position 0
                            // clears gameAreaId to mean all areas.
                            allRegionalServicesPosition = position
                            mBinding.tvAllRegionalServices.text = itemBean?.srvName
                            gameAreaId = if (position == 0) "" else itemBean?.srvId.toString()
                            showLoadingGif(
                                mBinding.myRecyclerView,
                                mBinding.lodingGif,
                                mBinding.tvLoading
                            )
                            mViewModel.postQryIndexOrder(
                                current.toString(),
                                gameAreaId,
                                gameId,
                                priceSort = priceSort,
                                synthesizeSort = synthesizeSort,
                                labelType = labelType,
                                conFsBeans = conFsBeans,
                                selectorPerm = selectorPerm,
                                selectorHire = selectorHire
                            )
                        }
                    })).show()
        }
        //全部游戏点击事件
        mBinding.clEnd.setOnClickListener {
            // Opens the full game list with the fixed arguments "1" and "3".
            HireAllGamesActivity.startIntent(this, "1", "3")
        }
        // Game tab tap. It clears every filter back to its default before switching games, because
        // conditions and areas from one game would not match another.
        homeMenuTitleAdapter?.setOnItemClickListener { adapter, view, position ->
            //先清空所有缓存条件
            conFsBeans.clear()
            // Clearing conFsBeans and then calling resetLabel unhighlights every label before the
            // new game's labels arrive.
            resetLabel()
            gameAreaId = ""
            mBinding.tvAllRegionalServices.text = "全部区服"
            allRegionalServicesPosition = 0
            synthesizeSort = "1"
            // Sort index 1 is highlighted together with synthesizeSort "1" and the header text for
            // comprehensive sorting.
            comprehensiveSortingPosition = 1
            mBinding.tvComprehensiveSorting.text = "综合排序"
            priceSort = ""
            pricePosition = 0
            mBinding.tvPrice.text = "价格"
            setTypeBold(5)
            gameHomePageLabeAdapter?.notifyDataSetChanged()
            // All tabs are unmarked and then only the tapped one is marked, so exactly one tab
            // shows as active.
            homeMenuTitleAdapter?.data?.forEach {
                it ?: return@forEach
                it.myStatus = false
            }
            homeMenuTitleAdapter?.data?.get(position)?.myStatus = true
            homeMenuTitleAdapter?.notifyDataSetChanged()
            current = 1
            gameId = homeMenuTitleAdapter?.data?.get(position)?.gameId.toString()
            // With isSelectorNext normally false at this point, the selector result only rebuilds
            // the label strip for the new game.
            mViewModel.postQryGameSelector(gameId)
            showLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            mViewModel.postQryIndexOrder(
                current.toString(),
                gameAreaId,
                gameId,
                priceSort = priceSort,
                synthesizeSort = synthesizeSort,
                labelType = labelType,
                conFsBeans = conFsBeans,
                selectorPerm = selectorPerm,
                selectorHire = selectorHire
            )
        }
        // Opens order details, passing the tapped row's orderId and userWants as strings.
        rentingAreaAdapter?.setOnItemClickListener { adapter, view, position ->
            //商品详情
            GoodsDetailsActivity.startIntent(
                this,
                rentingAreaAdapter?.getItem(position)?.orderId.toString(),
                rentingAreaAdapter?.getItem(position)?.userWants.toString()
            )
        }
        // Footer setup. A zero finish duration and a 1 ms rebound make the footer snap back right
        // after each page loads.
        val footer: ClassicsFooter = ClassicsFooter(this).setDrawableSize(20f)
        footer.setFinishDuration(0)
        mBinding.mySmartRefreshLayout.setReboundDuration(1)
        //设置上拉刷新最大距离
        mBinding.mySmartRefreshLayout.setFooterMaxDragRate(1f)
        //设置Footer加载更多（如果要设置全局样式就不需要调用setRefreshFooter方法）
        mBinding.mySmartRefreshLayout.setRefreshFooter(footer);
        // Pull-down reloads page 1. Load-more asks for the next page, and the observers decide
        // between replacing and appending by looking at current.
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                showLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
                mViewModel.postQryIndexOrder(
                    current.toString(),
                    gameAreaId,
                    gameId,
                    priceSort = priceSort,
                    synthesizeSort = synthesizeSort,
                    labelType = labelType,
                    conFsBeans = conFsBeans,
                    selectorPerm = selectorPerm,
                    selectorHire = selectorHire
                )
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request. If the request fails, the fail observer
                // steps it back so the next attempt asks for the same page again.
                current += 1
                mViewModel.postQryIndexOrder(
                    current.toString(),
                    gameAreaId,
                    gameId,
                    priceSort = priceSort,
                    synthesizeSort = synthesizeSort,
                    labelType = labelType,
                    conFsBeans = conFsBeans,
                    selectorPerm = selectorPerm,
                    selectorHire = selectorHire
                )
            }
        })
    }

    /**
     * Tells the base class which view model type to create. mViewModel has that type.
     */
    override fun viewModelClass(): Class<RentingAreaViewModel> {
        return RentingAreaViewModel::class.java
    }

    /**
     * Registers the LiveData observers. postQryIndexOrderSuccess and postQryIndexOrderFail each
     * get two observers, and both run for every update.
     */
    override fun observe() {
        mViewModel.postQryHireGameSuccess.observe(this) {
            // Only a non-empty list selects a game. The first record is marked active before
            // setList so its tab shows as selected, and its gameId drives the selector and
            // first-page requests.
            if ((it?.record?.size ?: 0) > 0) {
                it?.record?.get(0)?.myStatus = true
                gameId = it?.record?.get(0)?.gameId.toString()
                mViewModel.postQryGameSelector(gameId)
                mViewModel.postQryIndexOrder(
                    current.toString(),
                    gameAreaId,
                    gameId,
                    priceSort = priceSort,
                    synthesizeSort = synthesizeSort,
                    labelType = labelType,
                    conFsBeans = conFsBeans,
                    selectorPerm = selectorPerm,
                    selectorHire = selectorHire
                )
            }
            // The tab list is set even when the result is empty or null.
            homeMenuTitleAdapter?.setList(it?.record)
        }
        mViewModel.postQryIndexOrderSuccess.observe(this) {
            YUtils.hideLoading()
            // current == 1 marks a first-page request (refresh, filter or game change), so the
            // list is replaced. Any other page is appended by the second observer below, which
            // relies on current not changing between request and reply.
            if (current == 1) {
                rentingAreaAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
                mBinding.mySmartRefreshLayout.resetNoMoreData()
            } else {
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // When the rows shown equal the server total, the footer switches to no-more-data. For
            // example, a total of 25 with 25 rows loaded ends paging.
            if (rentingAreaAdapter?.data?.size == it?.total) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
            hideLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
        }
        mViewModel.postQryHotGameSuccess.observe(this) { bean ->
            hotGameBean = bean?.getOrNull(0)
            // Rotates hot games in the vertical banner. Tapping one opens search with actType "11"
            // and that game.
            mBinding.myVerticalBannerViews.setAdapter(HomeSearchAdapter(bean) {
                HomeSearchPageActivity.startIntent(
                    this,
                    actType = "11",
                    qryHotGameBean = it
                )
            })
            mBinding.myVerticalBannerViews.start()
        }
        mViewModel.postQryIndexOrderFail.observe(this) {
            YUtils.hideLoading()
            // A failed first page only ends the refresh as failed. A failed later page also rolls
            // current back; for example, a failed request for page 3 leaves current at 2.
            if (current == 1) {
                mBinding.mySmartRefreshLayout.finishRefresh(false)
            } else {
                current -= 1
                mBinding.mySmartRefreshLayout.finishLoadMore(false)
            }
        }

        /**
         * 条件筛选数据更新
         */
        mViewModel.postQryGameSelectorSuccess.observe(this) {
            // Splits the selector config into strip labels (exSelector true) and the remaining
            // items for the popup. The strip is hidden when there are no strip labels.
            labelList.clear()
            val defaultList = mutableListOf<ScreenChildBean>()
            it?.finConf?.forEach { item ->
                if (item.exSelector) {
                    labelList.add(item)
                } else {
                    defaultList.add(item)
                }
            }
            if (labelList.size > 0) {
                mBinding.myLabelRecyclerView.visibility = View.VISIBLE
                gameHomePageLabeAdapter?.setList(labelList)
                gameHomePageLabeAdapter?.notifyDataSetChanged()
            } else {
                mBinding.myLabelRecyclerView.visibility = View.GONE
            }

            //弹窗
            if (isSelectorNext) {
                //给list赋值避免错误
                it?.finConf = defaultList
//        筛选菜单
                YUtils.hideLoading()
                XPopup.Builder(this@RentingAreaActivity)
                    .popupAnimation(PopupAnimation.ScrollAlphaFromRight)
                    .hasStatusBarShadow(true)
                    .asCustom(ScreenPopupView(
                        this,
                        it,
                        true,
                        labelType,
                        object : ScreenPopupView.OnClickItemPosition {
                            override fun onItemClick(
                                myBeans: ChoseBasicParametersBean,
                                pageType: Int,
                                myselectorHire: String,
                                myselectorPerm: String
                            ) {
                                // Replaces the condition list with the popup's own list rather
                                // than merging it, so any label choices not included in it are
                                // dropped.
                                conFsBeans = myBeans.confs
                                selectorPerm = myselectorPerm
                                selectorHire = myselectorHire
                                Log.e(
                                    "aa",
                                    "------------------selectorPerm==" + myselectorPerm + "-----selectorHire==" + myselectorHire
                                )
                                // conFsBeans now refers to the popup's own confs list, so clearing
                                // it also empties myBeans.confs. The hire/perm choices are kept
                                // in the selectorPerm and selectorHire fields for later
                                // requests.
                                if (pageType == 1) {
                                    conFsBeans.clear()
                                }
                                current = 1
                                showLoadingGif(
                                    mBinding.myRecyclerView,
                                    mBinding.lodingGif,
                                    mBinding.tvLoading
                                )
                                // The popup's hire and perm arguments are sent directly, and they
                                // equal the fields assigned just above.
                                mViewModel.postQryIndexOrder(
                                    current.toString(),
                                    gameAreaId,
                                    gameId,
                                    priceSort = priceSort,
                                    synthesizeSort = synthesizeSort,
                                    labelType = labelType,
                                    conFsBeans = conFsBeans,
                                    selectorPerm = myselectorPerm,
                                    selectorHire = myselectorHire
                                )
                            }
                        },
                        BasicParametersBean(conFsBeans),
                        ChoseBasicParametersBean(conFsBeans),
                        selectorPerm,
                        selectorHire
                    ))
                    .show()
            }
            // Cleared after every result, so later selector results, such as those from tab
            // changes, only refresh the strip.
            isSelectorNext = false
            hideLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
        }
        // A failed selector request shows the error and removes both loading indicators.
        mViewModel.postQryGameSelectorFail.observe(this) {
            ToastUtil.show(it)
            hideLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            YUtils.hideLoading()
        }
        // Second handler for order results. It bolds the screen header when any condition is set,
        // appends rows for pages after the first, and turns load-more off once all rows are
        // present.
        mViewModel.postQryIndexOrderSuccess.observe(this) {
            YUtils.hideLoading()
            //给筛选区域设置加粗状态
            if (conFsBeans.size > 0) {
                mBinding.tvScreen.paint.isFakeBoldText = true
            } else {
                mBinding.tvScreen.paint.isFakeBoldText = false
            }
            if (current == 1) {
                // A first page re-enables load-more, because an earlier complete result may have
                // switched it off.
                rentingAreaAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
                mBinding.mySmartRefreshLayout.resetNoMoreData()
                mBinding.mySmartRefreshLayout.setEnableLoadMore(true)
            } else {
                // Later pages are added to the end of the existing rows. A null record list adds
                // nothing.
                it?.record?.let { it1 -> rentingAreaAdapter?.addData(it1) }
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // Reaching the total turns load-more off entirely, not just the footer text, until the
            // next first-page result turns it on again.
            if (rentingAreaAdapter?.data?.size == it?.total) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
                mBinding.mySmartRefreshLayout.setEnableLoadMore(false)
            }
            hideLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
        }
        // Second handler for order failures. It shows the error message and hides the loading GIF.
        mViewModel.postQryIndexOrderFail.observe(this) {
            ToastUtil.show(it)
            hideLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
        }
    }

    companion object {
        /**
         * Starts this screen with no extras. All filter state begins at the field defaults.
         */
        fun startIntent(
            mContext: Context,
        ) {
            mContext.startActivity(Intent(mContext, RentingAreaActivity::class.java))
        }
    }
}
