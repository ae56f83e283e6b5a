/*
 * Binds rental-order records into item_buyrentorderchild rows. convert loads the images and
 * labels, chooses whether the amount is shown as profit or as paid depending on whether the
 * current user is the merchant, hides the action buttons, then the state switch sets status text
 * and buttons. Two sources of the current user's id are compared with merId: MySPUtils user info
 * for the amount and TUILogin's user id for the evaluate button.
 */
package com.example.tanwanmaoproject.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.UserQryMyBuyProGoodsRecordBean
import com.example.tanwanmaoproject.utils.GlideUtils
import com.example.tanwanmaoproject.utils.MyUtils
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.util.MySPUtils

class BuyRentOrderChildAdapter() :
    BaseQuickAdapter<UserQryMyBuyProGoodsRecordBean, BaseViewHolder>(R.layout.item_buyrentorderchild) {
    override fun convert(holder: BaseViewHolder, item: UserQryMyBuyProGoodsRecordBean) {
        GlideUtils.loadFilletedCorner(holder.getView(R.id.myHeader), item.merHeadImg, 1)
        val arr = item.goodsImg.split(",")
        if (arr.isNotEmpty()) {
            GlideUtils.loadFilletedCorner(holder.getView(R.id.itemImg), arr[0], 1)
        }
        if (item.gameLabels.size > 0) {
            holder.setGone(R.id.tvShuoMin, false)
            holder.setText(R.id.tvShuoMin, MyUtils.getBackArrSt(item.gameLabels))
        } else {
            holder.setGone(R.id.tvShuoMin, true)
        }
        if (item.gameLabels.size > 0) {
            holder.setGone(R.id.tvShuoMin, false)
            holder.setText(R.id.tvShuoMin, MyUtils.getBackArrSt(item.gameLabels))
        } else {
            holder.setGone(R.id.tvShuoMin, true)
        }
        holder
            .setText(R.id.tvNickName, item.merName)
            .setText(R.id.tvTitle, item.goodsTitle)
            .setText(R.id.tvPrice, item.goodsAmt.toString())
            .setText(R.id.tvRentalDuration, "租用" + item.hireHour + "小时")
        // merId is turned into a string to compare with the stored uid; a match means the viewer
        // is the seller, so profitAmt is shown as 收益, otherwise orderAmt as 实付.
        if (item.merId.toString() == MySPUtils.getInstance().myUserInfo.uid) {
            holder.setText(R.id.ProfitOrPay, "收益")
                .setText(R.id.tvOrderAmt, item.profitAmt.toString())
        } else {
            holder.setText(R.id.ProfitOrPay, "实付")
                .setText(R.id.tvOrderAmt, item.orderAmt.toString())
        }
        // Buttons are hidden before the state switch so that a reused holder does not keep another
        // order's buttons.
        holder.setGone(R.id.tvApplyForAfterSalesService, true)
        holder.setGone(R.id.tvFaHuo, true)
        holder.setGone(R.id.tvRentingAgain, true)
        holder.setGone(R.id.tvEvaluate, true)
        // States 0 and any unlisted value hide the whole button row; 4 shows the row with
        // after-sales kept hidden; 3 handles completed rentals.
        when (item.state) {
            0 -> {
                holder.setGone(R.id.llBut, true)
                holder.setText(R.id.tvStatus, "已取消")
            }
            4 -> {//租用中
                holder.setGone(R.id.llBut, false)//按钮显示
                holder.setText(R.id.tvStatus, "租用中")
                holder.setGone(R.id.tvApplyForAfterSalesService, true)//申请售后
            }
            3 -> {
                //租主查看，游戏租用完成没有再次出租选项，
                holder.setVisible(R.id.llBut, true)//按钮显示
                holder.setText(R.id.tvStatus, "已完成")
                holder.setVisible(R.id.tvRentingAgain, true)//再次出租
                holder.setGone(R.id.tvEvaluate, false)//评价
                // For a buyer the evaluate button reads review or view-review from hasEvaluate;
                // for the merchant this branch only makes rent-again invisible.
                if (item.merId.toString() != TUILogin.getUserId()) {
                    if (item.hasEvaluate == 1) {
                        holder.setText(R.id.tvEvaluate, "查看评价")//评价
                    } else {
                        holder.setText(R.id.tvEvaluate, "评价")//评价
                    }
                } else {
                    holder.setVisible(R.id.tvRentingAgain, false)//再次出租
                }
            }
            else -> {
                holder.setGone(R.id.llBut, true)
            }
        }
    }
}
