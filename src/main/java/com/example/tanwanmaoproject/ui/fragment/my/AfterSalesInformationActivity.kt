/*
 * Shows an after-sales case identified by the id extra. initData requests both the detail and the
 * negotiation record for that id; their observers fill the header and the list. Submitting a note
 * shows a loading dialog, which both outcomes hide; success also clears the input and reloads the
 * record. The note input is shown only while dealState is 1.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import android.view.View
import com.example.tanwanmaoproject.adapter.AfterSalesNegotiationAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.OrderQryAfsaleDetailBean
import com.example.tanwanmaoproject.databinding.ActivityAftersalesinformationBinding
import com.example.tanwanmaoproject.ui.viewmodel.AfterSalesViewModel
import com.example.tanwanmaoproject.utils.GlideUtils
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

/**
 * 售后详情（id 为订单 payId）：售后状态、原因、退款，协商记录；处理中时买卖双方可补充说明
 */
class AfterSalesInformationActivity : BaseVmActivity<ActivityAftersalesinformationBinding, AfterSalesViewModel>() {
    companion object {
        /**
         * Only the id extra is read back; callers such as AfterSalesOrdersActivity pass the order
         * payId.
         */
        fun startIntent(mContext: Context, id: String) {
            val intent = Intent(mContext, AfterSalesInformationActivity::class.java)
            intent.putExtra("id", id)
            mContext.startActivity(intent)
        }
    }

    private var afterSalesNegotiationAdapter: AfterSalesNegotiationAdapter? = null
    private var id = ""

    override fun getViewBinding() = ActivityAftersalesinformationBinding.inflate(layoutInflater)

    override fun viewModelClass() = AfterSalesViewModel::class.java

    override fun initView() {
        // A missing extra leaves id empty, and initData still sends both requests with it.
        id = intent.getStringExtra("id") ?: ""
        mBinding.myTitleBar.tvTitle.text = "售后详情"
        afterSalesNegotiationAdapter = AfterSalesNegotiationAdapter()
        mBinding.myRecyclerView.adapter = afterSalesNegotiationAdapter
    }

    override fun initData() {
        mViewModel.postOrderQryAfsaleDetail(id)
        mViewModel.postOrderQryAfsaleTalkRecord(id)
    }

    override fun setListener() {
        mBinding.tvCommit.setOnClickListener {
            // Input made only of whitespace counts as empty.
            val desc = mBinding.edContext.text.toString().trim()
            if (desc.isEmpty()) {
                ToastUtil.show("请输入补充说明")
                return@setOnClickListener
            }
            // The loading dialog is hidden only by the submit success or fail observer.
            YUtils.showLoading(this, "提交中...")
            mViewModel.postOrderAfsaleSubmitTalk(id, desc)
        }
    }

    override fun observe() {
        mViewModel.postOrderQryAfsaleDetailSuccess.observe(this) { showDetail(it) }
        mViewModel.postOrderQryAfsaleDetailFail.observe(this) { ToastUtil.show(it) }
        mViewModel.postOrderQryAfsaleTalkRecordSuccess.observe(this) {
            afterSalesNegotiationAdapter?.setList(it)
        }
        mViewModel.postOrderQryAfsaleTalkRecordFail.observe(this) { ToastUtil.show(it) }
        mViewModel.postOrderAfsaleSubmitTalkSuccess.observe(this) {
            YUtils.hideLoading()
            mBinding.edContext.setText("")
            ToastUtil.show("提交成功")
            // Only the negotiation record is reloaded after a note; the detail and its dealState
            // are not fetched again.
            mViewModel.postOrderQryAfsaleTalkRecord(id)
        }
        mViewModel.postOrderAfsaleSubmitTalkFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
    }

    private fun showDetail(bean: OrderQryAfsaleDetailBean?) {
        if (bean == null) return
        // Any dealState outside 0 to 3 leaves the status text blank.
        mBinding.tvStatus.text = when (bean.dealState) {
            0 -> "已撤销"
            1 -> "平台处理中"
            2 -> "处理完成"
            3 -> "已完成"
            else -> ""
        }
        // imgs holds comma-separated URLs and only the first is loaded; an empty imgs string
        // splits into one empty entry, so index 0 still exists.
        GlideUtils.loadFilletedCorner(mBinding.itemImg, bean.imgs.split(",")[0], 1)
        mBinding.tvGoodsTitle.text = bean.goodsTitle
        // Null fields show as empty text instead of "null"; for example, a null orderAmt gives
        // "实付：¥" with nothing after it.
        mBinding.tvShuoMin.text = "${bean.merName ?: ""}  实付：¥${bean.orderAmt ?: ""}"
        mBinding.tvReason.text = "售后原因：${bean.reason ?: ""}"
        // The refund line is visible only for dealState 2, but its text is set in every case.
        mBinding.tvRefundAmt.visibility = if (bean.dealState == 2) View.VISIBLE else View.GONE
        mBinding.tvRefundAmt.text = "退款金额：¥${bean.refundAmt ?: ""}"
        mBinding.tvCreateTime.text = "申请时间：${bean.createTime ?: ""}"
        // 只有处理中的售后可以补充说明
        mBinding.llSubmit.visibility = if (bean.dealState == 1) View.VISIBLE else View.GONE
    }
}
