/*
 * Binds a RecordBean into a goods card: first image, optional merchant cover, title, price and
 * merchant badge, then extras that depend on orderType, the joined game labels, and either an
 * online marker or a time description. Every optional view is hidden and tvUserWants cleared
 * before the orderType branches, which only switch views back on, so a recycled card shows nothing
 * left over from its previous item.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.RecordBean
import com.example.tanwanmaoproject.utils.GlideUtils

class GameHomepageGoodsAdapter : BaseQuickAdapter<RecordBean, BaseViewHolder>(R.layout.item_gamehomepagegoods) {
    override fun convert(holder: BaseViewHolder, item: RecordBean) {
        // Only the first comma-separated entry is loaded, e.g. "a.jpg,b.jpg" loads "a.jpg". A null
        // imgs loads nothing.
        val split = item?.imgs?.split(",")
        if ((split?.size ?: 0) >0) {
            split?.get(0)?.let { GlideUtils.loadFilletedCorner(holder.getView<ImageView>(R.id.ivGoodsImg), it,8) }
        }
        val merCover = item?.merCover
        // The merchant cover shows only when merCover is non-null and non-empty; otherwise
        // myHeader is gone.
        if (merCover != null) {
            if (merCover.length > 0) {
                holder.setGone(R.id.myHeader, false)
                GlideUtils.loadCustomPic(holder.getView<ImageView>(R.id.myHeader), merCover, R.mipmap.loading_holder_header,8)
            } else {
                holder.setGone(R.id.myHeader, true)
            }
        } else {
            holder.setGone(R.id.myHeader, true)
        }
        holder.setText(R.id.tvTitle, item?.goodsTitle)
        .setText(R.id.tvMerName, item?.merName)
        // A null orderFee prints "0.00".
        holder.setText(R.id.tvPrice, item?.orderFee?:"0.00")
        holder.setText(R.id.tvMerName, item?.merName)
        // The badge shows when either merPermCo or businessman equals 1.
        if (item?.merPermCo==1||item?.businessman==1) {
            holder.setGone(R.id.ivMerStatus, false)
        } else {
            holder.setGone(R.id.ivMerStatus, true)
        }
        //起租时长
        //上号方式
        holder.setGone(R.id.rl_QZSC, true)
        holder.setGone(R.id.tvSHFS, true)
        holder.setGone(R.id.ivFXG, true)
        holder.setGone(R.id.ivXDTM, true)
        holder.setGone(R.id.ivYJBPSJ, true)
        holder.setGone(R.id.ivYJBP, true)
        holder.setGone(R.id.ivKTB, true)
        holder.setGone(R.id.ivCXM, true)
        //发货方式
        holder.setGone(R.id.tvShowMerSend, true)
        holder.setGone(R.id.tvHr, true)
        holder.setGone(R.id.llStatus, true)
        holder.setText(R.id.tvUserWants, "")
        var gameLabels=""
        // Types 1 and 2 show the want count and each badge whose flag equals 1. Any other flag
        // value leaves that badge hidden.
        if (item?.orderType == 1 || item?.orderType == 2) {
            holder.setText(R.id.tvUserWants, "${item?.userWants?:"0"}人想要")
            holder.setGone(R.id.llStatus, false)
            if (item.showEaseBuy==1) {
                holder.setGone(R.id.ivFXG, false)
            }
            if (item.showRestSale==1) {
                holder.setGone(R.id.ivXDTM, false)
            }
            if (item.showGoodsPerm==1) {
                //已加包赔
                holder.setGone(R.id.ivYJBP, false)
            }
            if (item.showCanPerm==1) {
                //可投保
                holder.setGone(R.id.ivKTB, false)
            }
            if (item.sincereSell==1) {
                //诚信卖
                holder.setGone(R.id.ivCXM, false)
            }
        } else if (item?.orderType == 3) {
            holder.setText(R.id.tvUserWants, "${item?.userWants?:"0"}人想要")
            holder.setGone(R.id.llStatus, false)
            holder.setGone(R.id.tvHr, false)
            //上号方式
            var shFS = ""
            // loginType 0, 1, 4 and 7 map to "号主协助", and 3, 5, 6 and 50 map to "自动上号". 51, 70,
            // null or any other value leaves shFS empty, so tvSHFS stays hidden.
            when (item?.loginType) {
                0, 1 -> {
                    shFS = "号主协助"
                }
                3 -> {
                    shFS = "自动上号"
                }
                4 -> {
                    shFS = "号主协助"
                }
                5, 6 -> {
                    shFS = "自动上号"
                }
                7 -> {
                    shFS = "号主协助"
                }
                50 -> {
                    shFS = "自动上号"
                }
                51, 70 -> {

                }
            }
            if (shFS!="") {
                holder.setGone(R.id.tvSHFS, false)
                holder.setText(R.id.tvSHFS, shFS)
            }

            //起租时长
            holder.setText(R.id.tvQZSC, "${item?.startHireLen}小时起租")
                .setGone(R.id.rl_QZSC, false)
        } else if (item?.orderType == 4|| item?.orderType == 5|| item?.orderType == 6|| item?.orderType == 7|| item?.orderType == 8||item?.orderType == 9||item?.orderType == 10) {
            // Types 4 to 10 show payAmount as a payer count, plus the merchant-send label when
            // showMerSend is 1. Any orderType outside 1 to 10 keeps only the reset state.
            holder.setGone(R.id.tvHr, true)
            holder.setGone(R.id.llStatus, false)
            holder.setText(R.id.tvUserWants, "${item?.payAmount}人付款")
            if (item.showMerSend==1) {
                holder.setGone(R.id.tvShowMerSend, false)
                holder.setText(R.id.tvShowMerSend,"商家发货")
            } else {
                holder.setGone(R.id.tvShowMerSend, true)
            }
        }

        // 标签以 " | " 分隔拼接
        item?.gameLabels?.forEachIndexed { index, s ->  gameLabels += if (index==0) {
            s
        } else {
            " | $s"
        } }
        holder.setText(R.id.tvGameLabels,gameLabels)
        holder.setGone(R.id.tvTimeDesc, true)
        holder.setGone(R.id.tvLineState, true)
        // lineState 1 shows only tvLineState. Any other value shows tvTimeDesc, with "0分钟前"
        // replaced by "刚刚"; a null timeDesc compares as unequal.
        if (item?.lineState == 1) {
            holder.setGone(R.id.tvLineState, false)
        } else {
            holder.setGone(R.id.tvTimeDesc, false)
            val timeDesc = item?.timeDesc
            if (timeDesc.equals("0分钟前")) {
                holder.setText(R.id.tvTimeDesc, "刚刚")
            } else {
                holder.setText(R.id.tvTimeDesc, timeDesc)
            }
        }
    }
}
