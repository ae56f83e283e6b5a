/*
 * Shows the wallet bill list page by page. initData loads page 1, and the refresh layout drives
 * reloads and load-more; every request goes through postQryWalletDetail with the shared current
 * page. The success observer replaces the list on page 1, appends later pages and ends paging once
 * current reaches the reported page count; the fail observer undoes a load-more step. The screen
 * reuses the fans layout binding with its own empty-view text.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.adapter.BillingDetailsAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityFansBinding
import com.example.tanwanmaoproject.databinding.ViewNodataItem2Binding
import com.example.tanwanmaoproject.ui.viewmodel.MyViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yechaoa.yutilskt.ToastUtil

/**
 * 钱包账单明细（分页）：充值、提现、订单收入与支付
 */
class BillingDetailsActivity : BaseVmActivity<ActivityFansBinding, MyViewModel>() {

    companion object {
        fun startIntent(mContext: Context) {
            mContext.startActivity(Intent(mContext, BillingDetailsActivity::class.java))
        }
    }

    private var billingDetailsAdapter: BillingDetailsAdapter? = null
    /**
     * 1-based page of the latest request; it is compared with 1 in the observer to choose between
     * replacing and appending.
     */
    private var current = 1

    override fun getViewBinding() = ActivityFansBinding.inflate(layoutInflater)

    override fun viewModelClass() = MyViewModel::class.java

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "账单明细"
        billingDetailsAdapter = BillingDetailsAdapter()
        mBinding.myRecyclerView.adapter = billingDetailsAdapter
        val nodata = ViewNodataItem2Binding.inflate(layoutInflater)
        nodata.tvNotTitle.text = "暂无账单"
        billingDetailsAdapter?.setEmptyView(nodata.root)
    }

    override fun initData() {
        mViewModel.postQryWalletDetail(current)
    }

    override fun setListener() {
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 before the request lets the success observer treat this response
                // as a replacement.
                current = 1
                mViewModel.postQryWalletDetail(current)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                current++
                mViewModel.postQryWalletDetail(current)
            }
        })
    }

    override fun observe() {
        mViewModel.postQryWalletDetailSuccess.observe(this) {
            // 第一页替换列表，之后的页追加
            if (current == 1) {
                billingDetailsAdapter?.setList(it?.record)
                // resetNoMoreData turns load-more back on after an earlier last page, so paging
                // works again after a refresh.
                mBinding.mySmartRefreshLayout.resetNoMoreData()
                mBinding.mySmartRefreshLayout.finishRefresh()
            } else {
                // A null record on a later page appends nothing but still finishes the load-more.
                it?.record?.let { record -> billingDetailsAdapter?.addData(record) }
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // A null response also ends paging; with pages 2, loading page 2 makes current 2 >= 2
            // and shows the no-more footer.
            if (it == null || current >= it.pages) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        mViewModel.postQryWalletDetailFail.observe(this) {
            // Only a load-more step is undone, so the next pull retries the same page.
            if (current > 1) current--
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
            ToastUtil.show(it)
        }
    }
}
