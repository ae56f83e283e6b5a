/*
 * Shows the review screen for the order in the id extra. initData fetches the order's goods and
 * seller for display, and the user picks a star rating and writes a review. Submit needs a nonzero
 * rating and non-blank text, then shows a loading dialog and sends the id, whole stars and text.
 * On success it toasts and closes the screen; on failure it hides the dialog and stays open.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityEvaluateBinding
import com.example.tanwanmaoproject.ui.viewmodel.EvaluationDetailsViewModel
import com.example.tanwanmaoproject.utils.GlideUtils
import com.example.tanwanmaoproject.utils.MyUtils
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

/**
 * 评价订单（id 为订单 payId）：订单的商品与卖家，商品评分和评价内容；提交成功后关闭
 */
class EvaluateActivity : BaseVmActivity<ActivityEvaluateBinding, EvaluationDetailsViewModel>() {
    companion object {
        fun startIntent(mContext: Context, id: String) {
            val intent = Intent(mContext, EvaluateActivity::class.java)
            intent.putExtra("id", id)
            mContext.startActivity(intent)
        }
    }

    private var id = ""
    /**
     * Labels for 1 to 5 stars, indexed by star count minus one.
     */
    private val starTexts = arrayOf("非常差", "差", "一般", "好", "非常好")

    override fun getViewBinding() = ActivityEvaluateBinding.inflate(layoutInflater)

    override fun viewModelClass() = EvaluationDetailsViewModel::class.java

    override fun initView() {
        id = intent.getStringExtra("id") ?: ""
        mBinding.myTitleBar.tvTitle.text = "评价"
    }

    override fun initData() {
        mViewModel.postOrderQryPayGoodsEva(id)
    }

    override fun setListener() {
        // 点星或滑过星后松手时改分
        mBinding.myRatingBar.setOnClickListener {
            // toInt() truncates, so 3.5 stars shows starTexts[2] "一般"; 0 stars gives index -1, and
            // getOrElse turns that into an empty label.
            mBinding.tvCXPF.text = starTexts.getOrElse(mBinding.myRatingBar.rating.toInt() - 1) { "" }
        }
        mBinding.tvCoomit.setOnClickListener {
            // Fractional ratings are cut down to whole stars before checking and sending.
            val star = mBinding.myRatingBar.rating.toInt()
            val desc = mBinding.edContext.text.toString().trim()
            if (star == 0) {
                ToastUtil.show("请选择商品评分")
                return@setOnClickListener
            }
            if (desc.isEmpty()) {
                ToastUtil.show("请输入评价内容")
                return@setOnClickListener
            }
            YUtils.showLoading(this, "提交中...")
            // The dialog is hidden only by the submit success or fail observer.
            mViewModel.postOrderPayGoodsEva(id, star, desc)
        }
    }

    override fun observe() {
        mViewModel.postOrderQryPayGoodsEvaSuccess.observe(this) {
            // goodsImgs holds comma-separated URLs and only the first is loaded; a null bean or
            // null goodsImgs loads an empty path.
            GlideUtils.loadFilletedCorner(mBinding.itemImg, it?.goodsImgs?.split(",")?.get(0) ?: "", 1)
            mBinding.tvGoodsTitle.text = it?.goodsTitle
            // Null labels are passed to MyUtils.getBackArrSt as an empty list.
            mBinding.tvShuoMin.text = MyUtils.getBackArrSt(it?.labels ?: listOf())
            mBinding.tvPrice.text = it?.payAmt
            GlideUtils.loadFilletedCorner(mBinding.myHeader, it?.saleUserHeadImg ?: "", 1)
            mBinding.tvNickName.text = it?.saleUserNickName
        }
        mViewModel.postOrderQryPayGoodsEvaFail.observe(this) { ToastUtil.show(it) }
        mViewModel.postOrderPayGoodsEvaSuccess.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show("评价成功")
            // Closes without setting a result, so the caller is not told that the review
            // succeeded.
            finish()
        }
        mViewModel.postOrderPayGoodsEvaFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
    }
}
