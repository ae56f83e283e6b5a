/*
 * Shows one merchant's storefront: a header with profile, badges and follow state, a row of the
 * merchant's games, filter tabs and a paged list of goods. initData sends the first requests, and
 * each result comes back through a LiveData observer in observe. Those observers fill the views
 * and often start the next request: the games list leads to the chosen game's filter conditions
 * and its first page of goods. Filter state (page, game, region, price, sort, product type and the
 * chosen conditions) lives in fields that click handlers, popup listeners and postIndexOrder all
 * share. isIndexQuery records which query filled the list, so refresh and load-more repeat the
 * same kind of request.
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
import com.example.tanwanmaoproject.adapter.MerchantHomepageAdapter
import com.example.tanwanmaoproject.adapter.NewHomeMenuTitleAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.BasicParametersBean
import com.example.tanwanmaoproject.bean.ChoseBasicParametersBean
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.bean.QryMerInfoBean
import com.example.tanwanmaoproject.bean.screen.ScreenChildBean
import com.example.tanwanmaoproject.databinding.ActivityNewMerchanthomepage2Binding
import com.example.tanwanmaoproject.databinding.ViewNodataItem1Binding
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.fragment.my.PersonalDataActivity
import com.example.tanwanmaoproject.ui.fragment.my.StoreProductEvaluationActivity
import com.example.tanwanmaoproject.ui.pup.AllRegionalServicesPopupView
import com.example.tanwanmaoproject.ui.pup.DetailsContractedMerchantsPopupView
import com.example.tanwanmaoproject.ui.pup.GameHomeSelectPopup
import com.example.tanwanmaoproject.ui.pup.GoodTypePopupView
import com.example.tanwanmaoproject.ui.pup.PricePopupView
import com.example.tanwanmaoproject.ui.pup.ScreenPopupView
import com.example.tanwanmaoproject.ui.viewmodel.MerchantHomepageViewModel
import com.example.tanwanmaoproject.utils.ClickUtils
import com.example.tanwanmaoproject.utils.GlideUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuikit.tuicontact.classicui.util.ContactStartChatUtils
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils
import java.math.BigDecimal

/**
 * Receives the store id through the "id" extra that startIntent puts in. The popup listeners are
 * built with this activity, so the public fields below are also their way of reading and changing
 * the filter state.
 */
class NewMerchantHomepageActivity2 : BaseVmActivity<ActivityNewMerchanthomepage2Binding, MerchantHomepageViewModel>() {
    //当前页面是否展开了
    private var isEx = false
    /**
     * Adapter for the goods list; initView gives it the "暂无数据" view to show when the list is
     * empty.
     */
    private var merchantHomepageAdapter: MerchantHomepageAdapter? = null
    /**
     * Adapter for the merchant's games; the item whose myStatus is true is the selected game.
     */
    private var newHomeMenuTitleAdapter: NewHomeMenuTitleAdapter? = null
    /**
     * Adapter for the quick condition labels, fed from labelList.
     */
    private var gameHomePageLabeAdapter: GameHomepageLabelAdapter? = null
    /**
     * Latest merchant info from postQryMerInfoSuccess; chat, follow and the badge popups read
     * merId, nickName and careStatus from it and do nothing useful while it is null.
     */
    private var qryMerInfoBean: QryMerInfoBean? = null
    private var viewNodataItem1Binding: ViewNodataItem1Binding? = null
    /**
     * Also compared with the logged-in uid to decide whether the viewer owns this store. A missing
     * extra becomes the text "null" because of the toString call in initView.
     */
    var id = "" // 商店id
    /**
     * Only the conditions whose exSelector flag is true; the rest go to the full screen popup.
     */
    private val labelList = mutableListOf<ScreenChildBean>()
    /**
     * Set only by the screen tab, so the next selector result opens ScreenPopupView. The success
     * observer clears it after every result, so selector loads started by a game click or the
     * first load never open the popup.
     */
    private var isSelectorNext = false
    /**
     * A page-1 filtered result sets it to true and a page-1 plain result sets it to false. Refresh
     * and load-more branch on it.
     */
    private var isIndexQuery = false // 当前列表是按区服、价格、筛选条件查出的
    /**
     * Kinds of goods the list shows, always set together with labelType: "1" pairs with "3", "2"
     * with "4" and "3" with "7", as the three kind tabs and initGoodsType assign them.
     */
    var qryType = "1"
    /**
     * 1-based page number. Page 1 replaces the list and later pages are appended.
     */
    var current = 1
    /**
     * Filter conditions chosen so far, at most one entry per cnName when added through
     * resetStatusAfterSelect. A game switch clears it.
     */
    var conFsBeans = mutableListOf<ConFsBean>()
    var labelType = "3"
    /**
     * Price range passed to PricePopupView and to the filtered query; 0 is the starting value for
     * both ends.
     */
    var minPrice = 0 // 默认值为0
    var maxPrice = 0
    /**
     * Passed unchanged to ScreenPopupView and postIndexOrder; nothing in this file assigns it.
     */
    var selectorPerm = ""
    var selectorHire = ""
    /**
     * Region filter; switching game sets it back to empty and the region tab text back to "全部区服".
     */
    var gameAreaId = ""
    /**
     * Sort key for the filtered query; a game switch resets it to "1".
     */
    var synthesizeSort = "1"
    /**
     * Index of the selected game in both goodsTypeList and the games adapter; initGoodsType and
     * the product-type popup read the entry at this index.
     */
    var currentPosition = 0// 当前保存的游戏位置
    var allRegionalServicesPosition = 0// 当前保存的所有区服的位置
    /**
     * Per-game goods counts from postMerQryMerHasGamesSuccess; it stays null until that result
     * arrives.
     */
    var goodsTypeList: MutableList<QryHotGameBean>? = null
    var gameId = ""// 当前选中游戏的id


    override fun getViewBinding() = ActivityNewMerchanthomepage2Binding.inflate(layoutInflater)

    override fun initView() {
        // getStringExtra returns null when the extra is missing, and toString turns that into the
        // text "null" rather than an empty id.
        id = intent.getStringExtra("id").toString()
        merchantHomepageAdapter = MerchantHomepageAdapter()
        mBinding.myRecyclerView.adapter = merchantHomepageAdapter
        newHomeMenuTitleAdapter = NewHomeMenuTitleAdapter()
        mBinding.merchatGameRecyclerView.adapter = newHomeMenuTitleAdapter
        // The empty view is inflated once and handed to the goods adapter, which shows it whenever
        // the list has no rows.
        viewNodataItem1Binding = ViewNodataItem1Binding.inflate(layoutInflater)
        viewNodataItem1Binding?.tvNotTitle?.text = "暂无数据"
        merchantHomepageAdapter?.setEmptyView(viewNodataItem1Binding!!.root)
        gameHomePageLabeAdapter = GameHomepageLabelAdapter()
        mBinding.myLabelRecyclerView.adapter = gameHomePageLabeAdapter
        // The product-type tab starts out selected; setTypeBold later moves the selected look
        // between tabs.
        mBinding.tvChengPinType.isSelected = true

    }

    override fun initData() {
        // Owner check: the edit button shows only when a user is logged in and their uid equals
        // the store id; everyone else, including logged-out viewers, gets the chat button.
        if (MySPUtils.getInstance().myUserInfo != null && MySPUtils.getInstance().myUserInfo.uid != null && id == MySPUtils.getInstance().myUserInfo.uid) {
            mBinding.tvBianJi.visibility = View.VISIBLE
            mBinding.llChat.visibility = View.GONE
        } else {
            mBinding.tvBianJi.visibility = View.GONE
            mBinding.llChat.visibility = View.VISIBLE
        }
        // The loading animation stays until one of the observers calls hideLoadingGif.
        showLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)

        // Both requests go out without waiting for each other; their results arrive through the
        // observers in observe, and the games result starts the selector and goods requests.
        mViewModel.postHirePubCheck(id)
        mViewModel.postQryHotGame(id)

    }


    /**
     * Collapses the app bar fully by setting the behavior's offset to minus its height. It then
     * shows the compact top bar with a white background, so the filter tabs stay visible when a
     * popup opens under them. The isCeiling argument is not read.
     */
    private fun scrollToTop(isCeiling: Boolean = false) {
        var positionValue = mBinding.appBarLayout
            .layoutParams as CoordinatorLayout.LayoutParams
        var behavior = positionValue.behavior
        // Only an AppBarLayout.Behavior can be offset this way; with any other behavior nothing
        // changes.
        if (behavior is AppBarLayout.Behavior) {
            behavior.topAndBottomOffset = -mBinding.appBarLayout.height
            mBinding.llInfoTop.visibility = View.VISIBLE
            mBinding.llTopEx.setBackgroundResource(R.color.white)
        }
    }

    /**
     * Rebuilds the checked state of the quick labels from conFsBeans. Every label is cleared
     * first, then a label is checked only when some condition with hasValue true has the same
     * cnName. For example, labels A and B with conditions {A, hasValue true} and {B, hasValue
     * false} leave only A checked.
     */
    fun resetLabel() {
        for (screenChildBean in labelList) {
            screenChildBean.onClickStatus = false
        }
        for (screenChildBean in labelList) {
            for (cnObj in conFsBeans) {
                if (cnObj.hasValue == true && screenChildBean.cnName == cnObj.cnName) {
                    screenChildBean.onClickStatus = true
                }
            }
        }
        gameHomePageLabeAdapter?.notifyDataSetChanged()
    }

    /**
     * Puts cnObject in place of any condition with the same cnName, then refreshes the labels. The
     * loop walks a copy because removing from conFsBeans while iterating it directly would throw
     * ConcurrentModificationException. The new entry always goes to the end of the list, even when
     * it replaces one.
     */
    fun resetStatusAfterSelect(cnObject: ConFsBean) {
        var copyList = mutableListOf<ConFsBean>()
        copyList.addAll(conFsBeans)
        for (item in copyList) {
            if (item.cnName == cnObject.cnName) {
                Log.e("当前状态", "resetStatusAfterSelect: 移除的名称：" + item.cnName)
                conFsBeans.remove(item)
            }
        }
        conFsBeans.add(cnObject)
        resetLabel()
    }


    /**
     * Marks one filter tab as active: 1 region, 2 product type, 3 price, 4 screen. For cases 1 to
     * 4 the selected state goes on llChengPinType and the bold typeface on tvChengPinType. Case 5
     * clears region, price and screen but leaves the product-type tab as it was; other values do
     * nothing.
     */
    private fun setTypeBold(position: Int) {
        when (position) {
            1 -> {
                mBinding.tvAllRegionalServices.isSelected = true
                mBinding.llChengPinType.isSelected = false
                mBinding.tvPrice.isSelected = false
                mBinding.tvScreen.isSelected = false
                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT_BOLD
                mBinding.tvChengPinType.typeface = Typeface.DEFAULT
                mBinding.tvPrice.typeface = Typeface.DEFAULT
                mBinding.tvScreen.typeface = Typeface.DEFAULT
            }
            2 -> {
                mBinding.tvAllRegionalServices.isSelected =  false
                mBinding.llChengPinType.isSelected = true
                mBinding.tvPrice.isSelected = false
                mBinding.tvScreen.isSelected = false
                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT
                mBinding.tvChengPinType.typeface = Typeface.DEFAULT_BOLD
                mBinding.tvPrice.typeface = Typeface.DEFAULT
                mBinding.tvScreen.typeface = Typeface.DEFAULT
            }
            3 -> {
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.llChengPinType.isSelected = false
                mBinding.tvPrice.isSelected = true
                mBinding.tvScreen.isSelected = false
                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT
                mBinding.tvChengPinType.typeface = Typeface.DEFAULT
                mBinding.tvPrice.typeface = Typeface.DEFAULT_BOLD
                mBinding.tvScreen.typeface = Typeface.DEFAULT

            }
            4 -> {
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.llChengPinType.isSelected = false
                mBinding.tvPrice.isSelected = false
                mBinding.tvScreen.isSelected = true
                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT
                mBinding.tvChengPinType.typeface = Typeface.DEFAULT
                mBinding.tvPrice.typeface = Typeface.DEFAULT
                mBinding.tvScreen.typeface = Typeface.DEFAULT_BOLD

            }
            5 -> {
                mBinding.tvAllRegionalServices.isSelected = false
                mBinding.tvPrice.isSelected = false
                mBinding.tvScreen.isSelected = false
                mBinding.tvAllRegionalServices.typeface = Typeface.DEFAULT
                mBinding.tvPrice.typeface = Typeface.DEFAULT
                mBinding.tvScreen.typeface = Typeface.DEFAULT
            }
        }
    }


    override fun setListener() {
        mBinding.ivBack.setOnClickListener { finish() }
        mBinding.ivSouSuo.setOnClickListener {
            SearchMerchantHomepageActivity.startIntent(
                this,
                id
            )
        }
        //点击条件筛选
        gameHomePageLabeAdapter?.addChildClickViewIds(R.id.tvName)
        // Tapping a quick label first refreshes the label states from conFsBeans. If that label
        // has options, it opens GameHomeSelectPopup under it with the values already chosen for
        // that condition.
        gameHomePageLabeAdapter?.setOnItemChildClickListener { adapter, view, position ->
            scrollToTop(true)
            var datas: MutableList<String> = mutableListOf()
            resetLabel()
            gameHomePageLabeAdapter!!.setList(labelList)
            gameHomePageLabeAdapter?.notifyDataSetChanged()
            // Labels whose options are null or empty open nothing.
            if (labelList[position].options != null && labelList[position].options?.size!! >= 1) {
                // 取出该条件已选中的值
                for (cnObject in conFsBeans) {
                    // A condition counts as the same when either its cnName or its enName matches;
                    // if several match, the last one in conFsBeans supplies the values.
                    if (cnObject.cnName == labelList[position].cnName || cnObject.enName == labelList[position].enName)
                        datas = cnObject.value
                }
                XPopup.Builder(this).atView(view)
                    .popupPosition(PopupPosition.Bottom)
                    .hasStatusBarShadow(true)
                    .asCustom(
                        GameHomeSelectPopup(
                            this,
                            labelList[position],
                            datas,
                            GameSelectBackListener(this)
                        )
                    )
                    .show()
            }
        }

        //点击区服
        mBinding.llAllRegionalServices.setOnClickListener {
            // Fast repeated taps return early here, so the popup is not stacked twice.
            if (!ClickUtils.isFastClick()) return@setOnClickListener
            setTypeBold(1)
            scrollToTop(true)
            // The popup gets the current game and the last chosen region index, so it can open on
            // the region picked before; "1" and true are passed as they stand.
            XPopup.Builder(this).atView(it).popupPosition(PopupPosition.Bottom).asCustom(
                AllRegionalServicesPopupView(
                    this,
                    "1",
                    gameId,
                    allRegionalServicesPosition,
                    true,
                    RegionalServiceClickListener(this)
                )
            ).show()
        }
        //点击价格
        mBinding.llPrice.setOnClickListener {
            if (!ClickUtils.isFastClick()) return@setOnClickListener
            setTypeBold(3)
            scrollToTop(true)
            XPopup.Builder(this).atView(it).popupPosition(PopupPosition.Bottom)
                .autoFocusEditText(false) //设置Popup内的EditText不获取焦点
                .asCustom(PricePopupView(this, minPrice, maxPrice, PriceBackListener(this)))
                .show()
        }
        //点击筛选
        mBinding.llScreen.setOnClickListener {
            if (!ClickUtils.isFastClick()) return@setOnClickListener
            setTypeBold(4)
            scrollToTop(true)
            // The screen popup opens only after the game's conditions come back in
            // postQryGameSelectorSuccess, which checks this flag.
            isSelectorNext = true
            mViewModel.postQryGameSelector(
                gameId
            )

        }
        //点击成品号类型
        mBinding.llChengPinType.setOnClickListener {
            scrollToTop(true)
            // The popup gets the counts of the selected game. Until the games result arrives
            // goodsTypeList is null and it receives null; this tab has no fast-click guard.
            XPopup.Builder(this).atView(it).popupPosition(PopupPosition.Bottom).asCustom(
                GoodTypePopupView(
                    this,
                    goodsTypeList?.get(currentPosition),
                    GoodTypeClickListener(this)
                )
            ).show()

        }
        /**appbar的监听*/
        mBinding.appBarLayout.addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Fraction of the collapse range already scrolled: 0 when fully expanded and 1
                // when fully collapsed. For example, an offset of -460 with a range of 500 gives
                // 0.92, which counts as collapsed.
                val offsetHeight: Float = Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
                if (offsetHeight > 0.9f) {
                    // isEx makes each branch change the views only once per crossing of the 0.9
                    // mark, not on every scroll event. Because isEx starts false, the first event
                    // below the mark hides the top bar.
                    if (isEx) {
                        isEx = false
                        mBinding.llInfoTop.visibility = View.VISIBLE
                        mBinding.llTopEx.setBackgroundResource(R.color.white)
                    }
                } else {
                    if (!isEx) {
                        isEx = true
                        mBinding.llInfoTop.visibility = View.INVISIBLE
                        mBinding.llTopEx.setBackgroundResource(com.chinaums.pppay.R.color.transparent)
                    }
                }
            }

        })
        // Chat needs a logged-in user and a non-empty merId. Without login it opens LoginActivity;
        // without a merId the tap does nothing.
        mBinding.llChat.setOnClickListener {
            if (MySPUtils.getInstance().myUserInfo == null) {
                LoginActivity.startIntent(this)
                return@setOnClickListener
            }
            if (qryMerInfoBean != null && qryMerInfoBean?.merId != null && qryMerInfoBean?.merId!!.length > 0) {
                ContactStartChatUtils.startChatActivity(
                    qryMerInfoBean?.merId,
                    1,
                    qryMerInfoBean?.nickName, "", ""
                )
            }
        }
        //点击关注
        mBinding.tvCareStatus?.setOnClickListener {
            if (MySPUtils.getInstance().myUserInfo == null) {
                LoginActivity.startIntent(this)
                return@setOnClickListener
            }
            qryMerInfoBean?.run {
                // status is true only when careStatus is 0, so the request sends true for any
                // nonzero careStatus and false for 0. For example, careStatus 2 sends true.
                val status = careStatus == 0
                // An empty or missing merId stops here with a toast, before any loading indicator
                // is shown.
                if ((if (this?.merId == null) "" else this.merId).length == 0) {
                    ToastUtil.show("该店铺缺少:merID")
                    return@setOnClickListener
                }
                // Both indicators are closed in postEditUserCareStatusSuccess or
                // postEditUserCareStatusFail.
                YUtils.showLoading(this@NewMerchantHomepageActivity2, "状态修改中...");
                showLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
                mViewModel.postEditUserCareStatus(if (this?.merId == null) "" else this.merId, !status)
            }
        }
        //点击唯一的游戏

        newHomeMenuTitleAdapter?.setOnItemClickListener { adapter, view, position ->
            conFsBeans.clear()//点击游戏后清空之前选中二级列表的数据
            resetLabel()
            gameAreaId = ""
            mBinding.tvAllRegionalServices.text = "全部区服"
            allRegionalServicesPosition = 0
            synthesizeSort = "1"
            setTypeBold(5)
            gameHomePageLabeAdapter?.notifyDataSetChanged()

            // Only one game may be marked; all items are cleared before the tapped one is set.
            for (item in newHomeMenuTitleAdapter?.data.orEmpty()) {
                item?.myStatus = false
            }
            newHomeMenuTitleAdapter?.data?.get(position)?.myStatus = true


            gameId = newHomeMenuTitleAdapter?.getItem(position)?.gameId ?: ""
            newHomeMenuTitleAdapter?.notifyDataSetChanged()
            // Order matters: currentPosition must be set before initGoodsType, which reads the
            // counts of that game. qryType, which initGoodsType may change, is read by the request
            // right after.
            current = 1
            currentPosition = position
            initGoodsType()
            showLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            mViewModel.postQryMerOrders(
                id,
                current,
                null,
                gameId,
                qryType
            )
            // The selector result replaces labelList. isSelectorNext is false here, so no popup
            // opens.
            mViewModel.postQryGameSelector(
                gameId
            )//点击游戏之后通过gameid去获取游戏下的筛选条件
        }
        mBinding.ivSouSuo.setOnClickListener {
            SearchMerchantHomepageActivity.startIntent(
                this,
                id
            )
        }
        mBinding.tvEvaluateRate2.setOnClickListener {
            StoreProductEvaluationActivity.startIntent(this, id)
        }
        mBinding.tvEvaluateRate.setOnClickListener {
            StoreProductEvaluationActivity.startIntent(this, id)
        }
        mBinding.tvBianJi.setOnClickListener {
            PersonalDataActivity.startIntent(this)
        }
        // The footer is built and installed twice with the same settings; the second install
        // replaces the first.
        val footer = ClassicsFooter(this)
        footer.setDrawableSize(20f)
        footer.setFinishDuration(0)
        mBinding.mySmartRefreshLayout.setReboundDuration(1)
        mBinding.mySmartRefreshLayout.setFooterMaxDragRate(1f)
        mBinding.mySmartRefreshLayout.setRefreshFooter(footer)
        val footer1 = ClassicsFooter(this)
        footer1.setDrawableSize(20f)
        footer1.setFinishDuration(0)
        mBinding.mySmartRefreshLayout.setReboundDuration(1)
        mBinding.mySmartRefreshLayout.setFooterMaxDragRate(1f)
        mBinding.mySmartRefreshLayout.setRefreshFooter(footer1)
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more moves to the next page and repeats whichever query filled the list. A
                // failed filtered page steps current back in postQryIndexOrderFail.
                current += 1
                if (isIndexQuery) postIndexOrder() else mViewModel.postQryMerOrders(
                    id,
                    current,
                    null,
                    gameId,
                    qryType
                )
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh restarts at page 1 with the same query kind; the page-1 branch
                // of the observers replaces the list.
                current = 1
                showLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
                if (isIndexQuery) postIndexOrder() else mViewModel.postQryMerOrders(
                    id,
                    current,
                    null,
                    gameId,
                    qryType
                )
            }

        })
        // Opens the goods page with the tapped row's orderId and userWants; a null field is passed
        // as the text "null".
        merchantHomepageAdapter?.setOnItemClickListener { adapter, view, position ->
            GoodsDetailsActivity.startIntent(
                this,
                merchantHomepageAdapter?.getItem(position)?.orderId.toString(),
                merchantHomepageAdapter?.getItem(position)?.userWants.toString(),
            )
        }

        mBinding.tvStoreInformationDes.setOnClickListener {
            Log.e("当前状态", "setListener: adadsads")
        }
        mBinding.ivBussRent.setOnClickListener {
            // All four badges open the same merchant-details popup with the current merchant info,
            // which may still be null.
            XPopup.Builder(this)
                .asCustom(DetailsContractedMerchantsPopupView(this, qryMerInfoBean))
                .show()
        }
        mBinding.ivBussRepay.setOnClickListener {
            XPopup.Builder(this)
                .asCustom(DetailsContractedMerchantsPopupView(this, qryMerInfoBean))
                .show()

        }
        mBinding.ivBussRecycle.setOnClickListener {
            XPopup.Builder(this)
                .asCustom(DetailsContractedMerchantsPopupView(this, qryMerInfoBean))
                .show()

        }
        mBinding.ivBussMix.setOnClickListener {
            XPopup.Builder(this)
                .asCustom(DetailsContractedMerchantsPopupView(this, qryMerInfoBean))
                .show()
        }
        // 店铺第二个部分 成品号 租号 综合商品
        //点击成品号
        mBinding.tvChenPinHao.setOnClickListener {
            // The three kind tabs work alike: select one tab, restart at page 1, set the
            // qryType/labelType pair and reload with the plain query. Any chosen conditions stay
            // in conFsBeans.
            mBinding.tvChenPinHao.isSelected = true
            mBinding.tvZuHao.isSelected = false
            mBinding.tvZongHeShangPin.isSelected = false
            current = 1
            qryType = "1"
            labelType = "3"
            showLoadingGif(
                mBinding.myRecyclerView,
                mBinding.lodingGif,
                mBinding.tvLoading
            )
            mViewModel.postQryMerOrders(
                id,
                current,
                null,
                gameId,
                qryType
            )
        }
        //租号
        mBinding.tvZuHao.setOnClickListener {
            mBinding.tvChenPinHao.isSelected = false
            mBinding.tvZuHao.isSelected = true
            mBinding.tvZongHeShangPin.isSelected = false
            current = 1
            qryType = "2"
            labelType = "4"
            showLoadingGif(
                mBinding.myRecyclerView,
                mBinding.lodingGif,
                mBinding.tvLoading
            )
            mViewModel.postQryMerOrders(
                id,
                current,
                null,
                gameId,
                qryType
            )
        }
        //综合商品（类型类型是7）
        mBinding.tvZongHeShangPin.setOnClickListener {
            mBinding.tvChenPinHao.isSelected = false
            mBinding.tvZuHao.isSelected = false
            mBinding.tvZongHeShangPin.isSelected = true
            current = 1
            qryType = "3"
            labelType = "7"
            showLoadingGif(
                mBinding.myRecyclerView,
                mBinding.lodingGif,
                mBinding.tvLoading
            )
            mViewModel.postQryMerOrders(
                id,
                current,
                null,
                gameId,
                qryType
            )
        }

    }


    /**
     * Picks the kind of goods with the largest count for the selected game and sets qryType,
     * labelType and the tab text to match. Each later kind wins only with a strictly larger count,
     * so ties keep the earlier kind. For example, finished 5, hire 8, composite 8 picks hire. When
     * every count is 0 or null, qryType, labelType and the text keep their previous values.
     */
    private fun initGoodsType() {
        // Largest count seen so far. The composite check compares against it, so composite needs
        // more than both of the others.
        var type = 0

        //解析成品号
        if (goodsTypeList?.get(currentPosition)?.finishProCount?.toInt() != null && goodsTypeList?.get(
                currentPosition
            )?.finishProCount?.toInt()!! > 0
        ) {
            type = goodsTypeList?.get(currentPosition)?.finishProCount?.toInt()!!
            labelType = "3"
            qryType = "1"
            mBinding.tvChengPinType.text = "成品号(" + goodsTypeList?.get(currentPosition)?.finishProCount + ")"
        }

        //解析租号
        if (goodsTypeList?.get(currentPosition)?.hireProCount?.toInt() != null && goodsTypeList?.get(
                currentPosition
            )?.hireProCount?.toInt()!! > type
        ) {
            type = goodsTypeList?.get(currentPosition)?.hireProCount?.toInt()!!
            labelType = "4"
            qryType = "2"

            mBinding.tvChengPinType.text = "租号(" + goodsTypeList?.get(currentPosition)?.hireProCount + ")"
        }

        //综合商品
        if (goodsTypeList?.get(currentPosition)?.compositeCount?.toInt() != null && goodsTypeList?.get(
                currentPosition
            )?.compositeCount?.toInt()!! > type
        ) {
            labelType = "7"
            qryType = "3"
            mBinding.tvChengPinType.text = "综合商品(" + goodsTypeList?.get(currentPosition)?.compositeCount + ")"
        }

    }

    override fun observe() {
        // Fills the header from the merchant info. Badges and the shop row are only ever made
        // visible here, never hidden again, so a later result without a flag keeps a badge shown
        // earlier.
        mViewModel.postQryMerInfoSuccess.observe(this) {
            qryMerInfoBean = it
            //更新头像
            GlideUtils.loadFilletedCorner(mBinding.myHeader, it?.headImg ?: "", 1)
            GlideUtils.loadFilletedCorner(mBinding.myHeaderTop, it?.headImg ?: "", 1)
            GlideUtils.loadCustomPic(
                mBinding.ivTopBg,
                it?.storeBackImg ?: "",
                R.mipmap.bg_store_info_top,
                1
            )
            mBinding.tvNickName.text = it?.nickName
            mBinding.tvNickNameTop.text = it?.nickName
            // The description hides when both intros are empty. Otherwise it shows only when
            // storeIntrod has text, since the owner intro alone is never displayed.
            if (it != null && it.storeIntrod?.length == 0 && it.ownerIntrod.length == 0) {
                mBinding.tvStoreInformationDes.visibility = View.GONE
            } else {
                mBinding.tvStoreInformationDes.visibility = View.VISIBLE
                if (it?.storeIntrod != null && it.storeIntrod.length > 0) {
                    mBinding.tvStoreInformationDes.text = it.storeIntrod
                } else {
                    mBinding.tvStoreInformationDes.visibility = View.GONE
                }
            }
            if (it?.accBigSeller == 1) {//大身价
                mBinding.ivBussRecycle.visibility = View.VISIBLE
            }
            if (it?.hireBigSeller == 1) {//皇家商家
                mBinding.ivBussRent.visibility = View.VISIBLE

            }
            if (it?.permCoverMer == 1) {//皇家承保商家

                mBinding.ivBussRepay.visibility = View.VISIBLE
            }
            if (it?.compositeSeller == 1)
                mBinding.ivBussMix.visibility = View.VISIBLE
            // The badge row appears when any of the four merchant flags equals 1.
            if (it?.compositeSeller == 1 || it?.permCoverMer == 1 || it?.hireBigSeller == 1 || it?.accBigSeller == 1) {
                mBinding.clShop.visibility = View.VISIBLE
            }
            mBinding.tvTimeDesc?.visibility = View.GONE
            mBinding.tvLineState?.visibility = View.GONE
           // Follow text is set only for a logged-in viewer who is not the owner. careStatus 0, 1
           // and 2 map to the three labels, and any other value leaves the text unchanged.
           if (MySPUtils.getInstance().myUserInfo != null && id != MySPUtils.getInstance().myUserInfo.uid){
                when(it?.careStatus){
                    0->{
                        mBinding.tvCareStatus?.text="关注"
                    }
                    1->{
                        mBinding.tvCareStatus?.text="已关注"
                    }
                    2->{
                        mBinding.tvCareStatus?.text="互相关注"
                    }
                }

            }
            Log.d("aaaaaaaaaaaaaaa",Gson().toJson(it))
            mBinding.tvSaleOrderNums?.text = it?.saleOrderNums.toString()
            // saleRate is shown as a whole percentage rounded away from zero: 0.953 becomes 95.3
            // and then 96. With null info the text is "null".
            mBinding.tvSaleRate?.text =
                it?.let { it ->
                    BigDecimal(it.saleRate.toString()).multiply(
                        BigDecimal(
                            100
                        )
                    ).setScale(
                        0,
                        BigDecimal.ROUND_UP
                    )
                }.toString()
            mBinding.tvEvaluateRate?.text = it?.evaluateRate.toString()
            hideLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
        }
        // Result of the plain goods query. Page 1 replaces the list and re-enables load-more;
        // later pages are appended. Load-more turns off once current equals pages, so with pages 3
        // it stops after the third page.
        mViewModel.postQryMerOrdersSuccess.observe(this) {
            hideLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            if (current == 1) {
                // A plain result on page 1 switches refresh and load-more back to the plain query.
                isIndexQuery = false
                merchantHomepageAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.resetNoMoreData()
                mBinding.mySmartRefreshLayout.finishRefresh()
                mBinding.mySmartRefreshLayout.setEnableLoadMore(true);// 打开上拉加载
            } else {
                merchantHomepageAdapter?.addData(it?.record!!)
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            if (it != null && current == it.pages) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
                mBinding.mySmartRefreshLayout.setEnableLoadMore(false)
            }
        }
        // A failure ends both refresh and load-more and marks that there is no more data, so
        // further paging stops until a page-1 success resets it.
        mViewModel.postQryMerOrdersFail.observe(this) {
            hideLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
            mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()

        }
        // Games result: keeps the per-game counts, shows or hides the game row, and for a
        // non-empty list selects the first game. It then sets the kind with initGoodsType and
        // requests that game's conditions and goods page.
        mViewModel.postMerQryMerHasGamesSuccess.observe(
            this
        ) { data ->
            goodsTypeList = data
            //如果数量不为0，则进行数据显示
            if (data.size > 0) {
                mBinding.merchatGameRecyclerView.visibility = View.VISIBLE
            } else {
                mBinding.llTitleMenu2.visibility = View.GONE
                mBinding.merchatGameRecyclerView.visibility = View.GONE
            }
            //点击默认第一个
            if (data.size > 0) {
                data[0]?.myStatus=true
                // initGoodsType reads goodsTypeList at currentPosition, so this relies on
                // currentPosition still pointing at the first game.
                initGoodsType()
                gameId = data[0]?.gameId ?: ""
                mViewModel.postQryGameSelector(
                    gameId
                )//他这个gameid来源是接口，所以在进行上拉刷新，查询商品之前，要先去获取二级菜单

                // Uses whatever current holds, which is 1 on the first load; the qryType just
                // chosen by initGoodsType decides the kind.
                mViewModel.postQryMerOrders(
                    id,
                    current,
                    null,
                    gameId,
                    qryType
                )
            }
            // 将请求到的数据装载入适配器中
            newHomeMenuTitleAdapter?.setList(data)

            hideLoadingGif(
                mBinding.myRecyclerView,
                mBinding.lodingGif,
                mBinding.tvLoading
            )
        }

        // After a follow change, the same request initData sends first is sent again.
        mViewModel.postEditUserCareStatusSuccess.observe(this) {
            hideLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            YUtils.hideLoading();
            mViewModel.postHirePubCheck(id)


        }
        mViewModel.postEditUserCareStatusFail.observe(this) {
            hideLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            YUtils.hideLoading();
            ToastUtil.show(it)
        }

        // Splits the game's conditions: those with exSelector become quick labels and the rest are
        // kept in copyData.
        mViewModel.postQryGameSelectorSuccess.observe(this) {
            hideLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            labelList.clear()
            val copyData = mutableListOf<ScreenChildBean>()
            it?.finConf?.forEach {
                if (it.exSelector) {
                    labelList.add(it)
                } else copyData.add(it)
            }
            if (labelList.size > 0) {
                mBinding.myLabelRecyclerView.visibility = View.VISIBLE
                gameHomePageLabeAdapter?.setList(labelList)
                gameHomePageLabeAdapter?.notifyDataSetChanged()
            } else {
                mBinding.myLabelRecyclerView.visibility = View.GONE
            }
            //筛选
            if(isSelectorNext){
                // The full screen popup gets the remaining conditions only, so quick labels are
                // not listed twice. The chosen conditions go in wrapped in BasicParametersBean and
                // ChoseBasicParametersBean.
                it?.finConf = copyData
                YUtils.hideLoading();
                XPopup.Builder(this)
                    .popupAnimation(PopupAnimation.ScrollAlphaFromRight)
                    .hasStatusBarShadow(true) //启用状态栏阴影
                    .asCustom(
                        ScreenPopupView(
                            this, it,
                            true,
                            labelType,
                            ScreenPopupClickListener(this),
                            BasicParametersBean(conFsBeans),
                            ChoseBasicParametersBean(conFsBeans),
                            selectorPerm,
                            selectorHire
                        )
                    )
                    .show()
            }
            isSelectorNext = false
        }
        mViewModel.postQryGameSelectorFail.observe(this) {
            ToastUtil.show(it)
            hideLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            YUtils.hideLoading();
        }
        // Result of the filtered query. The screen tab is drawn bold while any condition is
        // chosen. Page 1 replaces the list and later pages are appended.
        mViewModel.postQryIndexOrderSuccess.observe(this) {
            YUtils.hideLoading();
            hideLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            mBinding.tvScreen.paint.isFakeBoldText = conFsBeans.size > 0
            if (current == 1) {
                // From here on, refresh and load-more call postIndexOrder with the same filters.
                isIndexQuery = true
                merchantHomepageAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
                mBinding.mySmartRefreshLayout.resetNoMoreData()
                mBinding.mySmartRefreshLayout.setEnableLoadMore(true);// 打开上拉加载
            } else {
                if (null != it?.record) merchantHomepageAdapter?.addData(it.record)
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // Paging ends when the rows held equal the total reported by the server. For example,
            // 20 rows with total 20 turns load-more off.
            if (merchantHomepageAdapter?.data?.size == it?.total) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
                mBinding.mySmartRefreshLayout.setEnableLoadMore(false)
            }
        }
        mViewModel.postQryIndexOrderFail.observe(this) {
            ToastUtil.show(it)
            hideLoadingGif(mBinding.myRecyclerView, mBinding.lodingGif, mBinding.tvLoading)
            // A failed load-more page is undone so the next attempt asks for the same page again;
            // page 1 never goes below 1.
            if (current > 1) current--
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
        }
    }

    /** 刷新、加载更多时沿用当前的筛选条件 */
    private fun postIndexOrder() {
        // Sends every filter field as it stands, with the page number as text, so popup listeners
        // must update these fields before this is called.
        mViewModel.postQryIndexOrder(current.toString(), gameAreaId, gameId, id, minPrice, maxPrice, synthesizeSort, labelType, conFsBeans, selectorPerm, selectorHire)
    }

    override fun viewModelClass() = MerchantHomepageViewModel::class.java

    companion object {
        /**
         * The id defaults to an empty string when the caller gives none; initView reads it back
         * from the "id" extra.
         */
        fun startIntent(mContext: Context, id: String = "") {
            val intent = Intent(
                mContext,
                NewMerchantHomepageActivity2::class.java
            )
            intent.putExtra("id", id)
            mContext.startActivity(intent)
        }
    }

}
