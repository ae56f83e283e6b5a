/*
 * Binds the seller's listed goods into item_commoditymanagement rows. On each bind three switches
 * run in order: goodsState chooses the action buttons, offSubState chooses which of the llXuZhi,
 * llFengXian and llDeadLine panels show, and goodsType sets the price-type label and can hide
 * panels again. Where two switches touch the same view, the later one decides.
 */
package com.example.tanwanmaoproject.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.Record
import com.example.tanwanmaoproject.utils.GlideUtils
import com.example.tanwanmaoproject.utils.MyUtils

class CommodityManagementAdapter() : BaseQuickAdapter<Record, BaseViewHolder>(R.layout.item_commoditymanagement) {
    override fun convert(holder: BaseViewHolder, item: Record) {
        val arr = item.goodsImgs.split(",")
        if (arr.isNotEmpty()) {
            GlideUtils.loadFilletedCorner(holder.getView(R.id.itemImg), arr[0], 1)
        }
        holder.setText(R.id.tvTitle, item.goodsTitle)
            .setText(R.id.tvPrice, item.pubPrice)
        // The labels list is turned into one line of text by MyUtils.getBackArrSt.
        holder.setText(R.id.tvGoodsContent, MyUtils.getBackArrSt(item.labels))
        // All four buttons start hidden because holders are reused; goodsState then shows only the
        // ones that apply.
        holder.setGone(R.id.tvDelete, true)//删除
        holder.setGone(R.id.tvReshelf, true)//重新上架
        holder.setGone(R.id.tvCancel, true)//取消
        holder.setGone(R.id.tvFaHuo, true)//发货
        // 0 shows delete and reshelf, 1 shows cancel and ship; 2 and any other value leave all
        // four hidden.
        when (item.goodsState) {
            0 -> {
                holder.setGone(R.id.tvDelete, false)//删除
                holder.setGone(R.id.tvReshelf, false)//重新上架
            }
            1 -> {
                holder.setGone(R.id.tvCancel, false)//取消
                holder.setGone(R.id.tvFaHuo, false)//发货
                holder.setGone(R.id.llDeadLine, true)
            }
            2 -> {
                holder.setGone(R.id.tvDelete, true)//删除
            }
        }
        // This runs after goodsState, so its llDeadLine choice wins. Only 5 shows the deadline.
        // Case 5 hides llXuZhi and llFengXian.
        when (item.offSubState) {
            // For example offSubState 1 shows only llFengXian, while 0 and 3 show no panel, and
            // unlisted values such as 2 or 4 show only llXuZhi.
            0 -> {
                holder.setGone(R.id.llXuZhi, true)
                holder.setGone(R.id.llFengXian, true)
                holder.setGone(R.id.llDeadLine, true)
            }
            1 -> {
                holder.setGone(R.id.llXuZhi, true)
                holder.setGone(R.id.llFengXian, false)
                holder.setGone(R.id.llDeadLine, true)
            }
            3 -> {
                holder.setGone(R.id.llXuZhi, true)
                holder.setGone(R.id.llFengXian, true)
                holder.setGone(R.id.llDeadLine, true)
            }
            5 -> {
                holder.setGone(R.id.llXuZhi, true)
                holder.setGone(R.id.llFengXian, true)
                holder.setGone(R.id.llDeadLine, false)
            }
            else -> {
                holder.setGone(R.id.llXuZhi, false)
                holder.setGone(R.id.llFengXian, true)
                holder.setGone(R.id.llDeadLine, true)
            }

        }
        // Applied last, so for types 4–9 and 13 both panels are hidden whatever offSubState said.
        // tvPriceType shows only for type 3.
        when (item.goodsType) {
            // For example a record with offSubState 1 keeps llFengXian when goodsType is 3, but
            // loses it when goodsType is 5.
            3 -> {
                holder.setGone(R.id.tvPriceType, false)
            }
            in 4..9, 13 -> {
                holder.setGone(R.id.tvPriceType, true)
                holder.setGone(R.id.llXuZhi, true)
                holder.setGone(R.id.llFengXian, true)
            }
            else -> {
                holder.setGone(R.id.tvPriceType, true)
            }
        }

    }
}
