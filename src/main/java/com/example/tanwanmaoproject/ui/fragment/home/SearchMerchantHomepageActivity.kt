/*
 * Shows one merchant's orders as a paged list that can be narrowed by a keyword. The merchant id
 * comes from the launching intent, and initView asks the view model for page 1 straight away.
 * Pull-to-refresh, load-more and every edit of the search field all call postQryMerOrders with the
 * shared current page and keyWord fields. The success observer reads current to decide whether the
 * returned records replace the list or are appended to it.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.example.tanwanmaoproject.adapter.MerchantHomepageAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivitySearchmerchanthomepageBinding
import com.example.tanwanmaoproject.databinding.ViewNodataItem2Binding
import com.example.tanwanmaoproject.ui.viewmodel.MerchantHomepageViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class SearchMerchantHomepageActivity :
    BaseVmActivity<ActivitySearchmerchanthomepageBinding, MerchantHomepageViewModel>() {

    private var merchantHomepageAdapter: MerchantHomepageAdapter? = null
    private var viewNodataItem2Binding: ViewNodataItem2Binding? = null
    private var id: String = ""
    private var keyWord: String = ""
    private var current = 1

    companion object {
        /**
         * The id defaults to an empty string and travels as the "id" extra that initView reads
         * back.
         */
        fun startIntent(mContext: Context, id: String = "") {
            mContext.startActivity(
                Intent(mContext, SearchMerchantHomepageActivity::class.java).putExtra(
                    "id",
                    id
                )
            )
        }
    }

    override fun getViewBinding(): ActivitySearchmerchanthomepageBinding =
        ActivitySearchmerchanthomepageBinding.inflate(layoutInflater)

    override fun viewModelClass(): Class<MerchantHomepageViewModel> = MerchantHomepageViewModel::class.java

    override fun initView() {
        // Read before the first request, because every postQryMerOrders call passes this id.
        id = intent.getStringExtra("id").toString()
        viewNodataItem2Binding = ViewNodataItem2Binding.inflate(layoutInflater)
        merchantHomepageAdapter = MerchantHomepageAdapter()
        mBinding.myRecyclerView.adapter = merchantHomepageAdapter
        // The adapter shows this inflated no-data view whenever its list is empty.
        merchantHomepageAdapter?.setEmptyView(viewNodataItem2Binding?.root!!)
        // The first request uses page 1 and the still-empty keyWord.
        mViewModel.postQryMerOrders(id, current, keyWord)
    }

    override fun setListener() {
        // The clicked row's orderId and userWants are passed to GoodsDetailsActivity as strings.
        merchantHomepageAdapter?.setOnItemClickListener { adapter, view, position ->
            GoodsDetailsActivity.startIntent(
                this@SearchMerchantHomepageActivity,
                merchantHomepageAdapter?.getItem(position)?.orderId.toString(),
                merchantHomepageAdapter?.getItem(position)?.userWants.toString()
            )
        }
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 makes the observer replace the list instead of appending to
                // it.
                current = 1
                mViewModel.postQryMerOrders(id, current, keyWord)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page advances before the request, so after page 1 has loaded, the next
                // load-more asks for page 2.
                current++
                mViewModel.postQryMerOrders(id, current, keyWord)
            }
        })

        mBinding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each edit restarts at page 1 with the whole field text, so typing sends one request
            // per change.
            override fun afterTextChanged(s: Editable?) {
                current = 1
                keyWord = mBinding.etInput.text.toString()
                mViewModel.postQryMerOrders(id, current, keyWord)
            }

        })
    }

    override fun observe() {
        mViewModel.postQryMerOrdersSuccess.observe(this, Observer {
            // The branch depends on current when the response arrives, not on the page that was
            // requested.
            if (current == 1) {
                merchantHomepageAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
            } else {
                merchantHomepageAdapter?.addData(it?.record!!)
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }

            if (it != null) {
                // With pages = 3, arriving at page 3 turns load-more off. A one-page result turns
                // it off at once.
                if (current == it.pages){
                    mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        })

        // Any failure closes both the refresh and load-more indicators and marks that there is no
        // more data.
        mViewModel.postQryMerOrdersFail.observe(this, Observer {
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
            mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
        })
    }

}
