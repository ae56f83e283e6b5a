/*
 * Shows one qryHireState tab of the seller's rented-out orders as a paged list, loaded with
 * SalesRentOrderChildViewModel.postUserQryMySellProGoods. current holds the page number. onResume
 * and refresh set it to 1, load-more increments it, and the observers use it to decide whether a
 * result replaces or extends the list. Rows and all of their buttons open
 * SalesRentOrderChildDetailsActivity.
 */
package com.example.tanwanmaoproject.ui.fragment.my.salesorder.salesrentorderfgt

import android.os.Bundle
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.BuyRentOrderChildAdapter
import com.example.tanwanmaoproject.base.BaseVmFragment
import com.example.tanwanmaoproject.databinding.FragmentBuycommodityorderchildBinding
import com.example.tanwanmaoproject.databinding.ViewRecoveryOrderNodataStyle1Binding
import com.example.tanwanmaoproject.ui.viewmodel.SalesRentOrderChildViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yechaoa.yutilskt.ToastUtil

/**
 * 我出租的账号订单的一个状态页
 */
class SalesRentOrderChildFragment : BaseVmFragment<FragmentBuycommodityorderchildBinding, SalesRentOrderChildViewModel>() {

    companion object {
        /**
         * The state code rides in the arguments Bundle, and initView reads it back under the same
         * key, so it survives recreation.
         */
        fun newInstance(qryHireState: String): SalesRentOrderChildFragment {
            val args = Bundle()
            args.putString("qryHireState", qryHireState)
            val fragment = SalesRentOrderChildFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var childAdapter: BuyRentOrderChildAdapter? = null
    private var qryHireState = ""
    private var current = 1

    override fun getViewBinding() = FragmentBuycommodityorderchildBinding.inflate(layoutInflater)

    override fun viewModelClass() = SalesRentOrderChildViewModel::class.java

    override fun initView() {
        // A missing argument gives "".
        qryHireState = arguments?.getString("qryHireState") ?: ""
        childAdapter = BuyRentOrderChildAdapter()
        mBinding.myRecyclerView.adapter = childAdapter
        childAdapter?.setEmptyView(ViewRecoveryOrderNodataStyle1Binding.inflate(layoutInflater).root)
    }

    /** 每次回到本页（切换页签、从订单详情返回）都从第一页重新加载 */
    override fun onResume() {
        super.onResume()
        current = 1
        // Reloading on every resume shows changes made on the detail screen. With current at 1,
        // the response replaces the list.
        load()
    }

    private fun load() {
        mViewModel.postUserQryMySellProGoods(current, qryHireState)
    }

    override fun setListener() {
        childAdapter?.setOnItemClickListener { _, _, position -> openDetails(position) }
        childAdapter?.addChildClickViewIds(R.id.tvApplyForAfterSalesService, R.id.tvEvaluate, R.id.tvRentingAgain)
        // The three button ids are registered only so their taps reach this listener, which
        // handles them exactly like a row tap.
        childAdapter?.setOnItemChildClickListener { _, _, position -> openDetails(position) }
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                load()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The increment comes before load so the request asks for the next page.
                current++
                load()
            }
        })
    }

    /** 订单的操作都在订单详情里完成 */
    private fun openDetails(position: Int) {
        SalesRentOrderChildDetailsActivity.startIntent(requireContext(), childAdapter?.getItem(position)?.payId ?: "")
    }

    override fun observe() {
        mViewModel.postUserQryMySellProGoodsSuccess.observe(this) {
            // Page 1 replaces the rows and resets the no-more-data flag. Later pages append and
            // close the load-more indicator.
            if (current == 1) {
                childAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
                mBinding.mySmartRefreshLayout.setNoMoreData(false)
            } else {
                it?.record?.let { list -> childAdapter?.addData(list) }
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // Fewer than 10 records ends paging; for example, page 4 returning 3 rows. A null
            // response counts as 0 and also ends it.
            if ((it?.record?.size ?: 0) < 10) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        mViewModel.postUserQryMySellProGoodsFail.observe(this) {
            // Undoing the increment means the next load-more asks for the failed page again.
            if (current > 1) current--
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
            ToastUtil.show(it)
        }
    }
}
