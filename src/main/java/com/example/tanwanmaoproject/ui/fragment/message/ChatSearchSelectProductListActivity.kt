/*
 * Lets the user search a paged list of orders, tick some of them and send them into a chat.
 * Typing, pull-to-refresh and load-more all call postMerQryMerOrders with the shared current page
 * and keyWord. The result observer reads current to decide whether to replace or append rows, so
 * current must be set before each request. Commit gathers the ticked orderIds and passes them with
 * chatInfoId to postMerSendGoodsMsg.
 */
package com.example.tanwanmaoproject.ui.fragment.message

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.example.tanwanmaoproject.adapter.ChatSelectProductListAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityChatsearchselectproductlistBinding
import com.example.tanwanmaoproject.ui.viewmodel.ChatSelectProductListViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

class ChatSearchSelectProductListActivity  :
    BaseVmActivity<ActivityChatsearchselectproductlistBinding, ChatSelectProductListViewModel>() {
    companion object {
        /**
         * Started for a result with request code 102, carrying chatInfoId as an extra that is
         * later sent along with the chosen orders.
         */
        fun startIntent(mActivity: Activity, chatInfoId: String) {
            val intent = Intent(mActivity, ChatSearchSelectProductListActivity::class.java)
            intent.putExtra("chatInfoId", chatInfoId)
            mActivity.startActivityForResult(intent, 102)
        }
    }

    private var chatSelectProductListAdapter: ChatSelectProductListAdapter? = null
    private var chatInfoId: String = ""
    private var keyWord: String = ""

    /**
     * One-based page number shared by the requests and the observers, where the value 1 means the
     * list is replaced rather than appended to.
     */
    private var current: Int = 1

    override fun getViewBinding(): ActivityChatsearchselectproductlistBinding {
        return ActivityChatsearchselectproductlistBinding.inflate(layoutInflater)
    }

    override fun initView() {
        chatInfoId = intent.getStringExtra("chatInfoId").toString()
        chatSelectProductListAdapter = ChatSelectProductListAdapter()
        mBinding.myRecyclerView.adapter = chatSelectProductListAdapter
    }

    override fun initData() {
        // Loads the first page with an empty keyword, using the uid from the stored user info.
        mViewModel.postMerQryMerOrders(current, keyWord, MySPUtils.getInstance().myUserInfo.uid)
    }

    override fun setListener() {
        mBinding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Resets to page 1 on every edit so the observer replaces the rows with the new
                // search results instead of appending them.
                current = 1
                keyWord = mBinding.etInput.text.toString()
                mViewModel.postMerQryMerOrders(current, keyWord, MySPUtils.getInstance().myUserInfo.uid)
            }
        })

        mBinding.tvCommit.setOnClickListener {
            val list = ArrayList<Int>()
            // orEmpty lets the loop run over nothing when the adapter is null; only rows with
            // choseStatus set contribute their orderId.
            for (bean in chatSelectProductListAdapter?.data.orEmpty()) {
                if (bean != null && bean.choseStatus) {
                    list.add(bean.orderId.toInt())
                }
            }

            // With nothing ticked, a toast is shown and no send request is made.
            if (list.size == 0) {
                ToastUtil.show("请选择一个商品")
                return@setOnClickListener
            }
            // This loading dialog is hidden by both the send success and send failure observers.
            YUtils.showLoading(this, "商品发送中...")
            mViewModel.postMerSendGoodsMsg(list, chatInfoId)
        }

        // Flips the tapped row's choseStatus, for example false becomes true, then redraws every
        // row so the new state shows.
        chatSelectProductListAdapter?.setOnItemClickListener { adapter, view, position ->
            chatSelectProductListAdapter?.data?.get(position)
                ?.let { chatSelectProductListAdapter?.data?.get(position)?.choseStatus?.let { it1 ->
                    !it1
                } }?.let {
                    chatSelectProductListAdapter?.data?.get(position)?.choseStatus = it
                }
            chatSelectProductListAdapter?.notifyDataSetChanged()
        }

        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                mViewModel.postMerQryMerOrders(current, keyWord, MySPUtils.getInstance().myUserInfo.uid)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request, and the fail observer steps it back if
                // the request fails.
                current++
                mViewModel.postMerQryMerOrders(current, keyWord, MySPUtils.getInstance().myUserInfo.uid)
            }
        })
    }

    override fun observe() {
        mViewModel.postMerQryMerOrdersSuccess.observe(this, Observer {
            // A first page replaces the rows and clears any earlier no-more-data state, so a new
            // search can page again.
            if (current == 1) {
                chatSelectProductListAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
                mBinding.mySmartRefreshLayout.setNoMoreData(false)
            } else {
                chatSelectProductListAdapter?.addData(it?.record!!)
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }

            // Fewer than 10 records is taken as the last page, on page 1 too; for example, 7
            // records shows the no-more-data footer.
            if (it?.record?.size!! < 10) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        })

        mViewModel.postMerQryMerOrdersFail.observe(this, Observer {
            // Both finish calls run because either a refresh or a load-more may be pending.
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
            // Undoes the load-more increment, so if page 3 fails current returns to 2 and the next
            // load-more asks for 3 again.
            if (current > 1) {
                current--
            }
        })


        mViewModel.postMerSendGoodsMsgSuccess.observe(this, Observer {
            YUtils.hideLoading()
            ToastUtil.show("商品发送成功")
            // Closes the screen after a successful send, with result 102 so the list picker that
            // started it closes too. On failure the screen stays open so the user can retry.
            setResult(102)
            finish()
        })

        mViewModel.postMerSendGoodsMsgFail.observe(this, Observer {
            YUtils.hideLoading()
            ToastUtil.show(it)
        })
    }

    // 子类指定初始ViewModel类型
    override fun viewModelClass() = ChatSelectProductListViewModel::class.java

}
