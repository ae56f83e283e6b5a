/*
 * Shows the user's paged transaction messages and opens a matching screen when an entry is tapped.
 * Every fetch goes through TransactionMessageViewModel.postUserQryMsgList with the page in current
 * and the type "2": initData asks for the first page, pull-to-refresh resets to page 1, and
 * load-more advances one page. The success observer reads current to choose between replacing the
 * list and appending to it, so current must already hold the requested page when the result
 * arrives, and the failure observer steps it back. initView must create the adapter before
 * setListener runs, because the click listener is attached through a null-safe call.
 */
package com.example.tanwanmaoproject.ui.fragment.message

import com.example.tanwanmaoproject.adapter.TransactionMessageAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityTransactionmessageBinding
import com.example.tanwanmaoproject.ui.fragment.home.PurchaseNumberConfirmOrderActivity
import com.example.tanwanmaoproject.ui.fragment.my.AfterSalesInformationActivity
import com.example.tanwanmaoproject.ui.fragment.my.StoreProductEvaluationActivity
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act.BuyCommodityOrderChildDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.my.salesorder.salesrentorderfgt.SalesRentOrderChildDetailsActivity
import com.example.tanwanmaoproject.ui.viewmodel.TransactionMessageViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class TransactionMessageActivity : BaseVmActivity<ActivityTransactionmessageBinding, TransactionMessageViewModel>() {


    private var transactionMessageAdapter: TransactionMessageAdapter? = null
    override fun getViewBinding() = ActivityTransactionmessageBinding.inflate(layoutInflater)

    /**
     * One-based page number shared by the request calls and both observers; it holds the page last
     * requested, not the last page that loaded.
     */
    private var current = 1

    override fun initView() {

        mBinding.myTitleBar.tvTitle.text = "交易消息"

        transactionMessageAdapter = TransactionMessageAdapter()
        mBinding.myRecyclerView.adapter = transactionMessageAdapter
    }

    override fun initData() {
        print("请求交易信息数据")

        mViewModel.postUserQryMsgList(current, "2")
    }

    override fun setListener() {
        transactionMessageAdapter?.setOnItemClickListener { _, _, position ->

            val transactionMessageBean = transactionMessageAdapter!!.getItem(position)
            // A msgType of 1 opens SystemActivity with the message's title, time and content;
            // every other type is routed by msgSubType.
            if (transactionMessageBean.msgType == 1) {
                SystemActivity.startIntent(
                    this,
                    transactionMessageBean.title,
                    transactionMessageBean.createTime,
                    transactionMessageBean.content
                )
            } else {

                // A subtype that matches none of these branches opens nothing.
                when (transactionMessageBean.msgSubType) {
                    20 -> SalesRentOrderChildDetailsActivity.startIntent(
                        this,
                        transactionMessageBean.thirdId
                    )
                    21, 22, 23 -> AfterSalesInformationActivity.startIntent(
                        this,
                        transactionMessageBean.thirdId
                    )
                    24 -> {
                        // When payId is null or empty, the order confirmation screen gets thirdId
                        // for both ids plus the value 2; otherwise the order details open from
                        // payId instead of thirdId.
                        if (transactionMessageBean.payId == null || transactionMessageBean.payId.isEmpty()) {
                            PurchaseNumberConfirmOrderActivity.startIntent(
                                this,
                                transactionMessageBean.thirdId,
                                transactionMessageBean.thirdId,
                                2
                            )
                        } else {
                            BuyCommodityOrderChildDetailsActivity.startIntent(
                                this,
                                transactionMessageBean.payId
                            )
                        }
                    }
                    25, 27, 28 -> BuyCommodityOrderChildDetailsActivity.startIntent(
                        this,
                        transactionMessageBean.thirdId
                    )
                    26 -> StoreProductEvaluationActivity.startIntent(this, transactionMessageBean.thirdId)

                }
            }
        }

        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {

                current = 1
                mViewModel.postUserQryMsgList(current, "2")
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page advances before the request so the observer sees a value above 1 and
                // appends. A failure undoes the step: for example, 3 becomes 4, the request fails,
                // it returns to 3, and the next load-more asks for page 4 again.
                current++
                mViewModel.postUserQryMsgList(current, "2")
            }

        })
    }

    override fun observe() {
        mViewModel.postUserQryMsgListSuccess.observe(this) {
            // Page 1 replaces the whole list, which covers both the first load and a refresh; any
            // later page is appended.
            if (current == 1) {
                transactionMessageAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
            } else {
                transactionMessageAdapter?.addData(it?.record!!)
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // A page shorter than 10 entries is the last one
            if ((it?.record?.size ?: 0) < 10) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        // A failed refresh or load-more ends both spinners, as in the system message list.
        mViewModel.postUserQryMsgListFail.observe(this) {
            if (current > 1) current--
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
        }
    }

    override fun viewModelClass() = TransactionMessageViewModel::class.java
}
