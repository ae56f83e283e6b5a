/*
 * Lists, page by page, the users who visited the current user's goods, reusing the fans page
 * layout. current is the page number: refresh resets it to 1, load more increments it before
 * requesting, and the fail observer steps it back. The success observer replaces the list on page
 * 1 and appends on later pages. Tapping an item child stores that visitor in chatVisitor and
 * requests the goods details. The popup built from those details starts a chat with the same
 * visitor about the same goods.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.adapter.VisitorAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityFansBinding
import com.example.tanwanmaoproject.databinding.ViewNodataItem2Binding
import com.example.tanwanmaoproject.bean.QryUserVisitorBean
import com.example.tanwanmaoproject.ui.pup.UserAccGoodsDetailsPopUpView
import com.lxj.xpopup.XPopup
import com.tencent.qcloud.tuikit.tuicontact.classicui.util.ContactStartChatUtils
import com.example.tanwanmaoproject.ui.viewmodel.MyViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yechaoa.yutilskt.ToastUtil

/**
 * 我的访客：看过我商品的用户（分页），查看其浏览的商品并可发起聊天
 */
class VisitorActivity : BaseVmActivity<ActivityFansBinding, MyViewModel>() {

    companion object {
        fun startIntent(mContext: Context) {
            mContext.startActivity(Intent(mContext, VisitorActivity::class.java))
        }
    }

    private var visitorAdapter: VisitorAdapter? = null
    /**
     * 1-based page number. It is also the value the success observer checks to choose between
     * replacing and appending.
     */
    private var current = 1
    /**
     * The visitor whose goods details were requested last. The details success observer reads it
     * to know whom to chat with.
     */
    private var chatVisitor: QryUserVisitorBean? = null

    override fun getViewBinding() = ActivityFansBinding.inflate(layoutInflater)

    override fun viewModelClass() = MyViewModel::class.java

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "我的访客"
        visitorAdapter = VisitorAdapter()
        mBinding.myRecyclerView.adapter = visitorAdapter
        val nodata = ViewNodataItem2Binding.inflate(layoutInflater)
        nodata.tvNotTitle.text = "暂无访客"
        // The empty view shows "暂无访客" whenever the adapter's list is empty, including after a
        // page-1 result with no records.
        visitorAdapter?.setEmptyView(nodata.root)
    }

    override fun initData() {
        mViewModel.postQryUserVisitorList(current)
    }

    override fun setListener() {
        // “查看详情”：访客最近浏览的我的商品
        visitorAdapter?.setOnItemChildClickListener { _, _, position ->
            val item = visitorAdapter!!.getItem(position)
            // Stored before the request because the details response itself is not tied to a
            // visitor here.
            chatVisitor = item
            mViewModel.postUserAccGoodsDetails(item.visitorId, item.goodsId)
        }
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                mViewModel.postQryUserVisitorList(current)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request. Example: after pages 1 and 2, current becomes 3
                // and page 3 is requested. If the request fails, current is set back to 2.
                current++
                mViewModel.postQryUserVisitorList(current)
            }
        })
    }

    override fun observe() {
        mViewModel.postQryUserVisitorListSuccess.observe(this) {
            // 第一页替换列表，之后的页追加
            if (current == 1) {
                visitorAdapter?.setList(it?.record)
                // Clears an earlier no-more-data state so load more works again after a refresh.
                mBinding.mySmartRefreshLayout.resetNoMoreData()
                mBinding.mySmartRefreshLayout.finishRefresh()
            } else {
                it?.record?.let { record -> visitorAdapter?.addData(record) }
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // Paging ends when the page just loaded is the last one, for example current 3 with
            // pages 3. It also ends when the response is null.
            if (it == null || current >= it.pages) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        mViewModel.postQryUserVisitorListFail.observe(this) {
            // Undoing the increment lets the next load more retry the same page. A failed page 1
            // stays at 1.
            if (current > 1) current--
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
            ToastUtil.show(it)
        }
        mViewModel.postUserAccGoodsDetailsSuccess.observe(this) {
            // Copied when the details arrive, so the popup's chat action keeps this visitor even
            // if another item is tapped before the popup button.
            val visitor = chatVisitor
            XPopup.Builder(this).asCustom(UserAccGoodsDetailsPopUpView(this, it) {
                // 和这位访客聊这个商品
                ContactStartChatUtils.startChatActivity(visitor?.visitorId, 1, visitor?.nickName, "", visitor?.goodsId)
            }).show()
        }
        mViewModel.postUserAccGoodsDetailsFail.observe(this) {
            ToastUtil.show(it)
        }
    }
}
