/*
 * Shows one merchant's storefront: a header with the merchant's profile, follow and chat buttons,
 * a row of game tabs, three product-type buttons, and a paged product list below. The merchant id
 * arrives as an Intent extra. onResume issues two view model requests keyed by that id, and the
 * observers in observe fill the header, the game tabs and the list from the results. The fields
 * id, gameId, qryType and current are shared by every postQryMerOrders call. current also tells
 * the list observer whether to replace or append rows. When the game list arrives, the first game
 * is selected and page 1 is loaded; later tab, type-button and pull-to-refresh actions reset
 * current to 1 before requesting again.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View

import com.example.tanwanmaoproject.adapter.MerchantHomepageAdapter
import com.example.tanwanmaoproject.adapter.NewHomeMenuTitleAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.QryMerInfoBean
import com.example.tanwanmaoproject.databinding.ActivityMerchanthomepageBinding
import com.example.tanwanmaoproject.databinding.ViewMerchanthomepageHaderBinding
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.fragment.my.PersonalDataActivity
import com.example.tanwanmaoproject.ui.fragment.my.StoreProductEvaluationActivity
import com.example.tanwanmaoproject.ui.pup.DetailsContractedMerchantsPopupView
import com.example.tanwanmaoproject.ui.viewmodel.MerchantHomepageViewModel
import com.example.tanwanmaoproject.utils.GlideUtils
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnMultiListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuikit.tuicontact.classicui.util.ContactStartChatUtils
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

import java.math.BigDecimal

/**
 * Header views live in a separately inflated binding added as the adapter's header, so the whole
 * header scrolls with the product list.
 */
class MerchantHomepageActivity: BaseVmActivity<ActivityMerchanthomepageBinding, MerchantHomepageViewModel>() {
    companion object {
        /**
         * The merchant id travels under the "id" extra, which initView reads back; the default
         * empty string is passed through unchanged.
         */
        fun startIntent(mContext: Context, id: String = "") {
            val intent = Intent(mContext, MerchantHomepageActivity::class.java)
            intent.putExtra("id", id)
            mContext.startActivity(intent)
        }
    }
    private var id = ""
    /**
     * Sent with every postQryMerOrders call and changed only by the three type buttons; switching
     * game tabs keeps the current value.
     */
    private var qryType = "1" //1 成品号 2 租号 3 综合商品
    private var viewHeaderBinding: ViewMerchanthomepageHaderBinding? = null
    private var merchantHomepageAdapter: MerchantHomepageAdapter? = null
    private var newHomeMenuTitleAdapter: NewHomeMenuTitleAdapter? = null
    /**
     * Page number of the product list; the orders observer treats 1 as a fresh load that replaces
     * the rows and any larger value as a page to append.
     */
    private var current = 1
    /**
     * Filled by the merchant-info observer; until it arrives, the chat, follow and shop-badge
     * clicks do nothing beyond the login check.
     */
    private var qryMerInfoBean:QryMerInfoBean ?= null
    override fun getViewBinding(): ActivityMerchanthomepageBinding {
        return ActivityMerchanthomepageBinding.inflate(layoutInflater)
    }
    /**
     * Empty until the game list arrives or a game tab is clicked; forwarded with every order
     * request.
     */
    private var gameId = ""
    override fun initView() {
        // When the extra is absent, calling toString on the null String? result gives the text
        // "null", and that becomes the id.
        id = intent.getStringExtra("id").toString()
        viewHeaderBinding = ViewMerchanthomepageHaderBinding.inflate(layoutInflater)
        merchantHomepageAdapter = MerchantHomepageAdapter()
        mBinding.myRecyclerView.adapter = merchantHomepageAdapter
        newHomeMenuTitleAdapter = NewHomeMenuTitleAdapter()
        viewHeaderBinding?.merchatGameRecyclerView?.adapter = newHomeMenuTitleAdapter
        // The header must be added to the adapter here, before any data arrives, so it is shown
        // above the list from the start.
        merchantHomepageAdapter?.addHeaderView(viewHeaderBinding?.root!!)
        // The initial selection matches the starting qryType of "1".
        viewHeaderBinding?.tvChenPinHao?.isSelected = true
        viewHeaderBinding?.tvZuHao?.isSelected = false
    }
    /**
     * Runs on every return to the screen, so the data is fetched again after coming back from
     * pages opened from the header, such as the profile editor.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.postHirePubCheck(id)
        mViewModel.postQryHotGame(id)
    }
    override fun initData() {
        // The logged-in user is the owner only when their uid equals the merchant id. The owner
        // sees the edit button instead of chat; a logged-out visitor gets the chat button.
        if(MySPUtils.getInstance().myUserInfo != null && MySPUtils.getInstance().myUserInfo.uid != null && id == MySPUtils.getInstance().myUserInfo.uid){
            viewHeaderBinding?.tvBianJi?.visibility = View.VISIBLE
            viewHeaderBinding?.llChat?.visibility = View.GONE
        }else{
            viewHeaderBinding?.tvBianJi?.visibility = View.GONE
            viewHeaderBinding?.llChat?.visibility = View.VISIBLE
        }
    }
    override fun setListener() {
        viewHeaderBinding?.llChat?.setOnClickListener {
            if(MySPUtils.getInstance().myUserInfo == null){
                LoginActivity.startIntent(this)
            }else{
                // The chat opens only when merId is non-empty; otherwise the click is ignored
                // without a message.
                if (qryMerInfoBean != null && qryMerInfoBean!!.merId != null && qryMerInfoBean!!.merId.isNotEmpty()) {
                    ContactStartChatUtils.startChatActivity(qryMerInfoBean?.merId, 1, qryMerInfoBean?.nickName, "", "")
                }
            }
        }
        viewHeaderBinding?.tvCareStatus?.setOnClickListener {
            if(MySPUtils.getInstance().myUserInfo == null){
                LoginActivity.startIntent(this)
            }else{
                if (qryMerInfoBean != null) {
                    // Traced: careStatus 0 gives showText true and sends false; careStatus 1 or 2
                    // sends true. The loading dialog shown below is hidden by either the success
                    // or the fail observer of postEditUserCareStatus.
                    val showText = qryMerInfoBean!!.careStatus == 0
                    val str = qryMerInfoBean?.merId ?: ""
                    if (str.isEmpty()) {
                        ToastUtil.show("该店铺缺少:merID")
                        return@setOnClickListener
                    }
                    YUtils.showLoading(this, "状态修改中...")
                    mViewModel.postEditUserCareStatus(
                        qryMerInfoBean?.merId ?: "",
                        !showText
                    )
                }
            }
        }
        // Marks only the clicked game as selected, stores its gameId, and recomputes which type
        // buttons are visible from that game's counts. It then reloads page 1 with the unchanged
        // qryType. Each count must be a non-null numeric string: a null count throws at !!, and
        // non-numeric text makes parseInt throw NumberFormatException.
        newHomeMenuTitleAdapter?.setOnItemClickListener { adapter, view, position ->
            newHomeMenuTitleAdapter?.data?.forEach {
                it?.myStatus = false
            }
            newHomeMenuTitleAdapter?.data?.get(position)?.myStatus = true
            gameId = newHomeMenuTitleAdapter?.getItem(position)?.gameId ?: ""
            newHomeMenuTitleAdapter?.notifyDataSetChanged()
            // Example: finishProCount "3" shows the button as "成品号(3)", while "0" hides it; the
            // rental and composite buttons below follow the same rule.
            if (Integer.parseInt(newHomeMenuTitleAdapter?.getItem(position)?.finishProCount!!) > 0) {
                viewHeaderBinding?.tvChenPinHao?.visibility = View.VISIBLE
                viewHeaderBinding?.tvChenPinHao?.text =
                    "成品号(" + newHomeMenuTitleAdapter?.getItem(position)?.finishProCount + ")"
            } else {
                viewHeaderBinding?.tvChenPinHao?.visibility = View.GONE
            }
            if (Integer.parseInt(newHomeMenuTitleAdapter?.getItem(position)?.hireProCount!!) > 0) {
                viewHeaderBinding?.tvZuHao?.visibility = View.VISIBLE
                viewHeaderBinding?.tvZuHao?.text =
                    "租号(" + newHomeMenuTitleAdapter?.getItem(position)?.hireProCount + ")"
            } else {
                viewHeaderBinding?.tvZuHao?.visibility = View.GONE
            }
            if (Integer.parseInt(newHomeMenuTitleAdapter?.getItem(position)?.compositeCount!!) > 0) {
                viewHeaderBinding?.tvZongHeShangPin?.visibility = View.VISIBLE
                viewHeaderBinding?.tvZongHeShangPin?.text =
                    "综合商品(" + newHomeMenuTitleAdapter?.getItem(position)?.compositeCount + ")"
            } else {
                viewHeaderBinding?.tvZongHeShangPin?.visibility = View.GONE
            }
            current = 1
            mViewModel.postQryMerOrders(id, current, gameId = gameId, qryType = qryType)
        }
        //搜索
        mBinding.ivSouSuo.setOnClickListener {
            SearchMerchantHomepageActivity.startIntent(this, id)
        }
        viewHeaderBinding?.clEvaluateRate?.setOnClickListener {
            StoreProductEvaluationActivity.startIntent(this, id)
        }
        viewHeaderBinding?.tvBianJi?.setOnClickListener {
            PersonalDataActivity.startIntent(this)
        }
        // Zero finish duration, a 1 ms rebound and a drag rate of 1 make the footer snap back at
        // once after loading.
        val footer = ClassicsFooter(this).setDrawableSize(20f)
        footer.setFinishDuration(0)
        mBinding.mySmartRefreshLayout.setReboundDuration(1)
        mBinding.mySmartRefreshLayout.setFooterMaxDragRate(1f)
        mBinding.mySmartRefreshLayout.setRefreshFooter(footer)
        // Of these callbacks, only onFooterMoving has a body; every other override is empty.
        mBinding.mySmartRefreshLayout.setOnMultiListener(object : OnMultiListener {
            override fun onHeaderMoving(
                header: RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                mameBound: Int
            ) {
            }
            override fun onFooterMoving(
                footer: RefreshFooter?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                footerHeight: Int,
                mameBound: Int
            ) {
                // Moves the list and the header's clHeader by the footer's current offset, so both
                // follow the footer while it is dragged.
                mBinding.myRecyclerView.translationY =
                    offset.toFloat()
                viewHeaderBinding?.clHeader?.translationY =
                    offset.toFloat()
            }
            override fun onHeaderReleased(
                header: RefreshHeader?,
                headerHeight: Int,
                extendHeight: Int
            ) {
            }
            override fun onHeaderFinish(header: RefreshHeader?, success: Boolean) {
            }
            override fun onFooterReleased(
                footer: RefreshFooter?,
                footerHeight: Int,
                extendHeight: Int
            ) {
            }
            override fun onFooterFinish(footer: RefreshFooter?, success: Boolean) {
            }
            override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
            }
            override fun onHeaderStartAnimator(
                header: RefreshHeader?,
                headerHeight: Int,
                extendHeight: Int
            ) {
            }
            override fun onFooterStartAnimator(
                footer: RefreshFooter?,
                footerHeight: Int,
                extendHeight: Int
            ) {
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            // Pull-to-refresh restarts at page 1, which makes the orders observer replace the
            // list.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                mViewModel.postQryMerOrders(
                    id,current, gameId = gameId, qryType = qryType
                )
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // current is incremented before the request, so the observer sees the new page
                // number when the result arrives.
                current++
                mViewModel.postQryMerOrders(
                    id,current, gameId = gameId, qryType = qryType
                )
            }
        })
        // Opens the product details with the row's orderId and userWants converted to strings.
        merchantHomepageAdapter?.setOnItemClickListener { adapter, view, position ->
            GoodsDetailsActivity.startIntent(
                this,
                merchantHomepageAdapter?.getItem(position)?.orderId.toString(),
                merchantHomepageAdapter?.getItem(position)?.userWants.toString()
            )
        }
        viewHeaderBinding?.clShop?.setOnClickListener {
            // The badge reacts only after merchant info has arrived, and the popup opens only when
            // permCoverMer is 1; any other value does nothing.
            if (qryMerInfoBean == null)return@setOnClickListener
            if (qryMerInfoBean?.permCoverMer==1){
                //包赔大商家信息
                XPopup.Builder(this)
                    .asCustom(
                        DetailsContractedMerchantsPopupView(
                            this,
                            qryMerInfoBean
                        )
                    )
                    .show()
            }
        }
        // The three type buttons act as a single choice: each selects itself, clears the other
        // two, sets qryType to 1, 2 or 3, and reloads page 1 for the current gameId.
        viewHeaderBinding?.tvChenPinHao?.setOnClickListener {
            viewHeaderBinding?.tvChenPinHao?.isSelected = true
            viewHeaderBinding?.tvZuHao?.isSelected = false
            viewHeaderBinding?.tvZongHeShangPin?.isSelected = false
            current = 1
            qryType = "1"
            mViewModel.postQryMerOrders(id, current, gameId = gameId, qryType = qryType)
        }
        viewHeaderBinding?.tvZuHao?.setOnClickListener {
            viewHeaderBinding?.tvChenPinHao?.isSelected = false
            viewHeaderBinding?.tvZuHao?.isSelected = true
            viewHeaderBinding?.tvZongHeShangPin?.isSelected = false
            current = 1
            qryType = "2"
            mViewModel.postQryMerOrders(id, current, gameId = gameId, qryType = qryType)
        }
        viewHeaderBinding?.tvZongHeShangPin?.setOnClickListener {
            viewHeaderBinding?.tvChenPinHao?.isSelected = false
            viewHeaderBinding?.tvZuHao?.isSelected = false
            viewHeaderBinding?.tvZongHeShangPin?.isSelected = true
            current = 1
            qryType = "3"
            mViewModel.postQryMerOrders(id, current, gameId = gameId, qryType = qryType)
        }
    }
    override fun observe() {
        // Caches the bean for the click handlers and fills the header. The top background uses
        // storeBackImg, then falls back to headImg, then to an empty string.
        mViewModel.postQryMerInfoSuccess.observe(this, {
            qryMerInfoBean = it
            GlideUtils.loadFilletedCorner(viewHeaderBinding?.myHeader!!, it?.headImg ?: "",1)
            viewHeaderBinding?.tvNickName?.text = it?.nickName
            GlideUtils.loadFilletedCorner(mBinding.ivTopBg, it?.storeBackImg ?: it?.headImg ?: "",1)
            // The intro block is hidden only when storeIntrod is non-null and empty and
            // ownerIntrod is empty. A null storeIntrod fails the first test, so the block stays
            // visible and the inner checks hide each empty part. Example: storeIntrod null and
            // ownerIntrod "" shows llShowNew with both sub-sections gone.
            if (it != null && it.storeIntrod?.isEmpty() == true && it.ownerIntrod.isEmpty()) {
                viewHeaderBinding?.llShowNew?.visibility = View.GONE
            } else {
                viewHeaderBinding?.llShowNew?.visibility = View.VISIBLE
                if (it?.storeIntrod.isNullOrEmpty()) {
                    viewHeaderBinding?.clStoreInformation?.visibility = View.GONE
                } else {
                    viewHeaderBinding?.clStoreInformation?.visibility = View.VISIBLE
                    viewHeaderBinding?.tvStoreInformationDes?.text = it?.storeIntrod
                }
                if (it?.ownerIntrod.isNullOrEmpty()) {
                    viewHeaderBinding?.clStoreOwnerInformation?.visibility = View.GONE
                } else {
                    viewHeaderBinding?.clStoreOwnerInformation?.visibility = View.VISIBLE
                    viewHeaderBinding?.tvStoreOwnerInformationDes?.text = it?.ownerIntrod
                }
            }
            // Any permCoverMer other than 0, null included, gives the second prefix. One label is
            // then appended for each flag equal to 1. Example: permCoverMer 1 and hireBigSeller 1
            // give "签约个人：租号大商家 包赔大商家 ".
            var qyQy: String

            if (it?.permCoverMer == 0) {
                viewHeaderBinding?.tvIdentity?.visibility = View.GONE
                qyQy = "签约商家："
            } else {
                viewHeaderBinding?.tvIdentity?.visibility = View.GONE
                qyQy = "签约个人："
            }
            if (it?.accBigSeller == 1){
                qyQy +="账号回收大商家 "
            }
            if (it?.hireBigSeller == 1){
                qyQy +="租号大商家 "
            }
            if (it?.permCoverMer == 1){
                qyQy +="包赔大商家 "
            }
            if (it?.compositeSeller == 1){
                qyQy +="综合大卖家 "
            }
            viewHeaderBinding?.tvShopTitle?.text = qyQy
            // An unchanged prefix means no flag was 1, so the title and shop badge are hidden.
            // This observer only hides them and never sets them visible.
            if (qyQy == "签约商家："){
                viewHeaderBinding?.tvShopTitle?.visibility = View.GONE
                viewHeaderBinding?.clShop?.visibility = View.GONE
            }
            if (qyQy == "签约个人："){
                viewHeaderBinding?.tvShopTitle?.visibility = View.GONE
                viewHeaderBinding?.clShop?.visibility = View.GONE
            }
            viewHeaderBinding?.tvTimeDesc?.visibility = View.GONE
            viewHeaderBinding?.tvLineState?.visibility = View.GONE
            // The follow label is set only for a logged-in visitor viewing another user's store; a
            // careStatus outside 0–2, or null, leaves the previous text.
            if (MySPUtils.getInstance().myUserInfo != null && MySPUtils.getInstance().myUserInfo.uid != id) {
                // 关注状态 0未关注 1已关注  2互相关注
                when (it?.careStatus) {
                    0 -> {
                        viewHeaderBinding?.tvCareStatus?.text = "关注"
                    }

                    1 -> {
                        viewHeaderBinding?.tvCareStatus?.text = "已关注"
                    }

                    2 -> {
                        viewHeaderBinding?.tvCareStatus?.text = "互相关注"
                    }
                }
            }
            Log.d("aaaaaaaaaaaaaaa", Gson().toJson(it))
            viewHeaderBinding?.tvSaleOrderNums?.text = it?.saleOrderNums.toString()
            // Converts the rate to a whole percent, rounding away from zero. Example: saleRate
            // 0.954 becomes 95.4 and shows as 96. A null bean makes the let return null, and the
            // text becomes "null".
            viewHeaderBinding?.tvSaleRate?.text = it?.let { bean ->
                BigDecimal(bean.saleRate.toString()).multiply(
                    BigDecimal(
                        100
                    )
                ).setScale(
                    0,
                    BigDecimal.ROUND_UP
                )
            }.toString()
            viewHeaderBinding?.tvEvaluateRate?.text = it?.evaluateRate.toString()
        })
        mViewModel.postQryMerOrdersSuccess.observe(this, {
            // Page 1 replaces the rows, clears any earlier no-more-data state, ends the refresh
            // animation and re-enables load-more, which may have been turned off when an earlier
            // list ran out.
            if (current == 1) {
                merchantHomepageAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.resetNoMoreData()
                mBinding.mySmartRefreshLayout.finishRefresh()
                mBinding.mySmartRefreshLayout.setEnableLoadMore(true)
            } else {
                // A later page is appended; a null record list here throws at !!.
                merchantHomepageAdapter?.addData(it?.record!!)
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // Load-more stops once the page just loaded equals the server's page count. Example:
            // with pages 3, the second load-more sets current to 3 and ends paging; with pages 1,
            // paging ends after the first load.
            if (it != null && current == it.pages) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData() // 不再执行loadmore
                mBinding.mySmartRefreshLayout.setEnableLoadMore(false)
            }
        })
        // On failure, both refresh and load-more spinners are stopped, and the footer is put into
        // its no-more-data state. Pull-to-refresh clears that state again through the page-1 path.
        mViewModel.postQryMerOrdersFail.observe(this, {
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
            mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData() // 不再执行loadmore
        })
        // An empty game list hides the tab row and sends no order request, so the product list
        // keeps whatever it showed before.
        mViewModel.postMerQryMerHasGamesSuccess.observe(this, {
            if (it.size > 0) {
                viewHeaderBinding?.merchatGameRecyclerView?.visibility = View.VISIBLE
            } else {
                viewHeaderBinding?.merchatGameRecyclerView?.visibility = View.GONE
            }
            if (it.size > 0) {
                // The flag is set before setList below, so the adapter receives the first game
                // already marked as selected.
                it[0]?.myStatus = true
                // Same count-to-button rules as the tab click handler, applied to the first game.
                if (Integer.parseInt(it[0]?.finishProCount!!) > 0) {
                    viewHeaderBinding?.tvChenPinHao?.visibility = View.VISIBLE
                    viewHeaderBinding?.tvChenPinHao?.text =
                        "成品号(" + it[0]?.finishProCount + ")"
                } else {
                    viewHeaderBinding?.tvChenPinHao?.visibility = View.GONE
                }
                if (Integer.parseInt(it[0]?.hireProCount!!) > 0) {
                    viewHeaderBinding?.tvZuHao?.visibility = View.VISIBLE
                    viewHeaderBinding?.tvZuHao?.text =
                        "租号(" + it[0]?.hireProCount + ")"
                } else {
                    viewHeaderBinding?.tvZuHao?.visibility = View.GONE
                }
                if (Integer.parseInt(it[0]?.compositeCount!!) > 0) {
                    viewHeaderBinding?.tvZongHeShangPin?.visibility = View.VISIBLE
                    viewHeaderBinding?.tvZongHeShangPin?.text =
                        "综合商品(" + it[0]?.compositeCount + ")"
                } else {
                    viewHeaderBinding?.tvZongHeShangPin?.visibility = View.GONE
                }
                gameId = it[0]?.gameId ?: ""
                current = 1
                // 商品列表
                mViewModel.postQryMerOrders(
                    id,
                    current,
                    gameId = gameId,
                    qryType = qryType
                )
            }
            // Replaces the tab data in every case, including an empty list.
            newHomeMenuTitleAdapter?.setList(it)
        })
        // After a follow change, the dialog is closed and the same request that onResume makes is
        // issued again, so the header data is fetched anew.
        mViewModel.postEditUserCareStatusSuccess.observe(this, {
            YUtils.hideLoading()
            mViewModel.postHirePubCheck(id)
        })
        // On failure, the loading dialog is closed and the delivered value is shown as a toast;
        // the follow label is left unchanged.
        mViewModel.postEditUserCareStatusFail.observe(this, {
            YUtils.hideLoading()
            ToastUtil.show(it)
        })
    }
    /**
     * Tells the base activity which view model class to create for mViewModel.
     */
    override fun viewModelClass(): Class<MerchantHomepageViewModel> =
        MerchantHomepageViewModel::class.java
}
