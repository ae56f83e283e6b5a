/*
 * Shows an order that is waiting for a recycler to pay, and lets the user cancel the wait.
 * initView reads the two ids from the launching intent and requests the order details by id. When
 * the details arrive, observe fills in the seller, goods, recycler and price views. The cancel
 * button first checks that the agreement is ticked, then shows a loading dialog and sends a cancel
 * request by quotaid. Success or failure hides the dialog, and only success closes the screen.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityWaitingforpaymentfromtherecyclerBinding
import com.example.tanwanmaoproject.ui.MyGgreementWebViewActivity
import com.example.tanwanmaoproject.ui.viewmodel.ConfirmOrderViewModel
import com.example.tanwanmaoproject.utils.GlideUtils
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * @description ： 待支付回收商
 */
class WaitingForPaymentFromTheRecyclerActivity : BaseVmActivity<ActivityWaitingforpaymentfromtherecyclerBinding, ConfirmOrderViewModel>() {





    override fun getViewBinding(): ActivityWaitingforpaymentfromtherecyclerBinding = ActivityWaitingforpaymentfromtherecyclerBinding.inflate(layoutInflater)

    override fun viewModelClass(): Class<ConfirmOrderViewModel> = ConfirmOrderViewModel::class.java
    /**
     * id and quotaid start empty and are set in initView; a missing extra stays empty and is still
     * sent in the requests.
     */
    private var id = ""
    private var quotaid = ""
    private var goodsTitle = ""

    companion object {
        /**
         * The extra keys "id" and "quotaid" must match the keys read in initView.
         */
        fun startIntent(mContext: Context,id:String,quotaid:String) {
            val intent = Intent(mContext, WaitingForPaymentFromTheRecyclerActivity::class.java)
            intent.putExtra("id",id)
            intent.putExtra("quotaid",quotaid)
            mContext.startActivity(intent)
        }
    }

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "等待回收商付款"
        id = intent.getStringExtra("id")?:""
        quotaid = intent.getStringExtra("quotaid")?:""
        mViewModel.postAccRecvConfirm(id)

    }

    override fun setListener() {
        //阅读并同意协议勾选
        mBinding.llTransferAgreement.setOnClickListener {
            // The selected state of ivRadio is the only record of agreement, and tvPay reads it
            // before cancelling.
            mBinding.ivRadio.isSelected = !mBinding.ivRadio.isSelected
        }
        //过户协议
        mBinding.tvTransferAgreement.setOnClickListener {
            MyGgreementWebViewActivity.startIntent(this, "5")
        }
        //取消等待
        mBinding.tvPay.setOnClickListener {
            // If the box is unticked, the user gets a toast and no loading dialog or request is
            // started.
            if (!mBinding.ivRadio.isSelected) {
                ToastUtil.show("确认报价即代表您已阅读并确认签署勾选")
                return@setOnClickListener
            }
            YUtils.showLoading(this, "取消等待中...")
            mViewModel.postAccRecvCancelAcceptQuote(quotaid)
        }
    }

    override fun observe() {
        mViewModel.postAccRecvConfirmSuccess.observe(this) {
            //发布用户头像
            GlideUtils.loadFilletedCorner(mBinding.myHeader, it.pubAccUserHeadImg, 1)

            //发布用户昵称
            mBinding.tvNickName.text = it.pubAccUserNickName

            //第一张图
            val split: List<String> = it.goodsImg.split(",")
            // goodsImg is a comma-separated list, and only its first entry is shown.
            if (split.isNotEmpty()) {
                GlideUtils.loadFilletedCorner(
                    mBinding.itemImg,
                    split[0],
                    1
                )
            }

            //商品标题
            goodsTitle = it.gameName + "," + it.areaName
            val confs = it.confs
            if (confs != null) {
                for ((i, conte) in confs.withIndex()) {
                    // Each conf adds cnName plus its value text with the [" and "] wrappers
                    // removed, and a comma follows every entry except the last. For example, game
                    // "A", area "B" and confs (X, value text ["1"]) and (Y, empty value text) give
                    // "A,BX1,Y". A conf whose value text is empty adds only cnName.
                    goodsTitle = if (confs.size - 1 == i) {
                        "$goodsTitle${
                            if (conte.value.toString().isNotEmpty()) {
                                conte.cnName + conte.value.toString()
                                    .replace("[\"", "")
                                    .replace("\"]", "")
                            } else {
                                conte.cnName
                            }
                        }"
                    } else {
                        "$goodsTitle${
                            if (conte.value.toString().isNotEmpty()) {
                                conte.cnName + conte.value.toString()
                                    .replace("[\"", "")
                                    .replace("\"]", "") + ","
                            } else {
                                conte.cnName + ","
                            }
                        }"
                    }
                }
            }
            mBinding.tvGoodsTitle.text = goodsTitle
            mBinding.tvExplain.text = it.areaName

            //回收商头像
            GlideUtils.loadFilletedCorner(mBinding.myHeader1, it.recvAccUserHeadImg, 1)

            //回收商昵称
            mBinding.tvNickName1.text = it.recvAccUserNickName

            //账号保险价格
            mBinding.tvAccountInsurancePrice.text = it.recvQuoteAmt

            //服务费
            mBinding.tvServicePrice.text = it.bindFee

            //计算最终的价格
            val price = BigDecimal(it.recvQuoteAmt).subtract(BigDecimal(it.bindFee))
                .setScale(2, RoundingMode.HALF_DOWN).toString()
            mBinding.tvPrice1.text = price

        }
        //取消成功，关闭页面
        mViewModel.postAccRecvCancelAcceptQuoteSuccess.observe(this) {
            // This pairs with the showLoading call in the tvPay listener.
            YUtils.hideLoading()
            ToastUtil.show("取消等待成功")
            finish()
        }
        //取消失败，进行提示
        mViewModel.postAccRecvCancelAcceptQuoteFail.observe(this) {
            YUtils.hideLoading()
            // The screen stays open with the server message, so the user can tap cancel again.
            ToastUtil.show(it)
        }
    }
}
