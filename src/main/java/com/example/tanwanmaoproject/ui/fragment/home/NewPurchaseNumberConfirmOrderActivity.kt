/*
 * A confirm-order screen for two order types, picked by the orderType intent extra. For type 1, it
 * queries the order, and that observer then requests the fee configuration. For type 2, it loads a
 * recycle-quote confirmation. The observers fill the views, store goodBean or accRecvConfirmBean,
 * and write the payable total to allPrice. sumPrice and the cover list's click handler recompute
 * that total and chosePermCover from the selected cover. The pay button packs these shared fields
 * into a ConfirmOrderBean and opens NewCashierActivity.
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
import com.example.tanwanmaoproject.databinding.ActivityNewpurchasenumberconfirmorderBinding
import com.example.tanwanmaoproject.ui.MyGgreementWebViewActivity
import com.example.tanwanmaoproject.ui.pup.ClaimStatementPopupView
import com.example.tanwanmaoproject.ui.viewmodel.ConfirmOrderViewModel
import com.example.tanwanmaoproject.utils.GlideUtils
import com.example.tanwanmaoproject.utils.MyTimeUtils
import com.lxj.xpopup.XPopup
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils
import java.math.BigDecimal

class NewPurchaseNumberConfirmOrderActivity :
    BaseVmActivity<ActivityNewpurchasenumberconfirmorderBinding, ConfirmOrderViewModel>() {
    /**
     * Order id from the intent, sent by initData only for orderType 1.
     */
    private var id: String = ""
    private var goodsId: String = ""
    /**
     * Sent to the cashier only when isPayAgain is 1; otherwise an empty string goes instead.
     */
    private var againPayId: String = ""
    /**
     * Display title; type 2 builds it from game, area and confs, type 1 copies goodsTitle from the
     * order query.
     */
    private var goodsTitle: String = ""
    private var orderType: Int = 0
    private var isPayAgain: Int = 0
    /**
     * Latest total shown in tvPrice and tvPriceAll and passed to the cashier unchanged.
     */
    private var allPrice: String = ""
    /**
     * Copied from the order query; 0 shows the account insurance row and lets a paid cover's price
     * enter the total, any other value hides the row and leaves the price out.
     */
    private var openMerPerm: Int = 0
    private var minutes: Long = 0
    /**
     * Cover handed to the cashier; null when the chosen cover is not permType "1" or is priced
     * exactly zero.
     */
    private var chosePermCover: PermCover? = null

    /**
     * Registers the four LiveData observers that drive the screen; the fee configuration one
     * depends on goodBean from the order query one.
     */
    override fun observe() {
        // Prices each permType "1" cover from the order, then preselects the first cover and
        // recomputes the total from it.
        mViewModel.postQryFeeConfSuccess.observe(this, {
            quoteActivity = it
            it?.permCovers?.forEach { item ->
                if (item.permType == "1") {
                    // Price is orderAmt times feeRate, rounded half-down to 2 places; orderAmt
                    // "200" and feeRate 0.05 give "10.00". When goodBean or orderAmt is null the
                    // template yields "null".
                    var priceChange =
                        goodBean?.orderAmt?.let { it1 -> BigDecimal(it1).multiply(java.math.BigDecimal("${item.feeRate}")).setScale(2, BigDecimal.ROUND_HALF_DOWN) }
                    item.price = "$priceChange"
                }
            }
            // With no covers nothing is preselected and the total keeps its previous value.
            val size = it?.permCovers?.size ?: 0

            if (size > 0) {
                // The first cover is always the default choice; it counts as paid only if permType
                // is "1" and its price is not zero.
                val permCover = it?.permCovers?.get(0)
                permCover?.choseStatus = true
                if (permCover != null && permCover.permType == "1" && BigDecimal(permCover.price).compareTo(
                        BigDecimal.ZERO
                    ) != 0
                ) {
                    // With openMerPerm 0 the cover price is added, e.g. price "10.00" on orderAmt
                    // "200" and changeBindAmt "5" gives "215.00".
                    if (openMerPerm == 0) {
                        mBinding.clAccountInsurance.visibility = View.VISIBLE
                        sumPrice(permCover.price!!)
                    } else {
                        mBinding.clAccountInsurance.visibility = View.GONE
                        sumPrice()
                    }
                    mBinding.tvAccountInsurancePrice.text = permCover.price
                    chosePermCover = permCover
                } else {
                    // A free or non-type-1 first cover clears the selection, so the cashier
                    // receives no cover.
                    chosePermCover = null
                    if (openMerPerm == 0) {
                        mBinding.clAccountInsurance.visibility = View.VISIBLE
                    } else {
                        mBinding.clAccountInsurance.visibility = View.GONE
                    }
                    sumPrice()
                }
            }
            Log.d("eeeeeeeeeeeeeee", "查询成功" + it)

            // Set after choseStatus is updated so the adapter shows the first item as selected.
            confirmInsureAdapter?.setList(it?.permCovers)

        })
        // Type 2 result: shows the remaining pay time, seller and goods details, and a total made
        // of quote, platform fee and insurance fee.
        mViewModel.postAccRecvConfirmSuccess.observe(this, {
            accRecvConfirmBean = it
            // The countdown row appears only when closeMsec is positive; otherwise it stays hidden
            // as set in initView.
            if ((accRecvConfirmBean?.closeMsec ?: 0L) > 0) {
                mBinding.tvPayShowMessageStatus.visibility = View.VISIBLE
                mBinding.llShowPayLayout.visibility = View.VISIBLE
                mBinding.tvPayShowMessage.text =
                    "剩余支付时间" + MyTimeUtils.timeParse(accRecvConfirmBean?.closeMsec ?: 0) + "分钟"
            }
            if (accRecvConfirmBean != null) {
                mBinding.nsShowView.visibility = View.VISIBLE
                mBinding.clBut.visibility = View.VISIBLE
                mBinding.llTop.visibility = View.GONE
            }
            // Only the first comma-separated image is loaded as the goods picture.
            var imgsRemote = it.goodsImg.split(",")
            if (imgsRemote.isNotEmpty()) {
                GlideUtils.loadFilletedCorner(
                    mBinding.itemImg, imgsRemote[0], 1
                )
            }
            GlideUtils.loadFilletedCorner(mBinding.myHeader, it.pubAccUserHeadImg, 1)
            mBinding.tvNickName.text = it.pubAccUserNickName
            // Each conf is appended as cnName plus its value with the [" and "] wrapping removed,
            // with commas between entries and none after the last; an empty value appends cnName
            // alone.
            goodsTitle = it.gameName + "," + it.areaName

            it.confs?.forEachIndexed { index, conf ->
                if (it.confs!!.size - 1 == index) {
                    goodsTitle +=
                        if (conf.value.toString().isNotEmpty()) conf.cnName + conf.value.toString()
                            .replace("[\"", "").replace("\"]", "") else conf.cnName
                } else {
                    goodsTitle +=
                        if (conf.value.toString().isNotEmpty()) conf.cnName + conf.value.toString()
                            .replace("[\"", "").replace("\"]", "") + "," else conf.cnName + ","
                }
            }



            mBinding.tvGoodsTitle.text = goodsTitle
            mBinding.tvExplain.visibility = View.VISIBLE

            // Shows how many recyclers quoted.
            mBinding.tvExplain.text = "${accRecvConfirmBean?.quoteNum}位回收商报价"
            mBinding.tvPrice1.text = accRecvConfirmBean?.recvQuoteAmt

            mBinding.tvOrderPrice.text = accRecvConfirmBean?.recvQuoteAmt
            mBinding.tvServicePrice.text = accRecvConfirmBean?.plateFee
            mBinding.tvAccountInsurancePrice.text = accRecvConfirmBean?.permFee
            // Type 2 offers no cover list, so a fixed selected cover carrying permFee as its price
            // is built for the cashier.
            chosePermCover = PermCover(
                9999,
                "永久包赔",
                0.1,
                3,
                true,
                1,
                "1",
                it.permFee,

                )
            // Type 2 total is recvQuoteAmt + plateFee + permFee in BigDecimal, rounded half-down to
            // 2 places. For example, "100", "10" and "5" give "115.00". The !! throws if an amount
            // is null.
            allPrice = BigDecimal(accRecvConfirmBean?.recvQuoteAmt!!)
                .add(BigDecimal(accRecvConfirmBean?.plateFee!!))
                .add(BigDecimal(accRecvConfirmBean?.permFee!!))
                .setScale(2, BigDecimal.ROUND_HALF_DOWN).toString()
            mBinding.tvPrice.text = allPrice
            mBinding.tvPriceAll.text = allPrice
        })
        // On failure the content and pay bar are hidden and the error text is shown both in the
        // top area and as a toast.
        mViewModel.postAccRecvConfirmFail.observe(this, {
            mBinding.nsShowView.visibility = View.GONE
            mBinding.clBut.visibility = View.GONE
            mBinding.llTop.visibility = View.VISIBLE
            mBinding.tvErrorMessage.text=it
            YUtils.hideLoading()
            ToastUtil.show(it)
        })
        // Type 1 result: stores goodBean, which sumPrice and cover pricing read, and records
        // openMerPerm before any cover is priced.
        mViewModel.postOrderConfirmOrderQrySuccess.observe(this, {
            goodBean = it
            mBinding.nsShowView.visibility = View.VISIBLE
            mBinding.clBut.visibility = View.VISIBLE
            mBinding.llTop.visibility = View.GONE
            GlideUtils.loadFilletedCorner(mBinding.myHeader, it.headImg, 1)
            mBinding.tvNickName.text = it.merName
            var imgsRemote = it.imgs.split(",")
            if (imgsRemote.isNotEmpty()) {
                GlideUtils.loadFilletedCorner(
                    mBinding.itemImg, imgsRemote[0], 1
                )
            }
            goodsTitle = it.goodsTitle ?: ""
            mBinding.tvGoodsTitle.text = it.goodsTitle
            mBinding.tvPrice1.text = it.orderAmt
            mBinding.clEnsure.visibility = View.VISIBLE
            openMerPerm = it.openMerPerm
            // openMerPerm 0 shows the insurance row; sellBuyPerm 1 then shows the guarantee
            // badges, any other value shows the "no compensation guarantee" text and clItem2.
            if (it.openMerPerm == 0) {
                mBinding.clAccountInsurance.visibility = View.VISIBLE
                if (it.sellBuyPerm == 1) {
                    mBinding.tvEnsure.visibility = View.GONE
                    mBinding.llEnsure.visibility = View.VISIBLE
                    mBinding.ivYjbp.visibility = View.VISIBLE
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
                    mBinding.tv24hShow.visibility = View.VISIBLE
                    mBinding.clItem2.visibility = View.VISIBLE
                }
            } else {
                mBinding.clAccountInsurance.visibility = View.GONE
                mBinding.viewLiner.visibility = View.VISIBLE
                mBinding.clSettlementOfClaim.visibility = View.VISIBLE
                mBinding.tv24hShow.visibility = View.VISIBLE
                mBinding.tvEnsure.visibility = View.GONE
                mBinding.llEnsure.visibility = View.VISIBLE
                mBinding.ivYjbp.visibility = View.VISIBLE
                mBinding.ivRzsj.visibility = View.VISIBLE
                mBinding.clItem2.visibility = View.GONE
            }

            mBinding.tvOrderPrice.text = it.orderAmt
            mBinding.tvServicePrice.text = it.changeBindAmt

            // Requested only here, after goodBean is set, because cover prices are derived from
            // orderAmt.
            mViewModel.postQryFeeConf()
        })
    }

    /**
     * Total is price plus orderAmt plus changeBindAmt, or orderAmt plus changeBindAmt when price
     * is empty, rounded half-down to 2 places; with an empty price and a null orderAmt the
     * template yields "null".
     */
    private fun sumPrice(price: String = "") {
        allPrice =
            if (price.isNotEmpty()) "${
                BigDecimal(price).add(
                    BigDecimal(goodBean?.orderAmt)
                )?.add(
                    BigDecimal(goodBean?.changeBindAmt)
                )?.setScale(2, BigDecimal.ROUND_HALF_DOWN)
            }" else "${
                goodBean?.orderAmt?.let { BigDecimal(it) }?.add(BigDecimal(goodBean?.changeBindAmt))
                    ?.setScale(2, BigDecimal.ROUND_HALF_DOWN)
            }"
        mBinding.tvPrice.text = allPrice
        mBinding.tvPriceAll.text = allPrice
    }

    /**
     * Set only by the type 1 query; read by sumPrice, cover pricing and the type 1 pay bean.
     */
    private var goodBean: OrderConfirmOrderQryBean? = null
    private var quoteActivity: QryFeeConfBean? = null
    /**
     * Created in initView; the click listener in setListener is attached through it, and the
     * null-safe call skips attaching while it is null.
     */
    private var confirmInsureAdapter: ConfirmInsureAdapter? = null
    /**
     * Set only by the type 2 result; the pay button does nothing for type 2 while it is null.
     */
    private var accRecvConfirmBean: AccRecvConfirmBean? = null
    override fun getViewBinding(): ActivityNewpurchasenumberconfirmorderBinding {
        return ActivityNewpurchasenumberconfirmorderBinding.inflate(layoutInflater)
    }

    /**
     * Reads the launch extras, marks the agreement as accepted by default and installs the cover
     * adapter.
     */
    override fun initView() {

        mBinding.tvTitle.text = "确认订单"
        // A missing string extra becomes the text "null" through the template, not an empty
        // string.
        id = "${intent.getStringExtra("id")}"
        goodsId = "${intent.getStringExtra("goodsId")}"
        againPayId = "${intent.getStringExtra("againPayId")}"
        orderType = intent.getIntExtra("orderType", 0)
        isPayAgain = intent.getIntExtra("isPayAgain", 0)
        minutes = intent.getLongExtra("minutes", 0)

        mBinding.ivRadio.isSelected = true
        confirmInsureAdapter = ConfirmInsureAdapter()
        mBinding.myInsureRecyclerView.adapter = confirmInsureAdapter

        // Non-zero types start with the guarantee sections hidden; the type 1 observer shows some
        // of them again.
        if (orderType != 0) {
            mBinding.clEnsure.visibility = View.GONE
            mBinding.viewLiner.visibility = View.GONE
            mBinding.clSettlementOfClaim.visibility = View.GONE
            mBinding.clItem2.visibility = View.GONE
        }
        mBinding.llShowPayLayout.visibility = View.GONE
    }

    /**
     * Only orderType 1 and 2 send a request; any other value leaves the screen without data.
     */
    override fun initData() {
        when (orderType) {
            1 -> {
                mBinding.tvFuFeiType.text = "交易服务费"
                mViewModel.postOrderConfirmOrderQry(id)

            }
            2 -> {
                mBinding.tvFuFeiType.text = "平台服务费"
                mViewModel.postAccRecvConfirm(goodsId)
            }
        }
    }

    override fun setListener() {
        // Single choice: every item is cleared, then the tapped one is marked and the list
        // redrawn.
        confirmInsureAdapter?.setOnItemClickListener { adapter, view, i ->
            confirmInsureAdapter?.data?.forEach {
                it.choseStatus = false
            }
            confirmInsureAdapter?.data?.get(i)?.choseStatus = true
            confirmInsureAdapter?.notifyDataSetChanged()

            // A missing price counts as a paid cover; only an explicit zero price does not
            val isPrise =
                confirmInsureAdapter?.data?.get(i)?.permType == "1" && confirmInsureAdapter?.data?.get(
                    i
                )?.price?.let {
                    BigDecimal(it).compareTo(BigDecimal.ZERO) == 0
                } != true
            // Traced: permType "1" with price "0" is not paid, with "12.5" or null it is paid; any
            // other permType is never paid.
            if (isPrise) {
                if (openMerPerm == 0) {
                    mBinding.clAccountInsurance.visibility = View.VISIBLE
                    // If the price is null this falls back to "", so the total excludes the cover
                    // although it is still recorded as chosen.
                    sumPrice(confirmInsureAdapter?.data?.get(i)?.price ?: "")

                } else {
                    mBinding.clAccountInsurance.visibility = View.GONE
                    sumPrice()
                }
                mBinding.tvAccountInsurancePrice.text = confirmInsureAdapter?.data?.get(i)?.price
                chosePermCover = confirmInsureAdapter?.data?.get(i)

            } else {
                chosePermCover = null
                if (openMerPerm == 0) {
                    mBinding.clAccountInsurance.visibility = View.VISIBLE
                } else {
                    mBinding.clAccountInsurance.visibility = View.GONE
                }

                sumPrice()
            }
        }
        mBinding.llTransferAgreement.setOnClickListener {
            // Toggles the agreement checkbox that the pay button requires.
            mBinding.ivRadio.isSelected = !mBinding.ivRadio.isSelected
        }
        mBinding.tvTransferAgreement.setOnClickListener {
            MyGgreementWebViewActivity.startIntent(this, "5")
        }
        mBinding.clSettlementOfClaim.setOnClickListener {
            XPopup.Builder(this).asCustom(ClaimStatementPopupView(this)).show()
        }
        mBinding.tvClose.setOnClickListener {
            finish()
        }

        // Payment needs the agreement checked and, for type 2, loaded confirmation data.
        mBinding.tvPay.setOnClickListener {
            if (!mBinding.ivRadio.isSelected) {
                ToastUtil.show("请同意账号转让协议")
                return@setOnClickListener
            }
            if (accRecvConfirmBean == null && orderType == 2) {
                return@setOnClickListener
            }
            when (orderType) {
                // Type 1 passes the order amount and change-bind amount from goodBean, with empty
                // strings when they are null.
                1 -> {
                    // againPayId carries the id only for a repeat payment (isPayAgain == 1),
                    // otherwise an empty string.
                    val confirmOrderBean = ConfirmOrderBean(
                        "1",
                        goodsId,
                        goodBean?.orderAmt ?: "",
                        allPrice,
                        goodBean?.changeBindAmt ?: "",
                        chosePermCover,
                        goodsTitle = goodsTitle,
                        orderType = orderType,
                        againPayId = if (isPayAgain == 1) againPayId else "",
                        isPayAgain = isPayAgain,
                        openMerPerm = openMerPerm
                    )
                    NewCashierActivity.startIntent(this, confirmOrderBean)
                }
                // Type 2 passes recvQuoteAmt and bindFee through templates, so a null value
                // arrives as "null".
                2 -> {
                    val confirmOrderBean = ConfirmOrderBean(
                        "1",
                        goodsId,
                        "${accRecvConfirmBean?.recvQuoteAmt}",
                        allPrice,
                        "${accRecvConfirmBean?.bindFee}",
                        chosePermCover,
                        plateFee = accRecvConfirmBean?.plateFee ?: "",
                        orderType = orderType,
                        againPayId = if (isPayAgain == 1) againPayId else "",
                        isPayAgain = isPayAgain,
                        openMerPerm = openMerPerm
                    )
                    NewCashierActivity.startIntent(this, confirmOrderBean)
                }
            }

        }
    }

    override fun viewModelClass(): Class<ConfirmOrderViewModel> {
        return ConfirmOrderViewModel::class.java
    }


    companion object {
        /**
         * The extra keys must match those read in initView; the defaults give empty ids and
         * orderType 0, which makes initData send no request.
         */
        fun startIntent(
            mContext: Context,
            id: String = "",
            goodsId: String = "",
            orderType: Int = 0,
            isPayAgain: Int = 0,
            againPayId: String = "",
            minutes: Long = 0
        ) {
            var intent = Intent(mContext, NewPurchaseNumberConfirmOrderActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("orderType", orderType)
            intent.putExtra("isPayAgain", isPayAgain)
            intent.putExtra("againPayId", againPayId)
            intent.putExtra("minutes", minutes)
            mContext.startActivity(intent)
        }
    }
}
