/*
 * Binds purchase-order records into item_buycommodityorderchild rows for a BaseQuickAdapter list.
 * convert first hides every action button and restores the pay-type text, then the state switch
 * reveals the status text and buttons for that state, the label line follows gameLabels, and
 * orderType is applied last to override after-sales and hourly-marker visibility. This
 * reset-then-reveal order lets recycled holders start each bind from the same baseline.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.UserQryMyBuyProGoodsRecordBean
import com.example.tanwanmaoproject.utils.GlideUtils
import com.example.tanwanmaoproject.utils.MyUtils

class BuyCommodityOrderChildAdapter() :
    BaseQuickAdapter<UserQryMyBuyProGoodsRecordBean, BaseViewHolder>(R.layout.item_buycommodityorderchild) {
    override fun convert(holder: BaseViewHolder, item: UserQryMyBuyProGoodsRecordBean) {
        GlideUtils.loadFilletedCorner(holder.getView(R.id.myHeader), item.merHeadImg, 1)
        // split always returns at least one element, so arr[0] exists; for "a.jpg,b.jpg" only
        // a.jpg is loaded as the cover.
        val arr = item.goodsImg.split(",")
        if (arr.isNotEmpty()) {
            GlideUtils.loadFilletedCorner(holder.getView(R.id.itemImg), arr[0], 1)
        }
        holder
            .setText(R.id.tvNickName, item.merName)
            .setText(R.id.tvTitle, item.goodsTitle)
            .setText(R.id.tvPrice, item.goodsAmt.toString())
            .setText(R.id.tvOrderAmt, item.orderAmt.toString())
            .setText(R.id.tvCreateTime, item.orderTime)
        // All action buttons are hidden first because holders are reused; only the state switch
        // below turns the right ones back on.
        holder.setGone(R.id.tvRepurchase, true)
        holder.setGone(R.id.tvCancel, true)//取消
        holder.setGone(R.id.tvDeleteBut, true)//删除
        holder.setGone(R.id.tvPayBut, true)
        holder.setGone(R.id.tvFaHuo, true)
        holder.setGone(R.id.tvAfterSales, true)
        holder.setGone(R.id.tvConfirmReceipt, true)//确认收货
        holder.setGone(R.id.tvEvaluate, true)
        holder.setGone(R.id.tvDelete, true)
        val tvPayType = holder.getView<TextView>(R.id.tvPayType)
        // The first bind stores the layout's pay-type text in the view's tag, and later binds
        // restore it, because state 3 overwrites tvPayType and a reused holder would otherwise
        // keep that text.
        val payTypeDefault = tvPayType.getTag(R.id.tvPayType) as CharSequence?
        if (payTypeDefault == null) {
            tvPayType.setTag(R.id.tvPayType, tvPayType.text)
        } else {
            tvPayType.text = payTypeDefault
        }
        // 0 shows repurchase, 1 shows ship and after-sales, 2 shows confirm-receipt and
        // after-sales, 3 shows after-sales and evaluate, 4 hides the whole button row, and 5 shows
        // pay; other values change neither llBut nor tvStatus.
        when (item.state) {
            0 -> {
                holder.setGone(R.id.llBut, false)
                holder.setGone(R.id.tvRepurchase, false)//重新购买
                holder.setText(R.id.tvStatus, "已取消")
            }
            1 -> {
                holder.setGone(R.id.llBut, false)
                holder.setGone(R.id.tvAfterSales, false)//申请售后
                holder.setGone(R.id.tvFaHuo, false)//发货
                holder.setText(R.id.tvStatus, "待发货")
                // Only hasAfSale 1 switches the button to its view-after-sales text; any other
                // value shows the apply text.
                if (item.hasAfSale == 1) {
                    holder.setText(R.id.tvAfterSales, "查看售后")
                } else {
                    holder.setText(R.id.tvAfterSales, "申请售后")
                }
            }
            2 -> {
                holder.setGone(R.id.llBut, false)
                holder.setGone(R.id.tvAfterSales, false)//申请售后
                holder.setGone(R.id.tvConfirmReceipt, false)
                holder.setText(R.id.tvStatus, "待收货")
                if (item.hasAfSale == 1) {
                    holder.setText(R.id.tvAfterSales, "查看售后")
                } else {
                    holder.setText(R.id.tvAfterSales, "申请售后")
                }
            }
            3 -> {
                holder.setText(R.id.tvPayType, "已支付")
                holder.setGone(R.id.llBut, false)
                holder.setText(R.id.tvStatus, "已完成")
                if (item.hasAfSale == 1) {
                    holder.setText(R.id.tvAfterSales, "查看售后")
                } else {
                    holder.setText(R.id.tvAfterSales, "申请售后")
                }
                holder.setGone(R.id.tvAfterSales, false)//申请售后
                holder.setGone(R.id.tvEvaluate, false)
                // hasEvaluate 1 means a review exists, so the button shows view-review instead of
                // review.
                if (item.hasEvaluate == 1) {
                    holder.setText(R.id.tvEvaluate, "查看评价")//查看评价
                } else {
                    holder.setText(R.id.tvEvaluate, "评价")//评价
                }
            }
            4 -> {
                holder.setGone(R.id.llBut, true)
                holder.setText(R.id.tvStatus, "租用中")
            }
            5 -> {
                holder.setGone(R.id.llBut, false)
                holder.setGone(R.id.tvPayBut, false)//待付款按钮
                holder.setText(R.id.tvStatus, "待付款")
            }
            else -> {
            }
        }
        // The label line shows only when gameLabels has entries; MyUtils.getBackArrSt turns the
        // list into its text.
        if (item.gameLabels.size > 0) {
            holder.setGone(R.id.tvShuoMin, false)
            holder.setText(R.id.tvShuoMin, MyUtils.getBackArrSt(item.gameLabels))
        } else {
            holder.setGone(R.id.tvShuoMin, true)
        }
        holder.setGone(R.id.tvHr, true)
        // Runs after the state switch, so for orderType 13 the after-sales button stays only in
        // state 2 (hidden in states 1 and 3), and orderType 6 re-shows tvHr, which was hidden just
        // above.
        when (item.orderType) {
            13 -> {
                if (item.state == 2) {
                    holder.setGone(R.id.tvAfterSales, false)
                } else {
                    holder.setGone(R.id.tvAfterSales, true)
                }
            }
            6 -> {
                holder.setGone(R.id.tvHr, false)
            }
        }
    }
}
