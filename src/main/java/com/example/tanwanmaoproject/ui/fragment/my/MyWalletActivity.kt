/*
 * Shows the wallet balance and frozen amount beside a paged list of withdrawal records. The two
 * figures come from postQryUserCenter, which is requested in onResume and again on pull-down. The
 * records come from postQryWithdrawRecord, paged by current. Each data source has its own success
 * and fail observers. The recharge and billing-detail buttons open their own screens, and
 * returning from them triggers onResume again.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.adapter.WithdrawalRecordsAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityMywalletBinding
import com.example.tanwanmaoproject.databinding.ViewNodataItem2Binding
import com.example.tanwanmaoproject.ui.viewmodel.MyViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yechaoa.yutilskt.ToastUtil

/**
 * 我的钱包：可提现余额、冻结金额，充值、账单明细，提现记录（分页）
 */
class MyWalletActivity : BaseVmActivity<ActivityMywalletBinding, MyViewModel>() {

    companion object {
        fun startIntent(mContext: Context) {
            mContext.startActivity(Intent(mContext, MyWalletActivity::class.java))
        }
    }

    private var withdrawalRecordsAdapter: WithdrawalRecordsAdapter? = null
    /**
     * Withdrawal-record page last requested. The record observers compare it to the response's
     * page count and roll it back on failure.
     */
    private var current = 1

    override fun getViewBinding() = ActivityMywalletBinding.inflate(layoutInflater)

    override fun viewModelClass() = MyViewModel::class.java

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "我的钱包"
        withdrawalRecordsAdapter = WithdrawalRecordsAdapter()
        mBinding.myRecyclerView.adapter = withdrawalRecordsAdapter
        val nodata = ViewNodataItem2Binding.inflate(layoutInflater)
        nodata.tvNotTitle.text = "暂无提现记录"
        withdrawalRecordsAdapter?.setEmptyView(nodata.root)
    }

    override fun initData() {
        mViewModel.postQryWithdrawRecord(current)
    }

    // 充值回来后余额会变，每次回到本页都刷新
    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, not only the first. Its result is handled by
        // postQryUserCenterSuccess.
        mViewModel.postQryUserCenter()
    }

    override fun setListener() {
        mBinding.tvRecharge.setOnClickListener {
            BalanceRechargeActivity.startIntent(this)
        }
        mBinding.tvBillingDetails.setOnClickListener {
            BillingDetailsActivity.startIntent(this)
        }
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                mViewModel.postQryWithdrawRecord(current)
                // Only pull-down reloads the balance along with page 1 of the records. Load-more
                // fetches records alone.
                mViewModel.postQryUserCenter()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                current++
                mViewModel.postQryWithdrawRecord(current)
            }
        })
    }

    override fun observe() {
        mViewModel.postQryUserCenterSuccess.observe(this) {
            // A null response or a null field shows 0.00. Otherwise the text is displayed as
            // received.
            mBinding.tvBalance.text = it?.balance ?: "0.00"
            mBinding.tvFreezeAmt.text = it?.freezeAmt ?: "0.00"
        }
        mViewModel.postQryUserCenterFail.observe(this) {
            // Only shows the error. It leaves the refresh layout alone, whose spinner is stopped
            // by the record observers.
            ToastUtil.show(it)
        }
        mViewModel.postQryWithdrawRecordSuccess.observe(this) {
            // 第一页替换列表，之后的页追加
            if (current == 1) {
                // setList replaces the rows for page 1, and addData below appends later pages.
                withdrawalRecordsAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.resetNoMoreData()
                mBinding.mySmartRefreshLayout.finishRefresh()
            } else {
                it?.record?.let { record -> withdrawalRecordsAdapter?.addData(record) }
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // A result of pages = 4 stops load-more after current reaches 4. A null result stops
            // it immediately.
            if (it == null || current >= it.pages) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        mViewModel.postQryWithdrawRecordFail.observe(this) {
            // Rolls a failed load-more back by one page, but never below 1, so a retry asks for
            // the same page.
            if (current > 1) current--
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
            ToastUtil.show(it)
        }
    }
}
