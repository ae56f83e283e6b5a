/*
 * Binds each withdrawal record through view binding. It shows the requested amount, date, a status
 * text mapped from withdrawState, the fee, the received amount and the Alipay account, and hides
 * the Alipay section when no account is set.
 */
package com.example.tanwanmaoproject.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.QryWithdrawRecordBean
import com.example.tanwanmaoproject.databinding.ItemWithdrawalrecordsBinding

/**
 * 提现记录：申请金额、时间、状态，手续费、到账金额和收款支付宝
 */
class WithdrawalRecordsAdapter : BaseQuickAdapter<QryWithdrawRecordBean, BaseViewHolder>(R.layout.item_withdrawalrecords) {

    override fun convert(holder: BaseViewHolder, item: QryWithdrawRecordBean) {
        val binding = ItemWithdrawalrecordsBinding.bind(holder.itemView)
        binding.tvOderPrice.text = item.applyAmt
        binding.tvWithdrawDate.text = item.withdrawDate
        // Only 1 and 2 have their own text; every other value shows as under review.
        binding.tvWithdrawState.text = when (item.withdrawState) {
            1 -> "已到账"
            2 -> "未通过"
            else -> "审核中"
        }
        binding.tvHandFee.text = item.handFee
        binding.tvRecvAmt.text = item.recvAmt
        // The account and name are written even when the section is hidden below, so they are
        // ready when a recycled row shows it again.
        binding.tvRecvAliAcc.text = item.recvAliAcc
        binding.tvRecvAliName.text = item.recvAliName
        // 没有收款账号时不显示支付宝一栏
        binding.clZFBlayout.visibility = if (item.recvAliAcc.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
