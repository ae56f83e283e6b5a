/*
 * Searches the user's purchase orders by keyword with paging, through
 * PurchaseOrderViewModel.postUserQryMyBuyProGoods. qryType comes from the intent and picks the row
 * adapter, and every request sends qryType together with keyWord and current. Typing, pull-down
 * and pull-up all change keyWord or current and then call load. The success observer replaces or
 * appends rows according to current and ends paging when a short page arrives. The fail observer
 * rolls back current.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.adapter.BuyCommodityOrderChildAdapter
import com.example.tanwanmaoproject.adapter.BuyRentOrderChildAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.UserQryMyBuyProGoodsRecordBean
import com.example.tanwanmaoproject.databinding.ActivityPurchaseordersearchBinding
import com.example.tanwanmaoproject.databinding.ViewRecoveryOrderNodataStyle1Binding
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act.BuyCommodityOrderChildDetailsActivity
import com.example.tanwanmaoproject.ui.viewmodel.PurchaseOrderViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yechaoa.yutilskt.ToastUtil

/**
 * 搜索我买到的订单（按商品标题）
 */
class PurchaseOrderSearchActivity : BaseVmActivity<ActivityPurchaseordersearchBinding, PurchaseOrderViewModel>() {

    companion object {
        /** qryType："1" 购买、"2" 租赁 */
        fun startIntent(mContext: Context, qryType: String) {
            val intent = Intent(mContext, PurchaseOrderSearchActivity::class.java)
            intent.putExtra("qryType", qryType)
            mContext.startActivity(intent)
        }
    }

    private var orderAdapter: BaseQuickAdapter<UserQryMyBuyProGoodsRecordBean, BaseViewHolder>? = null
    /**
     * Defaults to "1" when the intent carries no qryType.
     */
    private var qryType = "1"
    private var keyWord = ""
    /**
     * Page number of the pending request. It is reset to 1 by typing or pull-down and is read by
     * both observers.
     */
    private var current = 1

    override fun getViewBinding() = ActivityPurchaseordersearchBinding.inflate(layoutInflater)

    override fun viewModelClass() = PurchaseOrderViewModel::class.java

    override fun initView() {
        qryType = intent.getStringExtra("qryType") ?: "1"
        // "2" selects the rent-order adapter, and any other value selects the commodity-order
        // adapter. Both share the same item type.
        orderAdapter = if (qryType == "2") BuyRentOrderChildAdapter() else BuyCommodityOrderChildAdapter()
        mBinding.myRecyclerView.adapter = orderAdapter
        orderAdapter?.setEmptyView(ViewRecoveryOrderNodataStyle1Binding.inflate(layoutInflater).root)
    }

    override fun initData() {
        load()
    }

    private fun load() {
        // The third argument is always an empty string here, and keyWord is empty on the first
        // load.
        mViewModel.postUserQryMyBuyProGoods(current, qryType, "", keyWord)
    }

    override fun setListener() {
        // 每次输入都从第一页按整个输入框的文字重新搜索
        mBinding.edContext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Leading and trailing spaces are dropped. Clearing the box searches again with an
                // empty keyword.
                keyWord = s.toString().trim()
                current = 1
                load()
            }
        })
        // Every row opens BuyCommodityOrderChildDetailsActivity, whichever adapter is in use. A
        // null payId is sent as an empty string.
        orderAdapter?.setOnItemClickListener { _, _, position ->
            BuyCommodityOrderChildDetailsActivity.startIntent(this, orderAdapter?.getItem(position)?.payId ?: "")
        }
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

    override fun observe() {
        mViewModel.postUserQryMyBuyProGoodsSuccess.observe(this) {
            if (current == 1) {
                // Re-allows load-more before the new first page is shown.
                mBinding.mySmartRefreshLayout.setNoMoreData(false)
                orderAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
            } else {
                it?.record?.let { list -> orderAdapter?.addData(list) }
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // The end of the list is detected by page size, not by a page count. Fewer than 10
            // records ends paging. If the last page holds exactly 10, one more request returns an
            // empty page and then ends paging. A null result counts as 0.
            if ((it?.record?.size ?: 0) < 10) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        mViewModel.postUserQryMyBuyProGoodsFail.observe(this) {
            // Steps back after a failed load-more so the next pull-up retries the same page.
            if (current > 1) current--
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
            ToastUtil.show(it)
        }
    }
}
