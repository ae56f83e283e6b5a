/*
 * Shows the confirm-order screen for two flows chosen by the orderType extra: 1 loads an existing
 * order by id, and 2 loads a quote for goodsId. initData sends the request, and the observe
 * callbacks fill the views and store the loaded bean. For flow 1 they then load the coverage
 * options into confirmInsureAdapter. For flow 1, picking an option recomputes allPrice through
 * sumPrice. For flow 2, allPrice and a default coverage are set once when the quote arrives. The
 * pay button checks the agreement toggle, packs the stored amounts, chosen coverage and pay-again
 * data into a ConfirmOrderBean and opens CashierActivity.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import com.example.tanwanmaoproject.adapter.ConfirmInsureAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.AccRecvConfirmBean
import com.example.tanwanmaoproject.bean.ConfirmOrderBean
import com.example.tanwanmaoproject.bean.OrderConfirmOrderQryBean
import com.example.tanwanmaoproject.bean.PermCover
import com.example.tanwanmaoproject.bean.QryFeeConfBean
import com.example.tanwanmaoproject.databinding.ActivityPurchasenumberconfirmorderBinding
import com.example.tanwanmaoproject.ui.MyGgreementWebViewActivity
import com.example.tanwanmaoproject.ui.pup.ClaimStatementPopupView
import com.example.tanwanmaoproject.ui.viewmodel.ConfirmOrderViewModel
import com.example.tanwanmaoproject.utils.GlideUtils
import com.example.tanwanmaoproject.utils.MyTimeUtils
import com.lxj.xpopup.XPopup
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils
import java.math.BigDecimal

class PurchaseNumberConfirmOrderActivity : BaseVmActivity<ActivityPurchasenumberconfirmorderBinding, ConfirmOrderViewModel>() {
    override fun getViewBinding(): ActivityPurchasenumberconfirmorderBinding {
        return ActivityPurchasenumberconfirmorderBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * Every extra has a default, so callers pass only what their flow needs: id for orderType
         * 1 and goodsId for orderType 2. isPayAgain and againPayId are only forwarded to the
         * cashier.
         */
        fun startIntent(
            mContext: Context,
            id: String = "",
            goodsId: String = "",
            orderType: Int = 0,
            isPayAgain:Int=0,
            againPayId: String = "",
            minutes: Long = 0L,
        ) {
            val intent = Intent(mContext, PurchaseNumberConfirmOrderActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("orderType", orderType)
            intent.putExtra("isPayAgain",isPayAgain)
            intent.putExtra("againPayId",againPayId)
            intent.putExtra("minutes",minutes)
            mContext.startActivity(intent)
        }
    }

    /**
     * id is used only by the orderType 1 query. goodsId drives the orderType 2 query and is also
     * sent to the cashier in both flows.
     */
    private var id: String = ""
    private var goodsId: String = ""
    private var orderType: Int = 0
    private var againPayId=""
    private var isPayAgain = 0
    private var minutes: Long = 0

    /**
     * goodBean is set by the orderType 1 query and accRecvConfirmBean by the orderType 2 query, so
     * in each flow only one of them is filled.
     */
    private var goodBean: OrderConfirmOrderQryBean? = null
    private var accRecvConfirmBean: AccRecvConfirmBean? = null
    private var quoteActivity: QryFeeConfBean? = null

    //选中的保险
    private var chosePermCover: PermCover? = null

    //商品标题
    private var goodsTitle: String = ""

    //总价
    private var allPrice: String = ""
    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "确认订单"
        id = intent.getStringExtra("id").toString()
        goodsId = intent.getStringExtra("goodsId").toString()
        againPayId=intent.getStringExtra("againPayId").toString()
        orderType = intent.getIntExtra("orderType", 0)
        isPayAgain=intent.getIntExtra("isPayAgain", 0)
        minutes=intent.getLongExtra("minutes", 0)
        // The agreement starts accepted; the pay handler refuses to continue while this toggle is
        // off.
        mBinding.ivRadio.isSelected = true
        confirmInsureAdapter = ConfirmInsureAdapter()
        mBinding.myInsureRecyclerView.adapter = confirmInsureAdapter
        // Any non-zero type hides the coverage rows at first; the orderType 1 success callback
        // shows clEnsure again and decides the rest from the order's flags.
        if (orderType != 0) {
            mBinding.clEnsure.visibility = View.GONE
            mBinding.viewLiner.visibility = View.GONE
            mBinding.clSettlementOfClaim.visibility = View.GONE
            mBinding.clItem2.visibility = View.GONE
        }
        // Stays hidden unless the orderType 2 quote reports a positive closeMsec.
        mBinding.llShowPayLayout.visibility=View.GONE
    }

    override fun initData() {
        // Only types 1 and 2 send a request, so any other value, including the default 0, leaves
        // the screen with no data loaded.
        when (orderType) {
            1 -> {
                mBinding.tvFuFeiType.text = "换绑服务费"
                mViewModel.postOrderConfirmOrderQry(id)
            }
            2 -> {
                mBinding.tvFuFeiType.text = "平台服务费"
                mViewModel.postAccRecvConfirm(goodsId)
            }
        }
    }

    private var confirmInsureAdapter: ConfirmInsureAdapter? = null
    /**
     * The adapter is created in initView; if this ran earlier, the ?. call would skip registering
     * the item click.
     */
    override fun setListener() {
        // Works as a single choice: every item is cleared, then only the tapped one is marked, and
        // the whole list is redrawn.
        confirmInsureAdapter?.setOnItemClickListener { adapter, view, position ->
            confirmInsureAdapter?.data?.forEach {
                it.choseStatus = false
            }
            confirmInsureAdapter?.data?.get(position)?.choseStatus = true
            confirmInsureAdapter?.notifyDataSetChanged()
            // A permType "1" item adds its price to the total through sumPrice. Any other item,
            // such as the permType "2" entry inserted by the fee observer, clears the chosen
            // coverage and totals without it.
            if (confirmInsureAdapter?.data?.get(position)?.permType == "1") {
                //账号保险
                mBinding.clAccountInsurance.visibility = View.VISIBLE
                mBinding.tvAccountInsurancePrice.text =
                    confirmInsureAdapter?.data?.get(position)?.price
                sumPrice(confirmInsureAdapter?.data?.get(position)?.price ?: "")
                chosePermCover = confirmInsureAdapter?.data?.get(position)
            } else {
                chosePermCover = null
                mBinding.clAccountInsurance.visibility = View.GONE
                sumPrice()
            }
        }
        // Tapping the row toggles the agreement flag that the pay button checks.
        mBinding.llTransferAgreement.setOnClickListener {
            mBinding.ivRadio.isSelected = !mBinding.ivRadio.isSelected
        }
        mBinding.tvTransferAgreement.setOnClickListener {
            MyGgreementWebViewActivity.startIntent(this, "5")
        }
        mBinding.clSettlementOfClaim.setOnClickListener {
            XPopup.Builder(this)
                .asCustom(ClaimStatementPopupView(this))
                .show()
        }
        mBinding.tvClose.setOnClickListener {
            finish()
        }
        mBinding.tvPay.setOnClickListener {

            if (!mBinding.ivRadio.isSelected) {
                ToastUtil.show("请同意账号转让协议")
                return@setOnClickListener
            }
            // In flow 2 nothing can be paid until the quote has loaded, because the amounts come
            // from accRecvConfirmBean.
            if (accRecvConfirmBean == null && orderType == 2) {
                return@setOnClickListener
            }
            // Flow 1 sends the order amount and the change-bind fee from goodBean. If goodBean is
            // still null, those fields are sent as "".
            if (orderType == 1) {

                // againPayId carries the id only when isPayAgain is 1, and is "" otherwise.
                val confirmOrderBean = ConfirmOrderBean(
                    "1",
                    goodsId,
                    goodBean?.orderAmt ?: "",
                    allPrice,
                    goodBean?.changeBindAmt ?: "",
                    chosePermCover,
                    null,
                    null,
                    goodsTitle,
                    orderType,
                    isPayAgain = isPayAgain,
                    againPayId = if (isPayAgain==1){
                        againPayId
                    }else{
                        ""
                    }
                )
                CashierActivity.startIntent(this, confirmOrderBean)
            } else if (orderType == 2) {
                // The guard above ensures accRecvConfirmBean is set here. This flow sends no goods
                // title and adds plateFee as the service fee. chosePermCover is the default cover
                // built in the quote observer.
                val confirmOrderBean = ConfirmOrderBean(
                    "1",
                    goodsId,
                    accRecvConfirmBean?.recvQuoteAmt.toString(),
                    allPrice,
                    accRecvConfirmBean?.bindFee.toString(),
                    chosePermCover,
                    null,
                    null,
                    null,
                    orderType,
                    accRecvConfirmBean?.plateFee ?: "",
                    isPayAgain = isPayAgain,
                    againPayId = if (isPayAgain==1){
                        againPayId
                    }else{
                        ""
                    }
                )
                CashierActivity.startIntent(this, confirmOrderBean)
            }


        }
    }

    override fun observe() {
        mViewModel.postQryFeeConfSuccess.observe(this) {
            // The fee configuration is only requested after the orderType 1 query succeeds, so
            // goodBean is already set when this runs.
            quoteActivity = it
            // A permType "2" entry is inserted first and preselected, so the list opens with no
            // paid coverage chosen.
            quoteActivity?.permCovers?.add(0, PermCover(permType = "2", choseStatus = true))
            quoteActivity?.permCovers?.forEach { permCover ->
                if (permCover.permType == "1") {
                    // Coverage price = orderAmt × feeRate, rounded to 2 places half-down. For
                    // example, "200" × 0.1 gives 20.00, and 0.125 would round to 0.12.
                    permCover.price = goodBean?.orderAmt?.let { it1 ->
                        BigDecimal(it1).multiply(BigDecimal(permCover.feeRate.toString()))
                            .setScale(2, BigDecimal.ROUND_HALF_DOWN)
                    }.toString()
                }
            }
            Log.d("eeeeeeeeeeeeeee", "查询成功" + it)
            // it and quoteActivity are the same object, so the shown list includes the inserted
            // entry and the computed prices.
            confirmInsureAdapter?.setList(it?.permCovers)
            mBinding.clAccountInsurance.visibility = View.GONE
            // The total starts without coverage, matching the preselected permType "2" entry.
            sumPrice()
        }
        mViewModel.postAccRecvConfirmSuccess.observe(this) { bean ->
            accRecvConfirmBean = bean
            // A missing closeMsec counts as 0, which keeps the remaining-time row hidden.
            if ((accRecvConfirmBean?.closeMsec?:0)>0){
                //显示支付剩余时间
                mBinding.tvPayShowMessageStatus.visibility=View.VISIBLE
                mBinding.llShowPayLayout.visibility=View.VISIBLE
                mBinding.tvPayShowMessage.text="剩余支付时间"+MyTimeUtils.timeParse(accRecvConfirmBean?.closeMsec?:0)+"分钟"
            }
            // Shows the content and hides the error panel that the fail observer uses.
            if (accRecvConfirmBean!=null){
                mBinding.nsShowView.visibility = View.VISIBLE
                mBinding.clBut.visibility = View.VISIBLE
                mBinding.llTop.visibility = View.GONE
            }
            // goodsImg is a comma-separated list, and only its first entry is shown.
            val split = bean.goodsImg.split(",")
            if (split.isNotEmpty()) {
                GlideUtils.loadFilletedCorner(mBinding.itemImg, split[0], 1)
            }
            GlideUtils.loadFilletedCorner(mBinding.myHeader, bean.pubAccUserHeadImg, 1)
            mBinding.tvNickName.text = bean.pubAccUserNickName
            goodsTitle = "${bean.gameName},${bean.areaName}"
            // Each conf adds its cnName followed by its value with the [" and "] wrappers removed,
            // so ["S1"] becomes S1. Every entry but the last gets a trailing comma. A value whose
            // text is empty adds only the cnName.
            bean.confs?.forEachIndexed  { index, confsX ->
                if (bean.confs?.size?.minus(1) == index) {
                    goodsTitle += if(confsX.value.toString().isNotEmpty()){
                        confsX.cnName + confsX.value.toString().replace("[\"","").replace("\"]","")
                    }else{
                        confsX.cnName
                    }
                } else {
                    goodsTitle += if(confsX.value.toString().isNotEmpty()){
                        confsX.cnName + confsX.value.toString().replace("[\"","").replace("\"]","")+","
                    }else{
                        confsX.cnName +","
                    }
                }
            }
            mBinding.tvGoodsTitle.text = goodsTitle
            mBinding.tvExplain.visibility = View.VISIBLE
            mBinding.tvExplain.text = "${bean.quoteNum}位回收商报价"
            mBinding.tvPrice1.text = bean.recvQuoteAmt
            mBinding.tvOrderPrice.text = bean.recvQuoteAmt
            mBinding.tvServicePrice.text = bean.plateFee
            //默认为永久包赔
            mBinding.tvAccountInsurancePrice.text = bean.permFee
            // Flow 2 has no coverage list, so a fixed permanent-coverage entry priced at permFee
            // is always selected and sent to the cashier.
            chosePermCover = PermCover(
                id = 9999,
                name = "永久包赔",
                feeRate = 0.1,
                permCoverDay = 3,
                choseStatus = true,
                period = 1,
                permType = "1",
                price = bean.permFee
            )
            // Sum of recvQuoteAmt, plateFee and permFee in BigDecimal, then rounded: "100", "10"
            // and "10" give "120.00". The scale mode 5 is BigDecimal.ROUND_HALF_DOWN. A
            // non-numeric amount throws NumberFormatException.
            allPrice = BigDecimal(bean.recvQuoteAmt)
                .add(BigDecimal(bean.plateFee ?: "0"))
                .add(BigDecimal(bean.permFee))
                .setScale(2, 5).toString()
            mBinding.tvPrice.text = allPrice
            mBinding.tvHeJiPrice.text = allPrice
        }
        // Swaps the content for the error panel with the server message, and also hides the
        // loading indicator.
        mViewModel.postAccRecvConfirmFail.observe(this) {
            mBinding.nsShowView.visibility = View.GONE
            mBinding.clBut.visibility = View.GONE
            mBinding.llTop.visibility = View.VISIBLE
            mBinding.tvErrorMessage.text = it
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
        mViewModel.postOrderConfirmOrderQrySuccess.observe(this) { bean ->
            goodBean = bean
            mBinding.nsShowView.visibility = View.VISIBLE
            mBinding.clBut.visibility = View.VISIBLE
            mBinding.llTop.visibility = View.GONE
            // Requesting the fee configuration only after goodBean is set keeps the coverage
            // prices and sumPrice from reading a null order.
            mViewModel.postQryFeeConf()
            GlideUtils.loadFilletedCorner(mBinding.myHeader, bean.headImg, 1)
            mBinding.tvNickName.text = bean.merName
            val split = bean.imgs.split(",")
            if (split.isNotEmpty()) {
                GlideUtils.loadFilletedCorner(mBinding.itemImg, split[0], 1)
            }
            mBinding.tvGoodsTitle.text = bean.goodsTitle
            mBinding.tvPrice1.text = bean.orderAmt
            mBinding.clEnsure.visibility = View.VISIBLE
            // Coverage display depends on two flags. If openMerPerm is non-zero, the seller is
            // shown as certified with permanent coverage. If openMerPerm is 0, sellBuyPerm 1 shows
            // permanent coverage and any other value shows no coverage. Only the no-coverage case
            // shows clItem2 and hides the claim-statement row.
            if (bean.openMerPerm == 0) {
                if (bean.sellBuyPerm == 1) {
                    mBinding.tvEnsure.visibility = View.GONE
                    mBinding.llEnsure.visibility = View.VISIBLE
                    mBinding.llTvEnsure.text = "永久包赔"
                    mBinding.viewLiner.visibility = View.VISIBLE
                    mBinding.clSettlementOfClaim.visibility = View.VISIBLE
                    mBinding.tv24hShow.visibility = View.VISIBLE
                    mBinding.clItem2.visibility = View.GONE
                } else {
                    mBinding.tvEnsure.visibility = View.VISIBLE
                    mBinding.llEnsure.visibility = View.GONE
                    mBinding.tvEnsure.text = "无包赔保障"
                    mBinding.viewLiner.visibility = View.GONE
                    mBinding.clSettlementOfClaim.visibility = View.GONE
                    mBinding.tv24hShow.visibility = View.GONE
                    mBinding.clItem2.visibility = View.VISIBLE
                }
            } else {
                mBinding.viewLiner.visibility = View.VISIBLE
                mBinding.clSettlementOfClaim.visibility = View.VISIBLE
                mBinding.tv24hShow.visibility = View.VISIBLE
                mBinding.tvEnsure.visibility = View.GONE
                mBinding.llEnsure.visibility = View.VISIBLE
                mBinding.llTvEnsure.text = "认证卖家,永久包赔"
                mBinding.clItem2.visibility = View.GONE
            }
            mBinding.tvOrderPrice.text = bean.orderAmt
            mBinding.tvServicePrice.text = bean.changeBindAmt
        }
    }

    /**
     * Total for flow 1, built only from goodBean plus an optional coverage price and rounded to 2
     * places half-down. For example, price "20.00", orderAmt "200" and changeBindAmt "5" give
     * "225.00". Both price labels and allPrice, which the pay button sends, are updated together.
     */
    private fun sumPrice(price: String = "") {
        allPrice = if (price.isNotEmpty()) {
            BigDecimal(price).add(
                goodBean?.orderAmt?.let {
                    BigDecimal(it)
                }
            ).add(
                goodBean?.changeBindAmt?.let {
                    BigDecimal(it)
                }
            ).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString()
        } else {
            // Called with no price when no paid coverage is chosen: the total is orderAmt +
            // changeBindAmt, for example "200" and "5" give "205.00".
            goodBean?.orderAmt?.let {
                BigDecimal(it)
            }?.add(
                goodBean?.changeBindAmt?.let {
                    BigDecimal(it)
                }
            )?.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString()
        }
        mBinding.tvPrice.text = allPrice
        mBinding.tvHeJiPrice.text = allPrice
    }

    override fun viewModelClass(): Class<ConfirmOrderViewModel> {
        return ConfirmOrderViewModel::class.java
    }
}
