/*
 * Loads one buyer order by its payId and drives the actions on it. Each detail success stores the
 * bean in orderPayDetailBean and redraws through showDetail, which also decides which action
 * buttons show for payInfo.state. Cancel, confirm-receipt and after-sale successes fetch the
 * detail again, so the buttons follow the new state. Guarded actions first pass realNameMissing,
 * which shows the real-name popup with a listener object. Confirmations go through confirm with
 * listener classes that are given this activity. AfterSalesRealNameListener, for example, reaches
 * mViewModel through the activity it holds.
 */
package com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act

import android.content.Context
import android.content.Intent
import android.view.View
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.CommonQryReasonConfBean
import com.example.tanwanmaoproject.bean.OrderPayDetailBean
import com.example.tanwanmaoproject.databinding.ActivityBuycommodityorderchilddetailsBinding
import com.example.tanwanmaoproject.ui.fragment.my.AfterSalesInformationActivity
import com.example.tanwanmaoproject.ui.pup.ConfirmPopupView
import com.example.tanwanmaoproject.ui.pup.RealNameAuthenticationPopupView
import com.example.tanwanmaoproject.ui.pup.ReasonPopupView
import com.example.tanwanmaoproject.ui.viewmodel.BuyCommodityOrderChildDetailsViewModel
import com.example.tanwanmaoproject.utils.GlideUtils
import com.example.tanwanmaoproject.utils.MyUtils
import com.lxj.xpopup.XPopup
import com.solnonia.tamauth.api.OpenApi
import com.solnonia.tamauth.sdk.MyOpenSDK
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuikit.tuicontact.classicui.util.ContactStartChatUtils
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

/**
 * 买家的订单详情（购买、租号）：按订单状态给出取消订单、提醒发货、确认收货、申请/查看售后、启动游戏；
 * 确认收货、启动游戏、申请售后、联系卖家前须已实名
 */
class BuyCommodityOrderChildDetailsActivity :
    BaseVmActivity<ActivityBuycommodityorderchilddetailsBinding, BuyCommodityOrderChildDetailsViewModel>() {

    companion object {
        fun startIntent(mContext: Context, payId: String) {
            val intent = Intent(mContext, BuyCommodityOrderChildDetailsActivity::class.java)
            intent.putExtra("payId", payId)
            mContext.startActivity(intent)
        }
    }

    /** 订单 payId */
    var id = ""
    /**
     * Latest fetched detail, null until the first success. startGame and the click handlers read
     * gamePackage and payInfo from it.
     */
    var orderPayDetailBean: OrderPayDetailBean? = null
    /**
     * The reason picked last in ReasonPopupView. It is passed back in when the popup opens again.
     */
    private var reasonBean: CommonQryReasonConfBean? = null

    override fun getViewBinding() = ActivityBuycommodityorderchilddetailsBinding.inflate(layoutInflater)

    override fun viewModelClass() = BuyCommodityOrderChildDetailsViewModel::class.java

    override fun initView() {
        // A missing extra leaves id empty, and that empty id is what every order request then
        // sends.
        id = intent.getStringExtra("payId") ?: ""
        mBinding.myTitleBar.tvTitle.text = "订单详情"
    }

    override fun initData() {
        mViewModel.postOrderPayDetail(id)
    }

    override fun setListener() {
        mBinding.tvCancel.setOnClickListener {
            // The listener object receives this activity and acts on the order when the popup's
            // confirm button is pressed.
            confirm("提示", "确定取消该订单吗？", "取消", "确定", OrderCancelConfirmListener(this))
        }
        mBinding.tvRemind.setOnClickListener {
            confirm("提示", "确定提醒卖家尽快发货吗？", "取消", "提醒", OrderRemindConfirmListener(this))
        }
        mBinding.tvConfirmReceipt.setOnClickListener {
            // Without real-name status the popup is shown, the action is handed to the listener
            // object, and the click stops here.
            if (realNameMissing(ConfirmReceiptRealNameListener(this))) return@setOnClickListener
            confirm("确认收货", "请确认已验号并修改密码，确认收货后货款将支付给卖家", "取消", "确认收货", OrderReceiveConfirmListener(this))
        }
        mBinding.tvStartGame.setOnClickListener {
            if (realNameMissing(StartGameRealNameListener(this))) return@setOnClickListener
            // A null or empty gamePackage means no automatic login. Only a notice is shown, with
            // an empty cancel text, and the game is not started.
            if (orderPayDetailBean?.goodsInfo?.gamePackage.isNullOrEmpty()) {
                confirm("提示", "该游戏暂不支持自动上号，请联系卖家协助上号", "", "我知道了", NoAutoLoginConfirmListener())
                return@setOnClickListener
            }
            confirm("启动游戏", "即将为您自动上号并启动游戏，租用期间请勿修改账号信息", "取消", "启动", FloatPermissionListener(this))
        }
        mBinding.tvAfterSales.setOnClickListener {
            // Viewing an existing after-sale skips the real-name check; only a new application
            // needs it.
            if (orderPayDetailBean?.payInfo?.hasAfSale == 1) {
                AfterSalesInformationActivity.startIntent(this, id)
                return@setOnClickListener
            }
            if (realNameMissing(AfterSalesRealNameListener(this))) return@setOnClickListener
            YUtils.showLoading(this, "加载中...")
            // The loading dialog is hidden by either the reason-list success observer or its fail
            // observer.
            mViewModel.postCommonQryReasonConf("1")
        }
        mBinding.tvMerName.setOnClickListener {
            if (realNameMissing(MerchantChatRealNameListener(this))) return@setOnClickListener
            // Before the first detail arrives there is no payInfo, so tapping the seller name does
            // nothing.
            val payInfo = orderPayDetailBean?.payInfo ?: return@setOnClickListener
            ContactStartChatUtils.startChatActivity(payInfo.merId, 1, payInfo.merName, "", "")
        }
    }

    override fun observe() {
        mViewModel.postOrderPayDetailSuccess.observe(this) {
            orderPayDetailBean = it
            showDetail(it)
        }
        mViewModel.postOrderPayDetailFail.observe(this) { PayDetailFailListener(it) }

        mViewModel.postOrderCancenOrderSuccess.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show("订单已取消")
            // Fetching the detail again redraws the status, so the cancel button disappears.
            mViewModel.postOrderPayDetail(id)
        }
        mViewModel.postOrderCancenOrderFail.observe(this) { CancelOrderFailListener(it) }

        mViewModel.postOrderBuyRemindSellSendSuccess.observe(this) {
            YUtils.hideLoading()
            // An empty cancel text gives the notice a single button.
            confirm("提示", "已提醒卖家尽快发货，请耐心等待", "", "我知道了", RemindSentConfirmListener())
        }
        mViewModel.postOrderBuyRemindSellSendFail.observe(this) { RemindSellerFailListener(it) }

        mViewModel.postOrderConFirmRecvSuccess.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show("确认收货成功")
            // The new state hides the confirm button and updates the after-sales button.
            mViewModel.postOrderPayDetail(id)
        }
        mViewModel.postOrderConFirmRecvFail.observe(this) { ConfirmReceiptFailListener(it) }

        // 实名成功后重新取实名状态，写回本地用户信息
        mViewModel.postRealCheckSuccess.observe(this) {
            mViewModel.postUserQryMyProfile()
        }
        mViewModel.postRealCheckFail.observe(this) { RealCheckFailListener(it) }
        mViewModel.postUserQryMyProfileSuccess.observe(this) { UserCertStateListener(it) }
        mViewModel.postUserQryMyProfileFail.observe(this) { ProfileFailListener(it) }

        mViewModel.postCommonQryReasonConfSuccess.observe(this) {
            YUtils.hideLoading()
            XPopup.Builder(this)
                .asCustom(ReasonPopupView(this, it ?: mutableListOf(), reasonBean, object : ReasonPopupView.OnClickBack {
                    override fun backCenter(commonQryReasonConfBean: CommonQryReasonConfBean?) {
                        reasonBean = commonQryReasonConfBean
                        YUtils.showLoading(this@BuyCommodityOrderChildDetailsActivity, "售后申请中...")
                        // If no reason is chosen, an empty reasonId is sent.
                        mViewModel.postOrderApplyAfsale(id, commonQryReasonConfBean?.reasonId ?: "")
                    }
                }))
                .show()
        }
        mViewModel.postCommonQryReasonConfFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
        mViewModel.postOrderApplyAfsaleSuccess.observe(this) {
            YUtils.hideLoading()
            // The detail is fetched again so the button reads "查看售后" when the user comes back from
            // the information page.
            mViewModel.postOrderPayDetail(id)
            AfterSalesInformationActivity.startIntent(this, id)
        }
        mViewModel.postOrderApplyAfsaleFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
    }

    /**
     * 租号订单启动游戏：先把登录令牌交给 tamauth SDK，再由它检查游戏与外挂并开始鉴权上号
     */
    fun startGame() {
        // A null stored token is passed as an empty string to both SDK calls.
        val token = MySPUtils.getInstance().myUserInfo.token ?: ""
        OpenApi.updateUserToken(token)
        MyOpenSDK.startAuth(this, orderPayDetailBean?.goodsInfo?.gamePackage ?: "", id, token)
    }

    /** 未实名时弹出实名认证弹窗 */
    private fun realNameMissing(listener: RealNameAuthenticationPopupView.OnClickIDNumberListener): Boolean {
        // Returns false only when the stored realState is 1. Otherwise it shows the popup with the
        // caller's listener and returns true, so the caller stops the click.
        if (MySPUtils.getInstance().myUserInfo.realState == 1) return false
        XPopup.Builder(this).asCustom(RealNameAuthenticationPopupView(this, listener)).show()
        return true
    }

    private fun confirm(title: String, content: String, cancel: String, center: String, listener: ConfirmPopupView.OnClickListener) {
        XPopup.Builder(this).asCustom(ConfirmPopupView(this, title, content, cancel, center, listener)).show()
    }

    private fun showDetail(bean: OrderPayDetailBean?) {
        // Without payInfo nothing is redrawn and all views keep their previous content.
        val payInfo = bean?.payInfo ?: return
        val goods = bean.goodsInfo
        // orderType 3 marks a rental. It changes the text for state 1, shows the hire line, and
        // hides the account block and the after-sales button.
        val rent = payInfo.orderType == 3
        // Example: state 1 shows "待卖家上号" for a rental and "待发货" for a purchase. Unknown states
        // show an empty status.
        mBinding.tvStatus.text = when (payInfo.state) {
            0 -> "已取消"
            1 -> if (rent) "待卖家上号" else "待发货"
            2 -> "待收货"
            3 -> "已完成"
            4 -> "租用中"
            5 -> "待付款"
            else -> ""
        }
        // The first entry of the comma-separated image list. A null list becomes "", and splitting
        // "" still yields one entry, so get(0) does not fail.
        GlideUtils.loadFilletedCorner(mBinding.itemImg, goods?.goodsImg?.split(",")?.get(0) ?: "", 1)
        mBinding.tvGoodsTitle.text = goods?.goodsTitle
        // Joins the game name and the labels text with two spaces, dropping null and empty parts.
        mBinding.tvShuoMin.text = listOfNotNull(goods?.gameName, MyUtils.getBackArrSt(goods?.gameLabels ?: mutableListOf()))
            .filter { it.isNotEmpty() }.joinToString("  ")
        mBinding.tvMerName.text = "卖家：${payInfo.merName ?: ""}（联系卖家）"
        mBinding.tvOrderAmt.text = "实付：¥${payInfo.orderAmt ?: ""}"
        mBinding.tvPayId.text = "订单号：${payInfo.payId ?: ""}"
        mBinding.tvOrderTime.text = "下单时间：${payInfo.orderTime ?: ""}"
        mBinding.tvHire.visibility = if (rent) View.VISIBLE else View.GONE
        // The text is set even when the line is hidden, using hireHour and the end time.
        mBinding.tvHire.text = "租用${payInfo.hireHour}小时，到期时间：${payInfo.hireEndTime ?: ""}"
        val acc = bean.accInfo
        // Account credentials show only for purchases that have accInfo. Rentals never show them.
        mBinding.llAccount.visibility = if (acc != null && !rent) View.VISIBLE else View.GONE
        mBinding.tvGameAccount.text = "游戏账号：${acc?.gameAccount ?: ""}"
        mBinding.tvGamePwd.text = "游戏密码：${acc?.gamePwd ?: ""}"
        mBinding.tvPhone.text = "绑定手机：${acc?.phone ?: ""}"
        // State 5 shows cancel, 1 remind, 2 confirm receipt and 4 start game. After-sales shows
        // for non-rent states 1 to 3. Example: a non-rent order in state 2 shows confirm receipt
        // and after-sales.
        mBinding.tvCancel.visibility = if (payInfo.state == 5) View.VISIBLE else View.GONE
        mBinding.tvRemind.visibility = if (payInfo.state == 1) View.VISIBLE else View.GONE
        mBinding.tvConfirmReceipt.visibility = if (payInfo.state == 2) View.VISIBLE else View.GONE
        mBinding.tvStartGame.visibility = if (payInfo.state == 4) View.VISIBLE else View.GONE
        mBinding.tvAfterSales.visibility = if (payInfo.state in 1..3 && !rent) View.VISIBLE else View.GONE
        // hasAfSale 1 also makes the click handler open the existing after-sale instead of
        // applying.
        mBinding.tvAfterSales.text = if (payInfo.hasAfSale == 1) "查看售后" else "申请售后"
    }
}
