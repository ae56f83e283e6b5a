/*
 * Shows the goods evaluations of one store, whose id arrives in the intent, as a paged list from
 * StoreProductEvaluationViewModel.postQryMerGoodsEvaluateRecord. initData asks for page 1,
 * pull-down resets current, and pull-up advances it. The success observer replaces or appends rows
 * and compares current with the returned page count to stop paging. The fail observer rolls
 * current back.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.adapter.StoreProductEvaluationAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityStoreproductevaluationBinding
import com.example.tanwanmaoproject.databinding.ViewStoreproductevaluationNodataBinding
import com.example.tanwanmaoproject.ui.viewmodel.StoreProductEvaluationViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yechaoa.yutilskt.ToastUtil

/**
 * 店铺的商品评价（店铺主页的综合评价、交易消息进入）
 */
class StoreProductEvaluationActivity :
    BaseVmActivity<ActivityStoreproductevaluationBinding, StoreProductEvaluationViewModel>() {

    private var storeProductEvaluationAdapter: StoreProductEvaluationAdapter? = null
    /**
     * Kept after initView so the empty view stays referenced after it is set on the adapter.
     */
    private var nodataBinding: ViewStoreproductevaluationNodataBinding? = null
    private var id = "" // 店铺id
    /**
     * Page number of the last request. The observers use it to choose between replacing and
     * appending, and to stop paging.
     */
    private var current = 1

    companion object {
        /**
         * The id defaults to an empty string when a caller omits it.
         */
        fun startIntent(mContext: Context, id: String = "") {
            val intent = Intent(mContext, StoreProductEvaluationActivity::class.java)
            intent.putExtra("id", id)
            mContext.startActivity(intent)
        }
    }

    override fun getViewBinding() = ActivityStoreproductevaluationBinding.inflate(layoutInflater)

    override fun viewModelClass() = StoreProductEvaluationViewModel::class.java

    override fun initView() {
        id = intent.getStringExtra("id") ?: ""
        mBinding.myTitleBar.tvTitle.text = "商品评价"
        storeProductEvaluationAdapter = StoreProductEvaluationAdapter()
        mBinding.myRecyclerView.adapter = storeProductEvaluationAdapter
        nodataBinding = ViewStoreproductevaluationNodataBinding.inflate(layoutInflater)
        storeProductEvaluationAdapter?.setEmptyView(nodataBinding!!.root)
    }

    override fun initData() {
        // An empty id is sent as it is.
        mViewModel.postQryMerGoodsEvaluateRecord(id, current)
    }

    override fun setListener() {
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                // Each request sends the same id with the page number.
                mViewModel.postQryMerGoodsEvaluateRecord(id, current)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                current++
                mViewModel.postQryMerGoodsEvaluateRecord(id, current)
            }
        })
    }

    override fun observe() {
        mViewModel.postQryMerGoodsEvaluateRecordSuccess.observe(this) {
            // 第一页替换列表，之后的页追加
            if (current == 1) {
                storeProductEvaluationAdapter?.setList(it?.record)
                // Lets load-more run again after an earlier last-page state.
                mBinding.mySmartRefreshLayout.resetNoMoreData()
                mBinding.mySmartRefreshLayout.finishRefresh()
            } else {
                it?.record?.let { record -> storeProductEvaluationAdapter?.addData(record) }
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // With pages = 5, paging stops once current reaches 5. A null response also stops it.
            if (it == null || current >= it.pages) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        mViewModel.postQryMerGoodsEvaluateRecordFail.observe(this) {
            // Rolls a failed load-more back by one so the same page is requested next time. Page 1
            // is not changed.
            if (current > 1) current--
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
            ToastUtil.show(it)
        }
    }
}
