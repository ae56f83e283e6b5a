/*
 * Shows a paged list of after-sales orders for the type extra. "2" gives the sold-side title and
 * any other value the bought-side title, and type is sent unchanged with every list request.
 * current is shared by onResume, the refresh and load-more listener and both observers, which use
 * it to choose between replacing and appending. Tapping a row opens AfterSalesInformationActivity
 * with that row's payId.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.adapter.AfterSalesOrdersAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityAftersalesordersBinding
import com.example.tanwanmaoproject.databinding.ViewRecoveryOrderNodataStyle1Binding
import com.example.tanwanmaoproject.ui.viewmodel.AfterSalesViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yechaoa.yutilskt.ToastUtil

/**
 * 售后订单："1" 我买到的订单的售后，"2" 我卖出的订单的售后
 */
class AfterSalesOrdersActivity : BaseVmActivity<ActivityAftersalesordersBinding, AfterSalesViewModel>() {
    companion object {
        fun startIntent(mContext: Context, type: String) {
            val intent = Intent(mContext, AfterSalesOrdersActivity::class.java)
            intent.putExtra("type", type)
            mContext.startActivity(intent)
        }
    }

    private var afterSalesOrdersAdapter: AfterSalesOrdersAdapter? = null
    /**
     * A missing extra falls back to "1".
     */
    private var type = "1"
    /**
     * 1-based page of the latest request; load-more raises it before asking, and a failed
     * load-more lowers it again.
     */
    private var current = 1

    override fun getViewBinding() = ActivityAftersalesordersBinding.inflate(layoutInflater)

    override fun viewModelClass() = AfterSalesViewModel::class.java

    override fun initView() {
        type = intent.getStringExtra("type") ?: "1"
        mBinding.myTitleBar.tvTitle.text = if (type == "2") "卖出的售后" else "买到的售后"
        afterSalesOrdersAdapter = AfterSalesOrdersAdapter()
        mBinding.myRecyclerView.adapter = afterSalesOrdersAdapter
        afterSalesOrdersAdapter?.setEmptyView(ViewRecoveryOrderNodataStyle1Binding.inflate(layoutInflater).root)
    }

    /** 从售后详情返回时处理状态可能已变，从第一页重新加载 */
    override fun onResume() {
        super.onResume()
        current = 1
        // This is also the first load, since the screen has no initData; every resume goes back to
        // page 1.
        mViewModel.postOrderQryBuyAfsaleList(current, type)
    }

    override fun setListener() {
        // An unknown position or a null payId opens the detail with an empty id.
        afterSalesOrdersAdapter?.setOnItemClickListener { _, _, position ->
            AfterSalesInformationActivity.startIntent(this, afterSalesOrdersAdapter?.getItem(position)?.payId ?: "")
        }
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                mViewModel.postOrderQryBuyAfsaleList(current, type)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                current++
                mViewModel.postOrderQryBuyAfsaleList(current, type)
            }
        })
    }

    override fun observe() {
        mViewModel.postOrderQryBuyAfsaleListSuccess.observe(this) {
            // Page 1 replaces the list and clears any no-more-data state left by an earlier last
            // page; later pages append.
            if (current == 1) {
                afterSalesOrdersAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
                mBinding.mySmartRefreshLayout.setNoMoreData(false)
            } else {
                it?.record?.let { list -> afterSalesOrdersAdapter?.addData(list) }
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // Runs after either branch; for example, with pages 3, loading page 3 makes current 3
            // >= 3 and shows the no-more footer. A null response counts as 0 pages and also ends
            // paging.
            if (current >= (it?.pages ?: 0)) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        mViewModel.postOrderQryBuyAfsaleListFail.observe(this) {
            // Undoes a failed load-more so the next pull asks for the same page again; page 1
            // stays at 1. Both finish calls run because the failed request could be either kind.
            if (current > 1) current--
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
            ToastUtil.show(it)
        }
    }
}
