/*
 * Lists the bought-goods orders of one status, and the payStatus argument goes into every
 * postUserQryMyBuyProGoods call. current is the page number shared by onResume, pull to refresh
 * and load more. onResume and refresh reload page 1; load more increments current before
 * requesting, and a failure steps it back. The success observer replaces the list for page 1,
 * appends otherwise, and stops paging once a page returns fewer than 10 records. Item taps open
 * the order details, and the registered child buttons are routed by onButton.
 */
package com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt

import android.os.Bundle
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.BuyCommodityOrderChildAdapter
import com.example.tanwanmaoproject.base.BaseVmFragment
import com.example.tanwanmaoproject.databinding.FragmentBuycommodityorderchildBinding
import com.example.tanwanmaoproject.bean.ConfirmOrderBean
import com.example.tanwanmaoproject.ui.fragment.home.CashierActivity
import com.example.tanwanmaoproject.ui.fragment.home.EvaluationDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.home.GoodsDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.my.EvaluateActivity
import com.example.tanwanmaoproject.databinding.ViewRecoveryOrderNodataStyle1Binding
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act.BuyCommodityOrderChildDetailsActivity
import com.example.tanwanmaoproject.ui.viewmodel.PurchaseOrderViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yechaoa.yutilskt.ToastUtil

/**
 * 我买到的商品订单的一个状态页
 */
class BuyCommodityOrderChildFragment : BaseVmFragment<FragmentBuycommodityorderchildBinding, PurchaseOrderViewModel>() {

    companion object {
        fun newInstance(payStatus: String): BuyCommodityOrderChildFragment {
            val args = Bundle()
            args.putString("payStatus", payStatus)
            val fragment = BuyCommodityOrderChildFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var childAdapter: BuyCommodityOrderChildAdapter? = null
    private var payStatus = ""
    /**
     * 1-based page number. The success observer reads it to decide between replacing and
     * appending.
     */
    private var current = 1

    override fun getViewBinding() = FragmentBuycommodityorderchildBinding.inflate(layoutInflater)

    override fun viewModelClass() = PurchaseOrderViewModel::class.java

    override fun initView() {
        payStatus = arguments?.getString("payStatus") ?: ""
        childAdapter = BuyCommodityOrderChildAdapter()
        mBinding.myRecyclerView.adapter = childAdapter
        childAdapter?.setEmptyView(ViewRecoveryOrderNodataStyle1Binding.inflate(layoutInflater).root)
    }

    /** 每次回到本页（切换页签、从订单详情返回）都从第一页重新加载 */
    override fun onResume() {
        super.onResume()
        // Resetting before load makes the success observer replace the list, so changes made in
        // the details page show up on return.
        current = 1
        load()
    }

    private fun load() {
        mViewModel.postUserQryMyBuyProGoods(current, "1", payStatus)
    }

    override fun setListener() {
        childAdapter?.setOnItemClickListener { _, _, position -> openDetails(position) }
        // Only these ids reach the child click listener. tvFaHuo, tvConfirmReceipt and
        // tvAfterSales have no case in onButton and open the details page.
        childAdapter?.addChildClickViewIds(R.id.tvPayBut, R.id.tvFaHuo, R.id.tvConfirmReceipt, R.id.tvAfterSales, R.id.tvEvaluate, R.id.tvRepurchase)
        childAdapter?.setOnItemChildClickListener { _, view, position -> onButton(view.id, position) }
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                load()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                current++
                load()
            }
        })
    }

    /** 去支付、评价 / 查看评价、重新购买去各自的页面，其它按钮的操作在订单详情里完成 */
    private fun onButton(id: Int, position: Int) {
        // A position with no item does nothing.
        val item = childAdapter?.getItem(position) ?: return
        when (id) {
            // Pays again for the existing order: isPayAgain is 1 and the order's payId is sent as
            // againPayId. orderAmt fills both amount arguments, and a missing goodsId becomes "".
            R.id.tvPayBut -> CashierActivity.startIntent(requireContext(), ConfirmOrderBean("1", item.goodsId ?: "", item.orderAmt, item.orderAmt,
                goodsTitle = item.goodsTitle, isPayAgain = 1, againPayId = item.payId))
            // hasEvaluate 1 opens the existing evaluation; any other value opens the page for
            // writing one.
            R.id.tvEvaluate -> if (item.hasEvaluate == 1) EvaluationDetailsActivity.startIntent(requireContext(), item.payId ?: "")
                else EvaluateActivity.startIntent(requireContext(), item.payId ?: "")
            R.id.tvRepurchase -> GoodsDetailsActivity.startIntent(requireContext(), item.goodsId ?: "", "")
            else -> openDetails(position)
        }
    }

    /** 订单的操作都在订单详情里完成 */
    private fun openDetails(position: Int) {
        // A missing item or payId opens the details page with an empty id.
        BuyCommodityOrderChildDetailsActivity.startIntent(requireContext(), childAdapter?.getItem(position)?.payId ?: "")
    }

    override fun observe() {
        mViewModel.postUserQryMyBuyProGoodsSuccess.observe(this) {
            if (current == 1) {
                childAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
                // Reopens load more after an earlier page had hit the end.
                mBinding.mySmartRefreshLayout.setNoMoreData(false)
            } else {
                it?.record?.let { list -> childAdapter?.addData(list) }
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // Example: 10 records leave load more open, 4 records end it, and a null result counts
            // as 0 and also ends it.
            if ((it?.record?.size ?: 0) < 10) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        mViewModel.postUserQryMyBuyProGoodsFail.observe(this) {
            // Undoing the increment lets the next load more request the same page again.
            if (current > 1) current--
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
            ToastUtil.show(it)
        }
    }
}
