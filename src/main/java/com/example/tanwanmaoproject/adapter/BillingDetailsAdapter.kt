/*
 * Binds one wallet transaction: a title from the transType code, the time, the balance after the
 * transaction, and the amount. The amount is prefixed with "-" unless inoutFlag is 1.
 */
package com.example.tanwanmaoproject.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.QryWalletDetailChildBean

class BillingDetailsAdapter() : BaseQuickAdapter<QryWalletDetailChildBean,BaseViewHolder>(R.layout.item_billingdetails) {

    override fun convert(holder: BaseViewHolder, item: QryWalletDetailChildBean) {
        var strTiTle = ""
        // Codes not listed here leave the title empty.
        when (item?.transType) {
            1 -> strTiTle = "充值"
            2 -> strTiTle = "提现"
            3 -> strTiTle = "订单收入"
            4 -> strTiTle = "订单退款"
            5 -> strTiTle = "订单支付"
            10 -> strTiTle = "提现审核未通过"
        }
        holder.setText(R.id.tvOderTitle, strTiTle)
            .setText(R.id.tvOderTime,item?.transTime)
            .setText(R.id.tvOderYuE, item?.afterAmt)
        // Only inoutFlag 1 shows the amount as is; for example, flag 0 with a transAmt of 50.00
        // shows "-50.00".
        if (item != null && item.inoutFlag == 1) {
            holder.setText(R.id.tvOderPrice, item.transAmt)
        }else{
            holder.setText(R.id.tvOderPrice, "-" + item?.transAmt)
        }
    }
}
