/*
 * Searches help problems by keyword with paging, lists the results and opens a tapped result's url
 * in WebViewActivity. current and keywords are shared state: typing, pull-to-refresh and load-more
 * each update them and call postQryProblemInfo. The success observer then reads current to decide
 * whether to replace or append the records and when to close load-more. On an empty result the
 * adapter shows an inflated no-data view, whose button leads to login or to the chat SDK.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import com.example.tanwanmaoproject.adapter.OnlineServiceAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityOnlineservicesearchBinding
import com.example.tanwanmaoproject.databinding.ViewNlineservicesearchNodataBinding
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.WebViewActivity
import com.example.tanwanmaoproject.ui.viewmodel.OnlineServiceViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuikit.tuichat.util.ImUtils

//在线客服搜索
class OnlineServiceSearchActivity : BaseVmActivity<ActivityOnlineservicesearchBinding, OnlineServiceViewModel>() {
    private var onlineServiceAdapter: OnlineServiceAdapter? = null
    /**
     * Page number sent to the server, starting at 1; typing and refresh reset it to 1, and
     * load-more increments it.
     */
    private var current = 1
    private var keywords = ""
    /**
     * No-data view the adapter shows for an empty result; it is inflated in initView, and if it is
     * still null when setListener runs, its button gets no click listener.
     */
    private var viewHeaderBinding: ViewNlineservicesearchNodataBinding? = null

    companion object {
        fun startIntent(mContext: Context) {
            mContext.startActivity(Intent(mContext, OnlineServiceSearchActivity::class.java))
        }
    }

    override fun viewModelClass(): Class<OnlineServiceViewModel> {
        return OnlineServiceViewModel::class.java
    }

    override fun getViewBinding(): ActivityOnlineservicesearchBinding {
        return ActivityOnlineservicesearchBinding.inflate(layoutInflater)
    }

    override fun initView() {
        viewHeaderBinding = ViewNlineservicesearchNodataBinding.inflate(layoutInflater)
        onlineServiceAdapter = OnlineServiceAdapter()
        mBinding.myRecyclerView.adapter = onlineServiceAdapter
    }

    override fun initData() {
        // With keywords still empty, the first request asks for page 1 with no filter text.
        mViewModel.postQryProblemInfo(current.toString(), keywords)
    }

    override fun setListener() {
        viewHeaderBinding?.llKeFu?.setOnClickListener{
            if (MySPUtils.getInstance().myUserInfo == null) {
                LoginActivity.startIntent(this)  //去登录
            } else{
                ImUtils.initSdk()
            }
        }
        mBinding.edSearch.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                System.out.print(start)
            }

            // Each edit, deletions included, starts a new search from page 1 with the whole field
            // text, so every keystroke sends a request.
            override fun afterTextChanged(s: Editable?) {
                keywords = mBinding.edSearch.text.toString()
                current = 1
                mViewModel.postQryProblemInfo(current.toString(), keywords)
            }
        })
        onlineServiceAdapter?.setOnItemClickListener { adapter, view, i ->
            WebViewActivity.startIntent(
                this,
                onlineServiceAdapter?.getItem(i)?.url ?: ""
            )
        }
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                //查询问题内容
                mViewModel.postQryProblemInfo(current.toString(), keywords)
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request, so the observer sees current above 1 and appends
                // instead of replacing.
                current++
                mViewModel.postQryProblemInfo(current.toString(), keywords)
            }
        })
    }

    override fun observe() {
        //问题内容
        mViewModel.postQryProblemInfoSuccess.observe(this) {
            // Page 1 replaces the list and turns load-more back on, undoing an earlier
            // no-more-data state; later pages are appended.
            if (current == 1) {
                onlineServiceAdapter?.setList(it.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
                mBinding.mySmartRefreshLayout.setNoMoreData(false)
            } else {
                onlineServiceAdapter?.addData(it.record)
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // For example, with pages = 3 the second load-more makes current 3 and load-more is
            // closed; a single-page result closes it right after the refresh.
            if (current == it.pages) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }

            // The empty view is attached only when the adapter holds no items after this update;
            // the !! relies on initView having inflated viewHeaderBinding.
            if(onlineServiceAdapter!=null&&onlineServiceAdapter?.data!=null&&onlineServiceAdapter?.data!!.isEmpty()){
                onlineServiceAdapter?.setEmptyView(viewHeaderBinding?.root!!)
            }

        }
    }
}
