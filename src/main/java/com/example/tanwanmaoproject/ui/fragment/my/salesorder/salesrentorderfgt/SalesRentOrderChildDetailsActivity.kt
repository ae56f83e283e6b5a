/*
 * Seller-side order detail screen. It reads payId from the launching Intent, requests the order
 * detail in initData, and fills every view from the result in showDetail; failures only toast. The
 * same layout serves rental and sale orders. orderType 3 switches the status wording, the buyer
 * label and the visibility of the rental line.
 */
package com.example.tanwanmaoproject.ui.fragment.my.salesorder.salesrentorderfgt

import android.content.Context
import android.content.Intent
import android.view.View
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.OrderPayDetailBean
import com.example.tanwanmaoproject.databinding.ActivitySalesrentorderchilddetailsBinding
import com.example.tanwanmaoproject.ui.viewmodel.SalesRentOrderChildViewModel
import com.example.tanwanmaoproject.utils.GlideUtils
import com.example.tanwanmaoproject.utils.MyUtils
import com.yechaoa.yutilskt.ToastUtil

/**
 * 卖家的订单详情（租号订单，也用于卖出的商品订单）：买家/租客、租期、实付与收益
 */
class SalesRentOrderChildDetailsActivity :
    BaseVmActivity<ActivitySalesrentorderchilddetailsBinding, SalesRentOrderChildViewModel>() {

    companion object {
        fun startIntent(mContext: Context, payId: String) {
            val intent = Intent(mContext, SalesRentOrderChildDetailsActivity::class.java)
            // Callers pass "" when they have no payId, so the detail request can be sent with an
            // empty id.
            intent.putExtra("payId", payId)
            mContext.startActivity(intent)
        }
    }

    private var id = ""

    override fun getViewBinding() = ActivitySalesrentorderchilddetailsBinding.inflate(layoutInflater)

    override fun viewModelClass() = SalesRentOrderChildViewModel::class.java

    override fun initView() {
        id = intent.getStringExtra("payId") ?: ""
        mBinding.myTitleBar.tvTitle.text = "订单详情"
    }

    override fun initData() {
        // The request uses the id read in initView, so initView must have run before this call.
        mViewModel.postOrderPayDetail(id)
    }

    override fun observe() {
        mViewModel.postOrderPayDetailSuccess.observe(this) { showDetail(it) }
        mViewModel.postOrderPayDetailFail.observe(this) { ToastUtil.show(it) }
    }

    private fun showDetail(bean: OrderPayDetailBean?) {
        // A null response or a null payInfo returns early and leaves every view unchanged.
        val payInfo = bean?.payInfo ?: return
        val goods = bean.goodsInfo
        val rent = payInfo.orderType == 3
        // The meaning of state depends on the order type: 1 reads as awaiting login for rentals
        // and awaiting shipment otherwise. Any unlisted value gives empty text.
        mBinding.tvStatus.text = when (payInfo.state) {
            0 -> "已取消"
            1 -> if (rent) "待上号" else "待发货"
            2 -> "待收货"
            3 -> "已完成"
            4 -> "租用中"
            5 -> "待付款"
            else -> ""
        }
        // Only the first image is shown. split always returns at least one element, so get(0)
        // works for a single URL without commas and for an empty string.
        GlideUtils.loadFilletedCorner(mBinding.itemImg, goods?.goodsImg?.split(",")?.get(0) ?: "", 1)
        mBinding.tvGoodsTitle.text = goods?.goodsTitle
        // Null parts are dropped, then empty ones, and the rest are joined with two spaces. For
        // example, a game name with empty labels shows just the name.
        mBinding.tvShuoMin.text = listOfNotNull(goods?.gameName, MyUtils.getBackArrSt(goods?.gameLabels ?: mutableListOf()))
            .filter { it.isNotEmpty() }.joinToString("  ")
        mBinding.tvBuyerName.text = (if (rent) "租客：" else "买家：") + (payInfo.buyerName ?: "")
        mBinding.tvHire.visibility = if (rent) View.VISIBLE else View.GONE
        // The text is set even when the view is hidden for sale orders.
        mBinding.tvHire.text = "租用${payInfo.hireHour}小时，到期时间：${payInfo.hireEndTime ?: ""}"
        mBinding.tvOrderAmt.text = "实付：¥${payInfo.orderAmt ?: ""}"
        mBinding.tvProfitAmt.text = "收益：¥${payInfo.profitAmt ?: ""}"
        mBinding.tvPayId.text = "订单号：${payInfo.payId ?: ""}"
        mBinding.tvOrderTime.text = "下单时间：${payInfo.orderTime ?: ""}"
    }
}
