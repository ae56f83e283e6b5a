/*
 * Shows one payStatus tab of the seller's commodity orders as a paged list, loaded via
 * SalesOrderViewModel.postUserQryMySellProGoods with "1" as the second argument. current is the
 * page number. It is reset to 1 on resume and refresh, incremented on load-more, and read by the
 * observers to choose between replacing the list and appending to it. Every row tap and every
 * registered button opens SalesRentOrderChildDetailsActivity with the row's payId.
 */
package com.example.tanwanmaoproject.ui.fragment.my.salesorder.salescommodityorderfgt

import android.os.Bundle
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.BuyCommodityOrderChildAdapter
import com.example.tanwanmaoproject.base.BaseVmFragment
import com.example.tanwanmaoproject.databinding.FragmentBuycommodityorderchildBinding
import com.example.tanwanmaoproject.databinding.ViewRecoveryOrderNodataStyle1Binding
import com.example.tanwanmaoproject.ui.fragment.my.salesorder.salesrentorderfgt.SalesRentOrderChildDetailsActivity
import com.example.tanwanmaoproject.ui.viewmodel.SalesOrderViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yechaoa.yutilskt.ToastUtil

/**
 * 我卖出的商品订单的一个状态页（与买家订单同一行样式）
 */
class SalesCommodityOrderChildFragment : BaseVmFragment<FragmentBuycommodityorderchildBinding, SalesOrderViewModel>() {

    companion object {
        fun newInstance(payStatus: String): SalesCommodityOrderChildFragment {
            val args = Bundle()
            args.putString("payStatus", payStatus)
            val fragment = SalesCommodityOrderChildFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var childAdapter: BuyCommodityOrderChildAdapter? = null
    private var payStatus = ""
    /**
     * Must describe the page last requested, because both observers act on it.
     */
    private var current = 1

    override fun getViewBinding() = FragmentBuycommodityorderchildBinding.inflate(layoutInflater)

    override fun viewModelClass() = SalesOrderViewModel::class.java

    override fun initView() {
        payStatus = arguments?.getString("payStatus") ?: ""
        childAdapter = BuyCommodityOrderChildAdapter()
        mBinding.myRecyclerView.adapter = childAdapter
        childAdapter?.setEmptyView(ViewRecoveryOrderNodataStyle1Binding.inflate(layoutInflater).root)
    }

    /** 每次回到本页（切换页签、从订单详情返回）都从第一页重新加载 */
    override fun onResume() {
        super.onResume()
        current = 1
        // Resetting before load makes the response replace the list instead of appending to it.
        // This is also how changes made on the detail screen show up on return.
        load()
    }

    private fun load() {
        mViewModel.postUserQryMySellProGoods(current, "1", payStatus)
    }

    override fun setListener() {
        childAdapter?.setOnItemClickListener { _, _, position -> openDetails(position) }
        // These ids are registered so their taps fire the child-click listener. That listener
        // sends every one of them to the detail screen, the same as a row tap.
        childAdapter?.addChildClickViewIds(R.id.tvPayBut, R.id.tvFaHuo, R.id.tvConfirmReceipt, R.id.tvAfterSales, R.id.tvEvaluate, R.id.tvRepurchase)
        childAdapter?.setOnItemChildClickListener { _, _, position -> openDetails(position) }
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                load()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The increment comes before the request. The fail observer undoes it.
                current++
                load()
            }
        })
    }

    /** 订单的操作都在订单详情里完成 */
    private fun openDetails(position: Int) {
        // A null item or null payId is sent as "".
        SalesRentOrderChildDetailsActivity.startIntent(requireContext(), childAdapter?.getItem(position)?.payId ?: "")
    }

    override fun observe() {
        mViewModel.postUserQryMySellProGoodsSuccess.observe(this) {
            // Page 1 replaces the rows and resets the no-more-data flag. Other pages append and
            // close the load-more indicator.
            if (current == 1) {
                childAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
                mBinding.mySmartRefreshLayout.setNoMoreData(false)
            } else {
                it?.record?.let { list -> childAdapter?.addData(list) }
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // A page of fewer than 10 records means the end; for example, page 2 with 4 rows turns
            // load-more off. The check runs after setNoMoreData(false), so a short page 1 turns it
            // off too.
            if ((it?.record?.size ?: 0) < 10) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        mViewModel.postUserQryMySellProGoodsFail.observe(this) {
            // Stepping back means a failed load-more is retried with the same page number. Page 1
            // never drops below 1.
            if (current > 1) current--
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
            ToastUtil.show(it)
        }
    }
}
