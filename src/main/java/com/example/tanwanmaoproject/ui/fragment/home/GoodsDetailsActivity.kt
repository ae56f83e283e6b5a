/*
 * Shows one goods listing. The id and the want count arrive as intent extras, and onResume asks
 * GoodsDetailsViewModel for the detail. The observer of postQryOrderDetailSuccess stores the
 * result in qryOrderDetailBean and rebuilds the page from it. Which bottom buttons and info
 * sections appear depends on selfGoods (the viewer's own listing or not), goodsType and
 * goodsState; types 4 to 10 are handed to setComprehensiveCommoditiesUI. Click handlers read the
 * stored bean and the button text and isSelected flags the observer set, so they act on the last
 * loaded detail. Collecting, taking off shelf, chatting and phone binding go through view-model
 * calls whose success and failure LiveData are observed in observe.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.core.widget.NestedScrollView

import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.AccountScreenshotAdapter
import com.example.tanwanmaoproject.adapter.ConfigurationAdapter
import com.example.tanwanmaoproject.adapter.GoodsDetailsBusinessAdapter
import com.example.tanwanmaoproject.adapter.ImageAdapter
import com.example.tanwanmaoproject.adapter.NewHomeGoodsAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.ConfigurationBean
import com.example.tanwanmaoproject.bean.ConfigurationStyle1Bean
import com.example.tanwanmaoproject.bean.ConfigurationStyle2Bean
import com.example.tanwanmaoproject.bean.EventMessageUp
import com.example.tanwanmaoproject.bean.QryOrderDetailBean
import com.example.tanwanmaoproject.bean.Record
import com.example.tanwanmaoproject.databinding.ActivityGoodsdetailsBinding
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.NewWebViewActivity
import com.example.tanwanmaoproject.ui.WebViewActivity
import com.example.tanwanmaoproject.ui.fragment.main.HirePublishAccountActivity
import com.example.tanwanmaoproject.ui.fragment.main.SelfDrawnBusinessMajorMerchantsPublishAccountActivity
import com.example.tanwanmaoproject.ui.fragment.main.SellPublishAccountActivity
import com.example.tanwanmaoproject.ui.fragment.my.PhotoViewActivity
import com.example.tanwanmaoproject.ui.pup.BindingPhoneDialog
import com.example.tanwanmaoproject.ui.pup.EnsurePopupView
import com.example.tanwanmaoproject.ui.pup.FlowPopupView
import com.example.tanwanmaoproject.ui.pup.InventorySpecificationsPopupView
import com.example.tanwanmaoproject.ui.pup.RealNameAuthenticationPopupView
import com.example.tanwanmaoproject.ui.viewmodel.GoodsDetailsViewModel
import com.example.tanwanmaoproject.utils.ClickUtil
import com.example.tanwanmaoproject.utils.ExpandTextView
import com.example.tanwanmaoproject.utils.GlideUtils
import com.example.tanwanmaoproject.utils.SpUtil
import com.lxj.xpopup.XPopup
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInRoom
import com.tencent.qcloud.tuikit.tuicontact.classicui.util.ContactStartChatUtils
import com.umeng.analytics.MobclickAgent
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils
import com.youth.banner.indicator.CircleIndicator

import org.greenrobot.eventbus.EventBus

/**
 * mBinding and mViewModel are not declared here and come from BaseVmActivity, typed by
 * getViewBinding and viewModelClass.
 */
class GoodsDetailsActivity : BaseVmActivity<ActivityGoodsdetailsBinding, GoodsDetailsViewModel>() {
    /**
     * Filled with the banner's image list when the screenshot section is first shown; a tap opens
     * PhotoViewActivity at the tapped position.
     */
    private var accountScreenshotAdapter: AccountScreenshotAdapter? = null
    /**
     * Copied from sourceLoginType of each non-null detail and stays 0 until then. It picks the
     * llLogin variant for goodsType 3 and is passed to HirePublishAccountActivity on edit.
     */
    private var autoLoginType: Int = 0
    /**
     * Receives the configuration list built in the observer, whose merged single-value item always
     * sits at index 0.
     */
    private var configurationAdapter: ConfigurationAdapter? = null
    /**
     * Holds the results of postSearchOrderSuccess; each result replaces the whole list.
     */
    private var goodsDetailsBottomAdapter: NewHomeGoodsAdapter? = null
    /**
     * Lists the merchant's other goods from merGoods; a tap opens another details page for that
     * goodsId.
     */
    private var goodsDetailsBusinessAdapter: GoodsDetailsBusinessAdapter? = null

    /**
     * Last detail from postQryOrderDetailSuccess, null before the first load or after a null
     * result. Most click handlers read it through safe calls, so a tap before loading sees null
     * fields.
     */
    private var qryOrderDetailBean: QryOrderDetailBean? = null
    /**
     * Built only when the edit button is tapped; carries goodsId and lable with the other fields
     * empty or zero.
     */
    private var record: Record? = null


    /**
     * Want count passed by the caller; when non-empty it is shown in place of the detail's
     * viewNum.
     */
    private var userWants: String = ""

    /**
     * Id of the shown listing, used for most requests and navigation from this page.
     */
    var goodsId: String = ""
    /**
     * Passed as the last argument of the Record built for editing.
     */
    private var lable: MutableList<String> = ArrayList()

    /**
     * String form of the detail's newState. Only the exact value "1" together with goodsType 1
     * routes buying to NewPurchaseNumberConfirmOrderActivity; a null newState becomes "null" and
     * takes the other route.
     */
    private var newState: String = ""

    override fun getViewBinding(): ActivityGoodsdetailsBinding {
        return ActivityGoodsdetailsBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * goodsId defaults to empty while userWants must be given; both go into extras under the
         * keys initView reads back.
         */
        fun startIntent(mContext: Context, goodsId: String = "", userWants: String) {
            val intent = Intent(mContext, GoodsDetailsActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("userWants", userWants)
            mContext.startActivity(intent)
        }
    }

    override fun initView() {
        // getStringExtra returns null for a missing key and toString turns that into the text
        // "null", so both fields are never null.
        goodsId = intent.getStringExtra("goodsId").toString()
        userWants = intent.getStringExtra("userWants").toString()

        // The title starts empty; the scroll listener below only changes its colours and the bar
        // background.
        mBinding.tvTitle.text = ""
        goodsDetailsBusinessAdapter = GoodsDetailsBusinessAdapter()
        mBinding.reSelectedShops.adapter = goodsDetailsBusinessAdapter

        goodsDetailsBottomAdapter = NewHomeGoodsAdapter()

        mBinding.reSameList.adapter = goodsDetailsBottomAdapter
        accountScreenshotAdapter = AccountScreenshotAdapter()
        mBinding.AccountScreenshotRecyclerView.adapter = accountScreenshotAdapter
        configurationAdapter = ConfigurationAdapter()
        mBinding.myConfValsRecyclerView.adapter = configurationAdapter

        //轮播图
        mBinding.myBanner.run {
            // The banner turns a page every 2000 ms; its adapter and indicator are set in the
            // observer once the images are known.
            setLoopTime(2000L)
        }

        // A caller-supplied count is shown straight away, before any detail loads.
        if (!TextUtils.isEmpty(userWants)) {
            mBinding.tvUserWants.text = "$userWants" + "人想要"
            mBinding.tvUserWants.visibility = View.VISIBLE
        }

        // Swaps the title bar between two looks around a 400 px scroll offset and loads the
        // similar-goods list when the scroll reaches the end.
        mBinding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, newY, _, _ ->
            if (newY > 400) {
                // Past 400, e.g. newY 401, the bar turns opaque white with a black title; at 400
                // or less it goes back to R.color.noColor with a white title.
                mBinding.tvTitle.setTextColor(Color.BLACK)
                mBinding.clTitleBar.setBackgroundColor(Color.WHITE)
            } else {
                mBinding.tvTitle.setTextColor(Color.WHITE)
                mBinding.clTitleBar.setBackgroundColor(getColor(R.color.noColor))
            }
            /*划到底部*/
            if (newY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
                // The end is reached when newY equals content height minus viewport height, e.g.
                // 2400 − 1800 = 600. The request always asks for page 1 with the detail's gameId
                // and goodsType; before a detail loads both become "null".
                mViewModel.postSearchOrder(1, qryOrderDetailBean?.gameId.toString(), qryOrderDetailBean?.goodsType.toString())
            }
        })

        // accountScreenshotAdapter点击事件
        accountScreenshotAdapter?.setOnItemClickListener { adapter, view, position ->
            PhotoViewActivity.startIntent(this@GoodsDetailsActivity, accountScreenshotAdapter?.data!!, position.toString())
        }
    }

    override fun initData() {

        // Logged in initData, while the detail request is sent again on every resume.
        MobclickAgent.onEvent(this, "Detail_page")
    }

    override fun onResume() {
        super.onResume()
        // Re-queries the detail each time the page returns to the foreground, so changes made on
        // pages opened from here, such as login, real-name check or editing, show on return; the
        // observer then re-renders the page.
        mViewModel.postQryOrderDetail(goodsId)
    }

    /**
     * Wires the click handlers. They depend on state written by observe: qryOrderDetailBean,
     * newState, autoLoginType and the text and isSelected flags of the bottom buttons.
     */
    override fun setListener() {
        //收藏
        mBinding.llCollection.setOnClickListener {
            // Returns early when ClickUtil reports a fast click, so quick repeat taps send no
            // extra toggle request.
            if (!ClickUtil.isNotFastClick()) return@setOnClickListener
            // A null stored user info counts as logged out and sends the user to login instead.
            if (MySPUtils.getInstance().myUserInfo == null) {
                LoginActivity.startIntent(this@GoodsDetailsActivity)
            } else {
                // The loading text follows the current collectStatus; the same request toggles
                // both ways and the success observer flips the status.
                if (qryOrderDetailBean?.collectStatus == 0) {
                    YUtils.showLoading(this@GoodsDetailsActivity, "收藏中...")
                } else {
                    YUtils.showLoading(this@GoodsDetailsActivity, "取消收藏中...")
                }
                mViewModel.postUserAddOrDeleteUserCollectGoods(goodsId)
            }
        }
        //账号保障弹窗
        mBinding.clEnsure.setOnClickListener {
            // The popup is built from the loaded detail; with none loaded the let yields null.
            XPopup.Builder(this).asCustom(qryOrderDetailBean?.let {
                it1 -> EnsurePopupView(this, it1)
            }).show()
        }

        //账号流转流程
        mBinding.clSerViceItem3.setOnClickListener {
            // The flow popup opens only for goodsType 1; other types ignore the tap.
            if (qryOrderDetailBean?.goodsType == 1) {
                XPopup.Builder(this).asCustom(
                    FlowPopupView(this))
                    .show()
            }
        }

        //账户赔付流程
        mBinding.clLiPei.setOnClickListener {
            // Login is required before the compensation web page from
            // SpConstant.Account_Compensation_URL opens.
            if (MySPUtils.getInstance().myUserInfo == null) {
                LoginActivity.startIntent(this@GoodsDetailsActivity)
                return@setOnClickListener
            }else{
                NewWebViewActivity.startIntent(this, SpConstant.Account_Compensation_URL)
            }
        }

        //立即购买
        mBinding.tvBuyNow.setOnClickListener {
            // Checks run in order: login, real-name, sold-out, then routing by goodsType; each
            // failing check ends the tap.
            if (MySPUtils.getInstance().myUserInfo == null) {
                LoginActivity.startIntent(this@GoodsDetailsActivity)
                return@setOnClickListener
            }
            //判断实名认证
            if (MySPUtils.getInstance().myUserInfo.realCheck == 0) {
                //弹出实名认证弹窗
                XPopup
                    .Builder(this)
                    .asCustom(RealNameAuthenticationPopupView(this, BuyNowRealNameListener(this)))
                    .show()
                return@setOnClickListener
            }
            // isSelected was set by the observer when canBuy is not 1, so a listing marked sold
            // only shows a toast.
            if (mBinding.tvBuyNow.isSelected) {
                ToastUtil.show("商家已卖出")
                return@setOnClickListener
            }
            // Logged only after every gate has passed.
            MobclickAgent.onEvent(this, "Detail_buy")
            // goodsType 3 or a missing detail matches no branch, so nothing opens after the event.
            when (qryOrderDetailBean?.goodsType) {

                1, 2 -> {
                    // e.g. goodsType 1 with newState "1" opens the new confirm page; goodsType 2,
                    // or newState "0" or "null", opens the old one. Both receive goodsId twice and
                    // 1.
                    if (qryOrderDetailBean?.goodsType == 1 && newState == "1"){
                        /*新流程 新页面*/
                        NewPurchaseNumberConfirmOrderActivity.startIntent(
                            this,
                            goodsId,
                            goodsId,
                            1
                        )
                    }else{
                        PurchaseNumberConfirmOrderActivity.startIntent(
                            this,
                            goodsId,
                            goodsId,
                            1
                        )
                    }
                }
                // These types need a bound phone, read from SpUtil key isBindPhone with default 0,
                // so an unset value counts as unbound.
                4, 5, 6, 7, 8, 9, 10 -> {
                    //手机号码是否绑定
                    if (SpUtil.readInt("isBindPhone", 0) == 0) {
                        var dialog = BindingPhoneDialog(this)
                        // The no-listener hands its two strings and the dialog to postBindPhone;
                        // the yes-listener hands one string to postSendSms. Neither result is
                        // observed in this class.
                        dialog.setNoOnclickListener { str1, str2 ->
                            mViewModel.postBindPhone(str1, str2, dialog)
                        }

                        dialog.setYesOnclickListener {
                            mViewModel.postSendSms(it)
                        }
                        dialog.show()
                        // The tap ends with the dialog; the spec popup opens only on a later tap
                        // once isBindPhone reads non-zero.
                        return@setOnClickListener
                    }
                    // The specification popup opens without focusing its field or raising the
                    // keyboard. Its chosen spec, total and quantity go to InventoryPriceListener.
                    XPopup.Builder(this).autoFocusEditText(false).autoOpenSoftInput(false)
                        .asCustom(
                            InventorySpecificationsPopupView(this, InventoryPriceListener(this), qryOrderDetailBean))
                        .show()
                }
            }
        }

        //聊天
        mBinding.tvChat.setOnClickListener {
            // Same login and real-name gates as buying; chat has no sold-out or phone check.
            if (MySPUtils.getInstance().myUserInfo == null) {
                LoginActivity.startIntent(this@GoodsDetailsActivity)
                return@setOnClickListener
            }
            if (MySPUtils.getInstance().myUserInfo.realCheck == 0) {
                //弹出实名认证弹窗
                XPopup
                    .Builder(this)
                    .asCustom(RealNameAuthenticationPopupView(this, GoodsChatRealNameListener(this)))
                    .show()
                return@setOnClickListener
            }
            // Posted on the default EventBus before the chat request, whether or not the request
            // succeeds.
            EventBus.getDefault().post(MessageInRoom(true))
            // Only goodsType 1 and 3 log a chat event.
            qryOrderDetailBean?.let { it ->
                when (it.goodsType) {
                    1 -> {
                        MobclickAgent.onEvent(this, "Detail_chat")
                    }
                    3 -> {
                        MobclickAgent.onEvent(this, "Rent_chat")
                    }
                }
            }
            // The chat page itself opens from postChatAddWantSuccess, not here.
            mViewModel.postChatAddWant(goodsId)
        }

        mBinding.tvUndercarriage.setOnClickListener {
            // Acts only when the button reads 编辑, which the observer or
            // setComprehensiveCommoditiesUI write for the viewer's own listing outside goodsState
            // 0 and 2; a 已下架 button does nothing.
            if (mBinding.tvUndercarriage.text == "编辑") {
                // Record holds goodsId, empty strings, zeros and lable, and goes to the publish
                // pages for types 1 to 3.
                record = Record(
                    goodsId,"","","",0,0.0,"","","","","",0,0, lable
                )

                // Each type family opens its own publish page with "2"; types 4 to 10 get goodsId
                // directly instead of the Record.
                when(qryOrderDetailBean?.goodsType){
                    3 ->{
                        HirePublishAccountActivity.startIntent(this,null,"2",autoLoginType,record)
                    }
                    1,2 ->{
                        SellPublishAccountActivity.startIntent(
                            this, null,mViewModel.stSelectPer,"2",
                            record
                        )
                    }
                    4,5,6,7,8,9,10 ->{
                        SelfDrawnBusinessMajorMerchantsPublishAccountActivity.startIntent(
                            this, null,null,null, "2",goodsId
                        )
                    }
                }
            }

        }
        //我要租号
        mBinding.tvRentNo.setOnClickListener {
            // Unlike buying, the phone-binding check comes before the real-name check here and
            // applies to every rent tap.
            if (MySPUtils.getInstance().myUserInfo == null) {
                LoginActivity.startIntent(this@GoodsDetailsActivity)
                return@setOnClickListener
            }
            //判断手机号码是否绑定
            if (SpUtil.readInt("isBindPhone", 0) == 0) {
                var dialog = BindingPhoneDialog(this)
                dialog.setNoOnclickListener { str1, str2 ->
                    Log.e("点击了绑定", "点击了绑定")
                    mViewModel.postBindPhone(str1, str2, dialog)
                }
                dialog.setYesOnclickListener {
                    Log.e("点击了验证码", "点击了验证码")
                    mViewModel.postSendSms(it)
                }
                dialog.show()
                return@setOnClickListener
            }
            //判断实名认证
            if (MySPUtils.getInstance().myUserInfo.realCheck == 0) {
                XPopup
                    .Builder(this)
                    .asCustom(RealNameAuthenticationPopupView(this, RentRealNameListener(this)))
                    .show()
                return@setOnClickListener
            }
            // isSelected mirrors canHire != 1, set by the observer.
            if (mBinding.tvRentNo.isSelected) {
                ToastUtil.show("商品正在租用中")
                return@setOnClickListener
            }
            MobclickAgent.onEvent(this@GoodsDetailsActivity, "Rent_buy")
            RentNumberConfirmOrderActivity.startIntent(this@GoodsDetailsActivity, goodsId)
        }

        //进店
        mBinding.tvJinDian.setOnClickListener {
            // Login is required; a missing merInfo or merId is passed as "null".
            if (MySPUtils.getInstance().myUserInfo == null) {
                LoginActivity.startIntent(this@GoodsDetailsActivity)
                return@setOnClickListener
            }
            NewMerchantHomepageActivity2.startIntent(this@GoodsDetailsActivity, qryOrderDetailBean?.merInfo?.merId.toString())
        }
        //店铺 / 下架
        mBinding.llStore.setOnClickListener {
            // Two labels share this button: 店铺 opens the merchant page, and 下架, written by the
            // observer for the viewer's own listing, takes the listing off shelf. Any other text
            // does nothing.
            if (mBinding.llStore.text == "店铺") {
                NewMerchantHomepageActivity2.startIntent(this@GoodsDetailsActivity, qryOrderDetailBean?.merInfo?.merId.toString())
            }

            if (mBinding.llStore.text == "下架") {
                //已下架则不处理
                if (mBinding.tvUndercarriage.isSelected) {
                    return@setOnClickListener
                }
                YUtils.showLoading(this@GoodsDetailsActivity, "下架中...")
                // Success reloads the detail, which re-renders the buttons from the new
                // goodsState.
                mViewModel.postOffAccRecv(goodsId)
            }
        }

        mBinding.tvMoreDetails.setOnClickListener {
            Log.e("GoodsDetailsActivity", "点击事件")
            // The page URL is SpConstant.Game_details_URL with goodsId appended, titled 商品详情.
            WebViewActivity.startIntent(this@GoodsDetailsActivity, SpConstant.Game_details_URL + goodsId, "商品详情")
        }

        // Opens a new details page for the tapped similar item, using its orderId as goodsId; null
        // fields become "null".
        goodsDetailsBottomAdapter?.setOnItemClickListener { adapter, view, position ->
            GoodsDetailsActivity.startIntent(
                this,
                goodsDetailsBottomAdapter?.getItem(position)?.orderId.toString(),
                goodsDetailsBottomAdapter?.getItem(position)?.userWants.toString()
            )
        }
        // Uses the tapped item's goodsId and userWants, so its count shows before the new page
        // loads.
        goodsDetailsBusinessAdapter?.setOnItemClickListener { adapter, view, position ->
            GoodsDetailsActivity.startIntent(
                this,
                goodsDetailsBusinessAdapter?.getItem(position)?.goodsId.toString(),
                goodsDetailsBusinessAdapter?.getItem(position)?.userWants.toString(),
            )
        }
    }

    /**
     * Registers the LiveData observers. The detail observer runs on every response, including the
     * reload after taking off shelf, and sets the views again from the new bean.
     */
    override fun observe() {
        mViewModel.postQryOrderDetailSuccess.observe(this) { it ->
            qryOrderDetailBean = it
            // sourceLoginType is copied only for a non-null result; otherwise the previous value
            // remains.
            if (it != null) {
                autoLoginType = it.sourceLoginType
                Log.e("当前状态", "observe: loginType = $autoLoginType")
            }
            Log.e("当前状态", "observe: ordeiId = ${it?.orderId}")
            // A null bean or field gives "null", which no buy branch treats as the new flow.
            newState = qryOrderDetailBean?.newState.toString()
            //是否是自己的商品
            if (qryOrderDetailBean?.selfGoods == 1) {
                // Own listing: buyer buttons are hidden first; goodsState then shows 已下架 (0),
                // removes the edit button with the whole clBut bar (2), or shows 编辑 plus a 下架
                // button.
                mBinding.tvUndercarriage.visibility = View.VISIBLE
                mBinding.llCollection.visibility = View.GONE
                mBinding.tvBuyNow.visibility = View.GONE
                mBinding.tvChat.visibility = View.GONE
                mBinding.tvRentNo.visibility = View.GONE
                mBinding.llStore.visibility = View.GONE
                when (qryOrderDetailBean?.goodsState) {
                    //商品下架按钮
                    0 -> {
                        mBinding.tvUndercarriage.text = "已下架"
                        mBinding.tvUndercarriage.isSelected = true
                    }

                    2 -> {
                        mBinding.tvUndercarriage.visibility = View.GONE

                        mBinding.clBut.visibility = View.GONE
                    }

                    else -> {
                        mBinding.tvUndercarriage.text = "编辑"
                        mBinding.tvUndercarriage.isSelected = false
                        mBinding.llStore.visibility = View.VISIBLE
                        mBinding.llStore.text = "下架"

                        // setCompoundDrawables draws nothing without bounds, so bounds are set to
                        // the drawable's minimum size before placing it above the text.
                        val drawable = resources.getDrawable(R.mipmap.icon_off_shelf);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
                        mBinding.llStore.setCompoundDrawables(null , drawable, null , null);
                    }
                }
                mBinding.tvClaimsMessage.visibility = View.GONE
                // Own listings of types 1 and 2 share one layout here, while for other viewers
                // type 2 gets a shorter setup.
                when (it?.goodsType) {
                    1, 2 -> {
                        mBinding.clFlow.visibility = View.VISIBLE
                        mBinding.clFlowTwo.visibility = View.GONE
                        mBinding.clLiPei.visibility = View.VISIBLE
                        mBinding.clSerViceItem2.visibility = View.VISIBLE
                        mBinding.tvLease.visibility = View.INVISIBLE
                        mBinding.tvClaimsMessage.visibility = View.GONE
                        mBinding.tvSettlement.visibility = View.VISIBLE
                        mBinding.ivRentingSteps.visibility = View.GONE
                        mBinding.ivSellingSteps.visibility = View.VISIBLE
                        mBinding.everyHour.visibility = View.GONE

                        // viewNum is shown only when the caller passed no count, e.g. userWants ""
                        // and viewNum "12" gives 12人想要.
                        if (qryOrderDetailBean?.viewNum?.isNotEmpty() == true) {
                            if (TextUtils.isEmpty(userWants)) {
                                mBinding.tvUserWants.visibility = View.VISIBLE
                                mBinding.tvUserWants.text = "${it?.viewNum}人想要"
                            }
                        }
                        // tradeEndTime is checked against the literal text "null" and for
                        // emptiness; only then is the start-end range shown.
                        if (it?.tradeEndTime != "null") {  //时间
                            if (qryOrderDetailBean?.tradeEndTime?.isNotEmpty() == true) {
                                mBinding.llTime.visibility = View.VISIBLE
                                mBinding.tvTimeStartEnd.text = qryOrderDetailBean?.tradeStartTime.toString() + "-" + qryOrderDetailBean?.tradeEndTime.toString()
                            }
                        }
                        // sincereSell 1 shows the time row even when no range was set.
                        if (qryOrderDetailBean?.sincereSell == 1) {
                            mBinding.llTime.visibility = View.VISIBLE
                            mBinding.llCXM.visibility = View.VISIBLE
                        }
                        // Builds gameName · areaName for clSerViceItem2; a missing name prints as
                        // null.
                        val gameviewNumType = "${it?.gameName} · ${it?.areaName}"
                        if (!TextUtils.isEmpty(gameviewNumType)) {
                            mBinding.clSerViceItem2.visibility = View.VISIBLE
                            mBinding.clSerViceItem2.text = gameviewNumType
                        } else {
                            mBinding.clSerViceItem2.visibility = View.GONE
                        }
                    }
                    // Type 3 swaps the sale flow views for clFlowTwo, hides clEnsure and shows
                    // hire lengths and after-sales.
                    3 -> {
                        MobclickAgent.onEvent(this, "Rent_page")
                        mBinding.clSerViceItem2.visibility = View.GONE
                        mBinding.clRentNumberItem1.visibility = View.VISIBLE
                        mBinding.tvLease.visibility = View.VISIBLE
                        mBinding.ivArrowRight.visibility = View.GONE
                        mBinding.clFlow.visibility = View.GONE
                        mBinding.clFlowTwo.visibility = View.VISIBLE
                        mBinding.clEnsure.visibility = View.GONE
                        mBinding.tvClaimsMessage.visibility = View.VISIBLE
                        mBinding.tvSettlement.visibility = View.GONE
                        mBinding.everyHour.visibility = View.VISIBLE
                        // Any source other than 0 hides both more-details links.
                        if (it.source != 0) {
                            mBinding.tvMoreDetails.visibility = View.INVISIBLE
                            mBinding.tvMoreDetailss.visibility = View.INVISIBLE
                        }
                        // e.g. startHireLen 2 and allHireLen 100 give "… · 2小时起租" and "出租100小时".
                        mBinding.tvStartHireLen.text = "${it.gameName} · ${it.areaName} · ${it.startHireLen}小时起租"
                        mBinding.tvLease.text = "出租${it.allHireLen}小时"
                        mBinding.tvClaims.text = "保障"
                        // Only autoLoginType 0, 7 and 50 show llLogin, and 50 also swaps its icon
                        // and text; other values leave llLogin as it was.
                        when (autoLoginType) {
                            0, 7 -> {
                                mBinding.llLogin.visibility = View.VISIBLE
                            }

                            50 -> {
                                mBinding.llLogin.visibility = View.VISIBLE
                                mBinding.ivLoginType.setImageResource(R.mipmap.good_login_auto)
                                mBinding.tvLoginContent.text = "一键自动上号，快速便捷"
                            }
                        }
                        mBinding.clShouHou.visibility = View.VISIBLE
                    }
                    4, 5, 6, 7, 8, 9, 10 -> {
                        // Types 4 to 10 are laid out by setComprehensiveCommoditiesUI, which
                        // checks selfGoods again itself.
                        setComprehensiveCommoditiesUI()
                    }
                }
            } else {
                //不是自己的商品
                mBinding.llCollection.visibility = View.VISIBLE
                // Other viewers' listings show collection and hide the edit button; the bottom
                // buttons follow goodsType.
                mBinding.tvUndercarriage.visibility = View.GONE
                when (it?.goodsType) {
                    1 -> {
                        mBinding.clFlow.visibility = View.VISIBLE
                        mBinding.clFlowTwo.visibility = View.GONE
                        mBinding.clLiPei.visibility = View.VISIBLE
                        mBinding.clSerViceItem2.visibility = View.VISIBLE
                        mBinding.tvLease.visibility = View.INVISIBLE
                        mBinding.tvClaimsMessage.visibility = View.GONE
                        mBinding.tvSettlement.visibility = View.VISIBLE
                        mBinding.ivRentingSteps.visibility = View.GONE
                        mBinding.ivSellingSteps.visibility = View.VISIBLE
                        mBinding.everyHour.visibility = View.GONE
                        mBinding.llStore.visibility = View.VISIBLE
                        mBinding.tvChat.visibility = View.VISIBLE
                        mBinding.tvBuyNow.visibility = View.VISIBLE
                        mBinding.tvRentNo.visibility = View.GONE
                        // canBuy 1 enables 立即购买; any other value selects the button with 商家已卖出,
                        // which the buy handler turns into a toast.
                        if (it.canBuy == 1) {
                            mBinding.tvBuyNow.isSelected = false
                            mBinding.tvBuyNow.text = "立即购买"
                        } else {
                            mBinding.tvBuyNow.isSelected = true
                            mBinding.tvBuyNow.text = "商家已卖出"
                        }
                        if (it.viewNum.isNotEmpty() && TextUtils.isEmpty(userWants)) {
                            mBinding.tvUserWants.visibility = View.VISIBLE
                            mBinding.tvUserWants.text = "${it.viewNum}人想要"
                        }
                        if (qryOrderDetailBean?.tradeEndTime != "null") {  //时间
                            if (qryOrderDetailBean?.tradeEndTime?.isNotEmpty() == true) {
                                mBinding.llTime.visibility = View.VISIBLE
                                mBinding.tvTimeStartEnd.text = qryOrderDetailBean?.tradeStartTime.toString() + "-" + qryOrderDetailBean?.tradeEndTime.toString()
                            }
                        }
                        if (qryOrderDetailBean?.sincereSell == 1) {
                            mBinding.llTime.visibility = View.VISIBLE
                            mBinding.llCXM.visibility = View.VISIBLE
                        }
                        val gameviewNumType = "${it?.gameName} · ${it?.areaName}"
                        if (!TextUtils.isEmpty(gameviewNumType)) {
                            mBinding.clSerViceItem2.visibility = View.VISIBLE
                            mBinding.clSerViceItem2.text = gameviewNumType
                        } else {
                            mBinding.clSerViceItem2.visibility = View.GONE
                        }
                    }

                    // Type 2 sets only the bottom buttons, want count, time row and llCXM; the
                    // sections type 1 configures stay as the layout or an earlier render left
                    // them.
                    2 -> {
                        mBinding.tvChat.visibility = View.VISIBLE
                        mBinding.tvBuyNow.visibility = View.VISIBLE
                        mBinding.tvRentNo.visibility = View.GONE
                        if (it.canBuy == 1) {
                            mBinding.tvBuyNow.isSelected = false
                            mBinding.tvBuyNow.text = "立即购买"
                        } else {
                            mBinding.tvBuyNow.isSelected = true
                            mBinding.tvBuyNow.text = "商家已卖出"
                        }
                        if (it.viewNum.isNotEmpty() && TextUtils.isEmpty(userWants)) {
                            mBinding.tvUserWants.visibility = View.VISIBLE
                            mBinding.tvUserWants.text = "${it.viewNum}人想要"
                        }
                        if (qryOrderDetailBean?.tradeEndTime != "null") {  //时间
                            if (qryOrderDetailBean?.tradeEndTime?.isNotEmpty() == true) {
                                mBinding.llTime.visibility = View.VISIBLE
                                mBinding.tvTimeStartEnd.text = qryOrderDetailBean?.tradeStartTime.toString() + "-" + qryOrderDetailBean?.tradeEndTime.toString()
                            }
                        }
                        if (it.sincereSell == 1) {
                            mBinding.llTime.visibility = View.VISIBLE
                            mBinding.llCXM.visibility = View.VISIBLE
                        }
                    }

                    3 -> {
                        MobclickAgent.onEvent(this, "Rent_page")
                        mBinding.clSerViceItem2.visibility = View.GONE
                        mBinding.clRentNumberItem1.visibility = View.VISIBLE
                        mBinding.tvLease.visibility = View.VISIBLE
                        mBinding.ivArrowRight.visibility = View.GONE
                        mBinding.clFlow.visibility = View.GONE
                        mBinding.clFlowTwo.visibility = View.VISIBLE
                        mBinding.clEnsure.visibility = View.GONE
                        mBinding.tvClaimsMessage.visibility = View.VISIBLE
                        mBinding.tvSettlement.visibility = View.GONE
                        mBinding.everyHour.visibility = View.VISIBLE
                        mBinding.llStore.visibility = View.VISIBLE
                        if (it.source != 0) {
                            mBinding.tvMoreDetails.visibility = View.INVISIBLE
                            mBinding.tvMoreDetailss.visibility = View.INVISIBLE
                        }
                        mBinding.tvChat.visibility = View.VISIBLE
                        mBinding.tvBuyNow.visibility = View.GONE
                        mBinding.tvRentNo.visibility = View.VISIBLE
                        // canHire other than 1 selects the rent button, which the rent handler
                        // then blocks with a toast.
                        mBinding.tvRentNo.isSelected = it.canHire != 1
                        mBinding.tvStartHireLen.text = "${it.gameName} · ${it.areaName} · ${it.startHireLen}小时起租"
                        mBinding.tvLease.text = "出租${it.allHireLen}小时"
                        mBinding.tvClaims.text = "保障"
                        when (autoLoginType) {
                            0, 7 -> {
                                mBinding.llLogin.visibility = View.VISIBLE
                            }

                            50 -> {
                                mBinding.llLogin.visibility = View.VISIBLE
                                mBinding.ivLoginType.setImageResource(R.mipmap.good_login_auto)
                                mBinding.tvLoginContent.text = "一键自动上号，快速便捷"
                            }
                        }
                        mBinding.clShouHou.visibility = View.VISIBLE
                    }
                    4, 5, 6, 7, 8, 9, 10 -> {
                        setComprehensiveCommoditiesUI()
                    }
                }
            }

            // The clRenZheng badge depends on permCoverMer for types 1 and 2 and on hireBigSeller
            // for type 3.
            if (it?.goodsType == 1 || it?.goodsType == 2) {
                if (it?.merInfo?.permCoverMer == 1) {
                    mBinding.clRenZheng.visibility = View.VISIBLE
                }
            }
            if (it?.goodsType == 3) {
                if (it?.merInfo?.hireBigSeller == 1) {
                    mBinding.clRenZheng.visibility = View.VISIBLE
                }
            }
            // collectStatus 0 shows 收藏; any other value, including a null bean, shows 已收藏.
            if (it?.collectStatus == 0) {
                mBinding.llCollection.text = "收藏"
                mBinding.llCollection.isSelected = false
            } else {
                mBinding.llCollection.text = "已收藏"
                mBinding.llCollection.isSelected = true
            }

            //轮播图只保留有效的网络图片地址
            val imgList = it?.imgs?.split(",")
            // Keeps trimmed entries that contain http, e.g. imgs " p1 , ,p2" where only p1 has
            // http yields [p1]. The same list feeds the banner, the photo viewer and the
            // screenshot list.
            val mDatas = ArrayList<String>()
            imgList?.forEach { img ->
                if (img.trim().isNotEmpty() && img.trim().contains("http")) {
                    mDatas.add(img.trim())
                }
            }
            val imageAdapter = ImageAdapter(mDatas)
            // A new adapter is set on each load; the activity is registered as the banner's
            // lifecycle owner.
            mBinding.myBanner.setAdapter(imageAdapter)
                .addBannerLifecycleObserver(this)
                .setIndicator(CircleIndicator(this))
            mBinding.myBanner.setOnBannerListener { _, position ->
                PhotoViewActivity.startIntent(this, mDatas, position.toString())
            }

            // A null bean or orderPrice shows 0.0.
            mBinding.tvPrice.text = it?.orderPrice ?: "0.0"
            mBinding.tvGoodName.text = it?.goodsTitle

            //多选配置单独成项，单选配置合并为一项放在首位
            val configurationList = ArrayList<ConfigurationBean>()
            // Values with more than one entry become separate BASIC_MULTISELECT items, single
            // values are gathered into basicSelectList, and empty values are dropped.
            val basicSelectList = ArrayList<ConfigurationStyle1Bean>()
            it?.confVals?.let { confVals ->
                for (confVal in confVals) {
                    if (confVal.value.size > 1) {
                        val style2Bean = ConfigurationStyle2Bean(confVal.cnName, confVal.value)
                        configurationList.add(ConfigurationBean(SpConstant.BASIC_MULTISELECT, null, style2Bean))
                        continue
                    }
                    if (confVal.value.isNotEmpty()) {
                        basicSelectList.add(ConfigurationStyle1Bean(confVal.cnName, confVal.value[0]))
                    }
                }
            }
            // The merged item is inserted at index 0 even when empty, e.g. [A:[x], B:[y,z], C:[]]
            // gives [SELECT(A=x), MULTISELECT(B)].
            configurationList.add(0, ConfigurationBean(SpConstant.BASIC_SELECT, basicSelectList))
            configurationAdapter?.setList(configurationList)

            // Only an empty merGoods hides the shop list; null is passed on to setList.
            if (it?.merGoods?.size == 0) {
                mBinding.reSelectedShops.visibility = View.GONE
            } else {
                goodsDetailsBusinessAdapter?.setList(it?.merGoods)
            }

            if (it?.goodsDesc != null && it.goodsDesc.isNotEmpty()) {
                mBinding.clAccountDescription.visibility = View.VISIBLE
                // Folds the description to 2 lines with 展开 and 收起 toggles.
                val expandTextView = ExpandTextView(this).setMaxLine(2)
                    .setMargin(R.dimen.dip_30).setFoldStr("收起")
                    .setExpandStr("展开")
                expandTextView.show(mBinding.tvAccountDescriptionContext, it.goodsDesc)
            } else {
                mBinding.clAccountDescription.visibility = View.GONE
            }

            // Filled only while the section is hidden, so the first load with images sets it and
            // later loads leave it.
            if (mDatas.size > 0 && mBinding.clAccountScreenshot.visibility == View.GONE) {
                mBinding.clAccountScreenshot.visibility = View.VISIBLE
                accountScreenshotAdapter?.setList(mDatas)
            }

            // A null headImg loads an empty string.
            GlideUtils.loadFilletedCorner(mBinding.myShopHeader, it?.merInfo?.headImg ?: "", 1)
            mBinding.tvShopName.text = it?.merInfo?.nickName
            mBinding.tvOrderNumber.text = "${it?.merInfo?.saleOrderNums ?: 0}笔"
            // saleRate is scaled by 100 and truncated, e.g. 0.957 gives 成交率95%; with no merInfo
            // the template prints null.
            mBinding.tvTransaction.text = "成交率${it?.merInfo?.let { info -> (info.saleRate * 100).toInt() }}%"
            mBinding.tvGoodsSale.text = "${it?.merInfo?.saleGoods ?: 0}个"
            mBinding.tvReply.text = "已安全交易${it?.merInfo?.safeTransDay ?: 0}天"
            mBinding.tvEvaluate.text = "${it?.merInfo?.evaluateRate ?: ""}分"
            mBinding.tvCommitNumber.text = "共${it?.merInfo?.evaluateCount ?: 0}条评价"

            // ivSigned is also shown by buyPerm 1 and permCoverMer 1 (types 1 and 2), and by
            // openMerPerm, hireBigSeller, compositeSeller or openHireSell equal to 1.
            if (it?.merInfo?.accBigSeller == 1) {
                mBinding.llOpenBigAccSell.visibility = View.VISIBLE
                mBinding.ivSigned.visibility = View.VISIBLE
            } else {
                mBinding.llOpenBigAccSell.visibility = View.GONE
            }

            // Order matters: buyPerm picks the 永久包赔 (1) or 可投保 (0) text for types 1 and 2, then
            // permCoverMer 1 overwrites it with the merchant wording.
            if (it?.buyPerm == 1) {
                if (it.goodsType == 1 || it.goodsType == 2) {
                    mBinding.clEnsure.visibility = View.VISIBLE
                    mBinding.ivSigned.visibility = View.VISIBLE
                    mBinding.tvCompensation.text = "永久包赔·人脸验证·协议保障·账号找回平台先赔"
                }
            } else if (it?.buyPerm == 0 && (it.goodsType == 1 || it.goodsType == 2)) {
                mBinding.clEnsure.visibility = View.VISIBLE
                mBinding.tvCompensation.text = "可投保·人脸验证·协议保障·账号找回平台先赔"
            }

            if (it?.merInfo?.permCoverMer == 1 && (it.goodsType == 1 || it.goodsType == 2)) {
                mBinding.clEnsure.visibility = View.VISIBLE
                mBinding.ivSigned.visibility = View.VISIBLE
                mBinding.tvCompensation.text = "商家永久包赔·人脸验证·协议保障·账号找回平台先赔"
            }

            if (it?.openMerPerm == 1) {
                mBinding.ivSigned.visibility = View.VISIBLE
                mBinding.llOpenMerPerm.visibility = View.VISIBLE
            } else {
                mBinding.llOpenMerPerm.visibility = View.GONE
            }

            // hireBigSeller 1 shows llRent; the later openHireSell check hides it only when
            // hireBigSeller is not 1, so hireBigSeller 1 with openHireSell 0 keeps it visible.
            if (it?.merInfo?.hireBigSeller == 1) {
                mBinding.llRent.visibility = View.VISIBLE
                mBinding.ivSigned.visibility = View.VISIBLE
            } else {
                mBinding.llRent.visibility = View.GONE
            }

            if (it?.merInfo?.compositeSeller == 1) {
                mBinding.llZHSPDSJ.visibility = View.VISIBLE
                mBinding.ivSigned.visibility = View.VISIBLE
            } else {
                mBinding.llZHSPDSJ.visibility = View.GONE
            }

            if (it?.openHireSell == 1) {
                mBinding.llRent.visibility = View.VISIBLE
                mBinding.ivSigned.visibility = View.VISIBLE
            } else if (it?.merInfo?.hireBigSeller != 1) {
                mBinding.llRent.visibility = View.GONE
            }

            // source 0 shows the boutique and heat sections.
            if (it?.source == 0) {
                mBinding.llBoutique.visibility = View.VISIBLE
                mBinding.llHeatBottom.visibility = View.VISIBLE
            }

            // goodsState 2 shows the sold marker.
            if (it?.goodsState == 2) {
                mBinding.tvSold.visibility = View.VISIBLE
                mBinding.tvSold.isSelected = true
            } else {
                mBinding.tvSold.visibility = View.GONE
            }
        }
        // Failure hides any loading dialog and toasts the message.
        mViewModel.postQryOrderDetailFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }

        mViewModel.postSearchOrderSuccess.observe(this) {
            YUtils.hideLoading()
            // Replaces the whole list, so repeated bottom scrolls show page 1 again.
            goodsDetailsBottomAdapter?.setList(it?.record)
        }

        mViewModel.postChatAddWantSuccess.observe(this) {
            // Opens the chat with the merchant id, 1, the nickname, an empty string and goodsId;
            // nothing opens if no detail is loaded.
            if (qryOrderDetailBean != null) {
                ContactStartChatUtils.startChatActivity(
                    qryOrderDetailBean?.merInfo?.merId.toString(),
                    1,
                    qryOrderDetailBean?.merInfo?.nickName,
                    "",
                    goodsId
                )
            }
        }
        mViewModel.postChatAddWantFail.observe(this, ToastAndMessageObserver)

        // Posts EventMessageUp(1) on the EventBus, then reloads the detail so goodsState drives
        // the buttons again.
        mViewModel.postOffAccRecvSuccess.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show("下架成功")
            EventBus.getDefault().post(EventMessageUp(1))
            mViewModel.postQryOrderDetail(goodsId)
        }
        mViewModel.postOffAccRecvFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }

        // After a real-name check succeeds the profile is read again; its result goes to
        // UserProfileUpdater.
        mViewModel.postRealCheckSuccess.observe(this) {
            YUtils.hideLoading()
            mViewModel.postUserQryMyProfile()
        }
        mViewModel.postRealCheckFail.observe(this, RequestToastObserver)

        mViewModel.postUserQryMyProfileSuccess.observe(this, UserProfileUpdater)
        mViewModel.postUserQryMyProfileFail.observe(this, RequestToastObserver)

        // Flips collectStatus locally without reloading: 1 to 0 shows 收藏, 0 to 1 shows 已收藏, and
        // other values change nothing.
        mViewModel.postUserAddOrDeleteUserCollectGoodsSuccess.observe(this) {
            YUtils.hideLoading()
            if (qryOrderDetailBean?.collectStatus == 1) {
                qryOrderDetailBean?.collectStatus = 0
                mBinding.llCollection.isSelected = false
                mBinding.llCollection.text = "收藏"
            } else if (qryOrderDetailBean?.collectStatus == 0) {
                qryOrderDetailBean?.collectStatus = 1
                mBinding.llCollection.text = "已收藏"
                mBinding.llCollection.isSelected = true
            }
        }
        mViewModel.postUserAddOrDeleteUserCollectGoodsFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
    }

    /**
     * Lays out goodsType 4 to 10 listings for owners and other viewers. It reads
     * qryOrderDetailBean, so it runs after the observer has stored the new detail.
     */
    private fun setComprehensiveCommoditiesUI() {
        // Owner view: the edit button reads 编辑 and llStore ends up visible as a 下架 button with the
        // off-shelf icon.
        var i1 = qryOrderDetailBean != null && qryOrderDetailBean?.selfGoods == 1
        if (i1) {
            mBinding.llStore.visibility = View.GONE
            mBinding.llCollection.visibility = View.GONE
            mBinding.tvChat.visibility = View.GONE
            mBinding.tvUndercarriage.visibility = View.VISIBLE
            mBinding.tvUndercarriage.text = "编辑"
            mBinding.tvUndercarriage.visibility = View.VISIBLE
            mBinding.llStore.visibility = View.VISIBLE
            mBinding.llStore.text = "下架"
            val drawable = resources.getDrawable(R.mipmap.icon_off_shelf)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
            mBinding.llStore.setCompoundDrawables(null, drawable, null, null);
        } else {
            // Other viewers get collection, store, chat and 立即购买.
            mBinding.llCollection.visibility = View.VISIBLE
            mBinding.llStore.visibility = View.VISIBLE
            mBinding.tvChat.visibility = View.VISIBLE
            mBinding.tvUndercarriage.visibility = View.GONE
            mBinding.tvUndercarriage.visibility = View.GONE
            mBinding.tvBuyNow.visibility = View.VISIBLE
            mBinding.tvBuyNow.text = "立即购买"
        }

        mBinding.clSerViceItem2.visibility = View.GONE
        mBinding.tvUserPayNumber.visibility = View.VISIBLE
        // payAmount is shown as a paid count; null prints null.
        mBinding.tvUserPayNumber.text = "${qryOrderDetailBean?.payAmount}人已付款"

        //可购买
        if (qryOrderDetailBean?.canBuy == 1) {
            // canBuy 1 leaves the button enabled with its current text; otherwise it is selected
            // and reads 商家已卖出.
            mBinding.tvBuyNow.isSelected = false
        } else {
            mBinding.tvBuyNow.isSelected = true
            mBinding.tvBuyNow.text = "商家已卖出"
        }
        // With no else branch, a state other than 0 or 2 keeps the 编辑 label set above.
        when (qryOrderDetailBean?.goodsState) {
            //商品下架按钮
            0 -> {
                mBinding.tvUndercarriage.text = "已下架"
                mBinding.tvUndercarriage.isSelected = true
            }
            2 -> {
                mBinding.tvUndercarriage.visibility = View.GONE
                mBinding.clBut.visibility = View.GONE
            }
        }
        // Hides the verification, ensure, time, rent number and policy sections and shows clMenu3.
        mBinding.tvMoreDetails.visibility = View.GONE
        mBinding.tvVerificationTitle.visibility = View.GONE
        mBinding.clVerificationContext.visibility = View.GONE
        mBinding.tvMoreDetailss.visibility = View.GONE
        mBinding.everyHour.visibility = View.GONE
        mBinding.tvLease.visibility = View.INVISIBLE
        mBinding.clEnsure.visibility = View.GONE
        mBinding.llTime.visibility = View.GONE
        mBinding.clRentNumber.visibility = View.GONE
        mBinding.clMenu3.visibility = View.VISIBLE
        mBinding.tvMenu3Title2TypeContext.visibility = View.VISIBLE
        mBinding.llPolicy.visibility = View.GONE
        // Only an empty merGoods hides the shop list, and null is passed to setList; the observer
        // repeats this check after returning.
        val i = qryOrderDetailBean?.merGoods != null && qryOrderDetailBean?.merGoods?.size == 0
        if (i) {
            //传递数据为空时。隐藏
            mBinding.reSelectedShops.visibility = View.GONE
        } else {
            goodsDetailsBusinessAdapter?.setList(qryOrderDetailBean?.merGoods)
        }
    }

    override fun viewModelClass(): Class<GoodsDetailsViewModel> {
        return GoodsDetailsViewModel::class.java
    }



}
