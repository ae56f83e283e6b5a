/*
 * Lets the user pick one or more of their orders from a paged list and send them into the chat
 * named by the "chatInfoId" extra. initData and the refresh layout all fetch pages through
 * postMerQryMerOrders with the stored uid. The success observer uses the shared current page
 * counter to decide whether to replace or append rows. Tapping a row flips its choseStatus, and
 * the commit button sends every chosen orderId through postMerSendGoodsMsg, closing the screen
 * once sending succeeds.
 */
package com.example.tanwanmaoproject.ui.fragment.message

import android.content.Intent
import android.view.View
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.ChatSelectProductListAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityChatselectproductlistBinding
import com.example.tanwanmaoproject.ui.viewmodel.ChatSelectProductListViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

class ChatSelectProductListActivity : BaseVmActivity<ActivityChatselectproductlistBinding, ChatSelectProductListViewModel>() {

    private var chatSelectProductListAdapter: ChatSelectProductListAdapter? = null
    private var chatInfoId = ""

    /**
     * Page number shared by the fetch calls and the result observers, so it must already hold the
     * requested page before a response arrives.
     */
    private var current = 1

    override fun getViewBinding(): ActivityChatselectproductlistBinding {
        return ActivityChatselectproductlistBinding.inflate(layoutInflater)
    }

    override fun initView() {

        this.chatInfoId = intent.getStringExtra("chatInfoId").toString()

        mBinding.myTitleBar.ivRight.visibility = View.VISIBLE
        mBinding.myTitleBar.ivRight.setImageResource(R.mipmap.ic_goods_topsousuo)

        chatSelectProductListAdapter = ChatSelectProductListAdapter();
        mBinding.myRecyclerView.adapter = chatSelectProductListAdapter

        mBinding.myTitleBar.tvTitle.text = "选择商品"

    }

    override fun initData() {

        var uid = MySPUtils.getInstance().myUserInfo.uid;
        mViewModel.postMerQryMerOrders(current,uid)

    }

    override fun setListener() {

        //商品搜索
        mBinding.myTitleBar.ivRight.setOnClickListener {

            ChatSearchSelectProductListActivity.startIntent(this,chatInfoId)

        }

        //发送
        mBinding.tvCommit.setOnClickListener { view ->

            var listorderId = ArrayList<Int>()

            // Only rows whose choseStatus is true contribute an orderId; null rows are skipped.
            chatSelectProductListAdapter?.data?.forEach {

                if (it != null) {

                    if (it.choseStatus== true){

                        listorderId.add(it.orderId.toInt());

                    }

                }

            }

            // An empty selection shows a prompt and stops here, so no send request or loading
            // dialog starts.
            if (listorderId.size == 0){

                ToastUtil.show("请选择一个商品");

                return@setOnClickListener;

            }

            // The loading dialog stays up until one of the send observers hides it.
            YUtils.showLoading(this,"商品发送中...")

            mViewModel.postMerSendGoodsMsg(listorderId,chatInfoId);

        }

        chatSelectProductListAdapter?.setOnItemClickListener { adapter, view, i ->

            var bean =  chatSelectProductListAdapter?.data?.get(i)

            // Each tap flips the row between chosen and not chosen, then the whole list is redrawn
            // to show the new state.
            bean?.choseStatus = !(bean?.choseStatus as Boolean)

            chatSelectProductListAdapter?.notifyDataSetChanged();

        }

        //加载更多
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {

                // Refresh always restarts from page 1, so the observer replaces the list instead
                // of appending to it.
                current = 1;

                var uid = MySPUtils.getInstance().myUserInfo.uid;
                mViewModel.postMerQryMerOrders(current,uid)

            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {

                // The counter is raised before the request, so the observer sees a value above 1
                // and appends the returned rows.
                current++;

                var uid = MySPUtils.getInstance().myUserInfo.uid;
                mViewModel.postMerQryMerOrders(current,uid)

            }

        })

    }

    override fun observe() {

        mViewModel.postMerQryMerOrdersSuccess.observe(this) {

            var record = it?.record

            // Page 1 replaces the adapter contents and ends a refresh; any later page is appended
            // and ends a load-more.
            if (current == 1) {

                chatSelectProductListAdapter?.setList(record);
                mBinding.mySmartRefreshLayout.finishRefresh();

            } else {

                chatSelectProductListAdapter?.addData(record!!)
                mBinding.mySmartRefreshLayout.finishLoadMore();

            }

            // A page with fewer than 10 records is taken as the last one, so load-more is switched
            // off; for example, a page of 7 ends paging.
            if (record!!.size < 10){

                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData();

            }


        }

        mViewModel.postMerQryMerOrdersFail.observe(this) {

            mBinding.mySmartRefreshLayout.finishRefresh();
            mBinding.mySmartRefreshLayout.finishLoadMore();

            // Rolls back the earlier increment so the next load-more asks for the same page again;
            // a failure on page 3 returns the counter to 2.
            if (current > 1) {
                current--
            }

        }

        mViewModel.postMerSendGoodsMsgSuccess.observe(this) {

            YUtils.hideLoading();

            ToastUtil.show("商品发送成功");

            finish();

        }

        mViewModel.postMerSendGoodsMsgFail.observe(this) {
            YUtils.hideLoading();
            ToastUtil.show(it);
        }

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with both request and result code 102 closes this screen as well.
        if(requestCode == 102 && resultCode == 102){

            finish()

        }

    }

    override fun viewModelClass(): Class<ChatSelectProductListViewModel> {

        return ChatSelectProductListViewModel::class.java

    }

}
