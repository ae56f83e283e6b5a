/*
 * Binds one row of a buyer's after-sales list: merchant cover, the first image from the
 * comma-separated imgs, title, merchant name, and a status text and description chosen by
 * dealState. The price block is hidden first and shown again only for one state.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.OrderQryBuyAfsaleListRecordBean
import com.example.tanwanmaoproject.utils.GlideUtils

class AfterSalesOrdersAdapter() :
    BaseQuickAdapter<OrderQryBuyAfsaleListRecordBean, BaseViewHolder>(R.layout.item_aftersalesorders) {

    override fun convert(holder: BaseViewHolder, item: OrderQryBuyAfsaleListRecordBean) {
        GlideUtils.loadFilletedCorner(
            holder.getView<ImageView>(R.id.myHeader), item.merCover,
            1
        )
        // split always returns at least one element. For example, "a.jpg,b.jpg" shows a.jpg, and
        // an empty imgs passes an empty string as the URL.
        val split = item.imgs.split(",")
        if (split.isNotEmpty()) {
            GlideUtils.loadFilletedCorner(
                holder.getView<ImageView>(R.id.itemImg), split[0],
                1
            )
        }
        holder.setText(R.id.tvTitle, item.goodsTitle)
            .setText(R.id.tvNickName, item.merName)
        holder.setVisible(R.id.llPrice, false)
        // A dealState outside 0 to 3 sets neither tvStatus nor tvChuLiType, so those views keep
        // whatever the recycled holder showed before.
        when (item.dealState) {
            0 -> {
                holder.setText(R.id.tvStatus, "已撤销")
                holder.setText(R.id.tvChuLiType, "平台已撤销，请进入售后详情查看......")
            }
            1 -> {
                holder.setText(R.id.tvStatus, "处理中")
                holder.setText(R.id.tvChuLiType, "平台处理中，请进入售后详情查看......")
            }
            // Only this state makes llPrice visible with the refund amount; it is hidden before the
            // when for every other state.
            2 -> {
                holder.setText(R.id.tvStatus, "处理完成")
                    .setVisible(R.id.llPrice, true) // 显示出退款金额
                    .setText(R.id.tvPrice, item.refundAmt)
                holder.setText(R.id.tvChuLiType, "平台已处理，请进入售后详情查看......")
            }
            3 -> {
                holder.setText(R.id.tvStatus, "已完成")
                holder.setText(R.id.tvChuLiType, "平台已处理，请进入售后详情查看......")
            }
        }
    }
}
