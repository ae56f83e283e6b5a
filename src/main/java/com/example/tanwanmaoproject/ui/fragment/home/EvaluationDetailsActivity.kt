/*
 * Shows the details of one evaluation. The id passed in by startIntent is read in initView, and
 * initData asks the view model to fetch by that id. When the result arrives, observe fills the
 * seller header, price, first goods image, joined labels, title and evaluation list. The adapter
 * and its no-data view are attached in initView, before any result can arrive.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.adapter.EvaluationDetailsAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityEvaluationdetailsBinding
import com.example.tanwanmaoproject.databinding.ViewStoreproductevaluationNodataBinding
import com.example.tanwanmaoproject.ui.viewmodel.EvaluationDetailsViewModel
import com.example.tanwanmaoproject.utils.GlideUtils

class EvaluationDetailsActivity :
    BaseVmActivity<ActivityEvaluationdetailsBinding, EvaluationDetailsViewModel>() {

    private var evaluationDetailsAdapter: EvaluationDetailsAdapter? = null

    private var nodataBinding: ViewStoreproductevaluationNodataBinding? = null

    companion object {
        /**
         * The id defaults to an empty string when the caller passes none, and it is sent under the
         * "id" key that initView reads.
         */
        fun startIntent(mContext: Context, id: String = "") {
            mContext.startActivity(
                Intent(
                    mContext, EvaluationDetailsActivity::class.java
                ).apply {
                    putExtra("id", id)
                })
        }
    }

    private var id: String = ""

    override fun getViewBinding(): ActivityEvaluationdetailsBinding {
        return ActivityEvaluationdetailsBinding.inflate(layoutInflater)
    }

    override fun initView() {
        id = intent.getStringExtra("id").toString()

        mBinding.myTitleBar.tvTitle.text = "评价详情"
        evaluationDetailsAdapter = EvaluationDetailsAdapter()
        nodataBinding = ViewStoreproductevaluationNodataBinding.inflate(layoutInflater)
        mBinding.myRecyclerView.adapter = evaluationDetailsAdapter
        // The no-data layout is registered as the adapter's empty view before any list is set.
        evaluationDetailsAdapter?.setEmptyView(nodataBinding?.root!!)
    }

    override fun initData() {
        // The id must already be read in initView, because this request uses it.
        mViewModel.postOrderQryPayGoodsEva(id)
    }

    override fun observe() {
        mViewModel.postOrderQryPayGoodsEvaSuccess.observe(this) {

            // A missing head image URL falls back to an empty string, so the loader always
            // receives a String.
            var url = it?.saleUserHeadImg ?: ""
            GlideUtils.loadFilletedCorner(
                mBinding.ivHeaderImage, url
            )
            mBinding.tvNickName.text = it?.saleUserNickName
            mBinding.tvPrice.text = it?.payAmt
            var goodsImg = it?.goodsImgs
            // goodsImgs holds comma-separated URLs, and only the first is loaded; for example,
            // "a.jpg,b.jpg" loads a.jpg.
            var imgs: List<String>? = goodsImg?.split(",")
            if (!imgs.isNullOrEmpty()) {
                GlideUtils.loadFilletedCorner(mBinding.goodsImage, imgs[0])
            }
            // Join the labels with " | " between them
            var labels = ""
            // For example, labels ["new", "fast"] become "new | fast". Null or empty labels leave
            // the text empty.
            it?.labels?.forEachIndexed { index, s ->
                if (index == it.labels.size - 1) {
                    labels += s
                } else {
                    labels += "$s | "
                }
            }
            mBinding.tvDes.text = labels
            mBinding.tvGoodsName.text = it?.goodsTitle

            // Replaces the adapter's rows with the fetched evaluation list.
            evaluationDetailsAdapter?.setList(it?.evaluateList)
        }

    }


    override fun viewModelClass() = EvaluationDetailsViewModel::class.java
}
