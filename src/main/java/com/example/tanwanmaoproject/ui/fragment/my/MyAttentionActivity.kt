/*
 * Shows the shops the user follows, page by page. It reuses FansAdapter and the fans layout, and
 * differs only in its title, empty text and the postQryUserCareShopList request. current is shared
 * by initData, the refresh and load-more listener and both observers, which use it to replace or
 * append rows. Tapping a row opens NewMerchantHomepageActivity2 with that row's merId.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.adapter.FansAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityFansBinding
import com.example.tanwanmaoproject.databinding.ViewNodataItem2Binding
import com.example.tanwanmaoproject.ui.fragment.home.NewMerchantHomepageActivity2
import com.example.tanwanmaoproject.ui.viewmodel.MyViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yechaoa.yutilskt.ToastUtil

/**
 * 我的关注：关注的店铺（分页），点开进入店铺主页
 */
class MyAttentionActivity : BaseVmActivity<ActivityFansBinding, MyViewModel>() {

    companion object {
        fun startIntent(mContext: Context) {
            mContext.startActivity(Intent(mContext, MyAttentionActivity::class.java))
        }
    }

    private var fansAdapter: FansAdapter? = null
    /**
     * 1-based page of the latest request; load-more raises it before asking, and a failed
     * load-more lowers it again.
     */
    private var current = 1

    override fun getViewBinding() = ActivityFansBinding.inflate(layoutInflater)

    override fun viewModelClass() = MyViewModel::class.java

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "我的关注"
        fansAdapter = FansAdapter()
        mBinding.myRecyclerView.adapter = fansAdapter
        val nodata = ViewNodataItem2Binding.inflate(layoutInflater)
        nodata.tvNotTitle.text = "暂无关注的店铺"
        fansAdapter?.setEmptyView(nodata.root)
    }

    override fun initData() {
        // First load of page 1; every later load comes from the refresh layout.
        mViewModel.postQryUserCareShopList(current)
    }

    /**
     * Registering the row click needs the adapter created in initView; if it were still null, the
     * safe call would skip registering it.
     */
    override fun setListener() {
        // 点一行进入该店铺主页
        fansAdapter?.setOnItemClickListener { _, _, position ->
            NewMerchantHomepageActivity2.startIntent(this, fansAdapter!!.getItem(position).merId)
        }
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                mViewModel.postQryUserCareShopList(current)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                current++
                mViewModel.postQryUserCareShopList(current)
            }
        })
    }

    override fun observe() {
        mViewModel.postQryUserCareShopListSuccess.observe(this) {
            // 第一页替换列表，之后的页追加
            if (current == 1) {
                fansAdapter?.setList(it?.record)
                // Clears any no-more-data state left by an earlier last page, so load-more works
                // again after a refresh.
                mBinding.mySmartRefreshLayout.resetNoMoreData()
                mBinding.mySmartRefreshLayout.finishRefresh()
            } else {
                // A null record on a later page appends nothing but still finishes the load-more.
                it?.record?.let { record -> fansAdapter?.addData(record) }
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // A null response also ends paging; with pages 2, loading page 2 makes current 2 >= 2
            // and shows the no-more footer.
            if (it == null || current >= it.pages) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        mViewModel.postQryUserCareShopListFail.observe(this) {
            // Only a load-more step is undone, so the next pull retries the same page; both finish
            // calls run because either kind of request may have failed.
            if (current > 1) current--
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
            ToastUtil.show(it)
        }
    }
}
