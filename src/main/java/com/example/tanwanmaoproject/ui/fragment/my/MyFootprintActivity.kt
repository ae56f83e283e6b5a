/*
 * Lists the goods the user has browsed, page by page, through MyViewModel.postQryUserBrowseGoods.
 * initData loads page 1, and the refresh layout either resets current to 1 or advances it before
 * each new request. On success, current picks between replacing the list and appending to it, and
 * the page count decides when pull-up stops. On failure, current is rolled back and the error is
 * toasted. A row tap opens GoodsDetailsActivity with that item's orderId.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.adapter.NewHomeGoodsAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityFansBinding
import com.example.tanwanmaoproject.databinding.ViewNodataItem2Binding
import com.example.tanwanmaoproject.ui.fragment.home.GoodsDetailsActivity
import com.example.tanwanmaoproject.ui.viewmodel.MyViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yechaoa.yutilskt.ToastUtil

/**
 * 我的足迹：浏览过的商品（分页，最近的在前），点开进入商品详情
 */
class MyFootprintActivity : BaseVmActivity<ActivityFansBinding, MyViewModel>() {

    companion object {
        fun startIntent(mContext: Context) {
            mContext.startActivity(Intent(mContext, MyFootprintActivity::class.java))
        }
    }

    private var newHomeGoodsAdapter: NewHomeGoodsAdapter? = null
    /**
     * Page number sent with the latest request. The observers depend on it matching the response
     * they receive, so it changes before the call, never after.
     */
    private var current = 1

    override fun getViewBinding() = ActivityFansBinding.inflate(layoutInflater)

    override fun viewModelClass() = MyViewModel::class.java

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "我的足迹"
        newHomeGoodsAdapter = NewHomeGoodsAdapter()
        mBinding.myRecyclerView.adapter = newHomeGoodsAdapter
        val nodata = ViewNodataItem2Binding.inflate(layoutInflater)
        nodata.tvNotTitle.text = "暂无浏览记录"
        newHomeGoodsAdapter?.setEmptyView(nodata.root)
    }

    override fun initData() {
        mViewModel.postQryUserBrowseGoods(current)
    }

    override fun setListener() {
        // 点一行进入商品详情
        newHomeGoodsAdapter?.setOnItemClickListener { _, _, position ->
            val item = newHomeGoodsAdapter!!.getItem(position)
            // userWants may be null and is replaced by an empty string before the call.
            GoodsDetailsActivity.startIntent(this, item.orderId, item.userWants ?: "")
        }
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                mViewModel.postQryUserBrowseGoods(current)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                current++
                mViewModel.postQryUserBrowseGoods(current)
            }
        })
    }

    override fun observe() {
        mViewModel.postQryUserBrowseGoodsSuccess.observe(this) {
            // 第一页替换列表，之后的页追加
            if (current == 1) {
                newHomeGoodsAdapter?.setList(it?.record)
                // Re-enables pull-up after an earlier load had hit the last page.
                mBinding.mySmartRefreshLayout.resetNoMoreData()
                mBinding.mySmartRefreshLayout.finishRefresh()
            } else {
                it?.record?.let { record -> newHomeGoodsAdapter?.addData(record) }
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // current >= pages means nothing is left. With pages = 2, the second page sets current
            // to 2 and loading stops. A null response is treated the same way.
            if (it == null || current >= it.pages) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        mViewModel.postQryUserBrowseGoodsFail.observe(this) {
            // A failed load-more would otherwise skip a page. Stepping back from 5 to 4 makes the
            // next pull-up request 5 again, and page 1 stays at 1.
            if (current > 1) current--
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
            ToastUtil.show(it)
        }
    }
}
