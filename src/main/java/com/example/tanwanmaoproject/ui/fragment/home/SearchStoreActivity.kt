/*
 * Searches stores by keyword and lists the results page by page. A search starts only from the
 * search button or the keyboard's search key. Both paths show a loading dialog, reset to page 1
 * and store the field text in keyWord. Refresh and load-more reuse that stored keyword, so they
 * work on the last submitted search. The success observer hides the loading dialog and replaces or
 * appends records based on current. The failure observer closes the indicators and rolls back a
 * failed page increment.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Intent
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.example.tanwanmaoproject.adapter.SearchStoreAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivitySearchstoreBinding
import com.example.tanwanmaoproject.databinding.ViewNodataItem3Binding
import com.example.tanwanmaoproject.ui.viewmodel.SearchStoreViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yechaoa.yutilskt.YUtils

class SearchStoreActivity : BaseVmActivity<ActivitySearchstoreBinding, SearchStoreViewModel>() {

    private var searchStoreAdapter: SearchStoreAdapter? = null
    private var viewNodataItem3Binding: ViewNodataItem3Binding? = null
    private var keyWord: String = ""
    private var current = 1

    companion object {
        /**
         * Launched for a result with request code 101, which the caller's onActivityResult
         * receives.
         */
        fun startIntent(mActivity: AppCompatActivity) {
            mActivity.startActivityForResult(
                Intent(
                    mActivity,
                    SearchStoreActivity::class.java
                ), 101
            )
        }
    }

    override fun getViewBinding(): ActivitySearchstoreBinding =
        ActivitySearchstoreBinding.inflate(layoutInflater)

    override fun viewModelClass(): Class<SearchStoreViewModel> = SearchStoreViewModel::class.java

    override fun initView() {
        searchStoreAdapter = SearchStoreAdapter()
        mBinding.myRecyclerView.adapter = searchStoreAdapter
        viewNodataItem3Binding = ViewNodataItem3Binding.inflate(layoutInflater)
        // The adapter shows this no-data view while the list is empty, including before the first
        // search.
        searchStoreAdapter?.setEmptyView(viewNodataItem3Binding!!.root)
    }

    override fun initData() {
        // A tap opens the tapped store's page, passing its merId as a string.
        searchStoreAdapter?.setOnItemClickListener { adapter, view, position ->
            NewMerchantHomepageActivity2.startIntent(
                this@SearchStoreActivity,
                searchStoreAdapter?.getItem(position)?.merId.toString()
            )
        }
    }

    override fun setListener() {
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            // Uses the keyword from the last submitted search, not whatever is currently typed in
            // the field.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                mViewModel.postIndexSearchMer(current, keyWord)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Increments first; if the request fails, the failure observer undoes this step.
                current += 1
                mViewModel.postIndexSearchMer(current, keyWord)
            }
        })
        mBinding.icBack.setOnClickListener {
            // Closes the screen without setting a result for the caller.
            finish()
        }
        mBinding.tvSouSuo.setOnClickListener {
            // The dialog stays up until either observer calls hideLoading.
            YUtils.showLoading(this, "搜索中...")
            current = 1
            // The keyword is captured only here and in the keyboard action, so plain typing does
            // not change the search.
            keyWord = mBinding.etInput.text.toString()
            mViewModel.postIndexSearchMer(current, keyWord)
        }
        //监听键盘搜索键
        mBinding.etInput.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            //判断是否是“SEARCH”键
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                YUtils.showLoading(this, "搜索中...")
                current = 1
                keyWord = mBinding.etInput.text.toString()
                mViewModel.postIndexSearchMer(current, keyWord)
                // Returning true consumes the search action; other keyboard actions return false
                // and keep their default handling.
                return@setOnEditorActionListener true
            }
            false
        }
    }

    override fun observe() {
        mViewModel.postIndexSearchMerSuccess.observe(this, Observer {
            YUtils.hideLoading()
            if (current == 1) {
                // Replaces the results, and resetNoMoreData turns load-more back on after an
                // earlier search ran out of pages.
                searchStoreAdapter?.setNewInstance(it.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
                mBinding.mySmartRefreshLayout.resetNoMoreData()
            } else {
                // Later pages are appended after the rows already shown.
                searchStoreAdapter?.addData(it.record!!)
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // No-more-data is set when the page number equals the page count in the response.
            if (current == it.pages){
                // For example, with pages = 2, load-more is switched off once page 2 arrives, or
                // right after page 1 if there is only one page.
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        })

        mViewModel.postIndexSearchMerFail.observe(this, Observer {
            YUtils.hideLoading()
            if (current == 1) {
                // Passing false ends the refresh animation as a failed refresh.
                mBinding.mySmartRefreshLayout.finishRefresh(false)
            } else {
                // Steps back so the next load-more retries the same page. If loading page 3 fails,
                // current returns to 2 and the retry asks for page 3 again.
                current -= 1
                mBinding.mySmartRefreshLayout.finishLoadMore(false)
            }
        })
    }
}
