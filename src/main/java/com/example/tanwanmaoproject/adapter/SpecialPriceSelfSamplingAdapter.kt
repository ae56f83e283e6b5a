/*
 * Binds a listing card from a RecordBean: cover, merchant avatar, title, price, merchant badge, a
 * tag group chosen by orderType, the joined game labels and either an online tag or a time text.
 * Optional views are hidden first and shown only by the branch that needs them, because holders
 * are reused across items.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.RecordBean
import com.example.tanwanmaoproject.utils.GlideUtils

class SpecialPriceSelfSamplingAdapter :
    BaseQuickAdapter<RecordBean, BaseViewHolder>(R.layout.item_specialpriceselfsampling) {

    override fun convert(holder: BaseViewHolder, item: RecordBean) {

        // imgs is a comma list whose first entry is the cover. Splitting a non-null string yields
        // at least one element, so the size check skips only a null imgs, and an empty imgs loads
        // an empty path.
        val imgs = item?.imgs?.split(",")

        if ((imgs?.size ?: 0) > 0) {
            GlideUtils.loadFilletedCorner(holder.getView<ImageView>(R.id.ivGoodsImg), imgs?.get(0) ?: "", 8)
        }
        if (!item?.merCover.isNullOrEmpty()) {
            holder.setGone(R.id.myHeader, false)
            GlideUtils.loadFilletedCorner(holder.getView<ImageView>(R.id.myHeader), item?.merCover ?: "", 8)
        } else {
            //头像不显示
            holder.setGone(R.id.myHeader, true)
        }

        holder.setText(R.id.tvTitle, item?.goodsTitle)
            .setText(R.id.tvMerName, item?.merName)

        val orderFee = item?.orderFee ?: "0.00"

        holder.setText(R.id.tvPrice, orderFee)
        holder.setText(R.id.tvMerName, item?.merName)
        when {
            // The merchant badge shows when merPermCo or businessman equals 1.
            item?.merPermCo == 1 || item?.businessman == 1 -> {
                holder.setGone(R.id.ivMerStatus, false)
            }
            else -> {
                holder.setGone(R.id.ivMerStatus, true)
            }

        }
        // Reset every orderType-dependent view and the wants text first. Otherwise tags from the
        // item previously bound to this holder would stay visible.
        holder.setGone(R.id.rl_QZSC, true)
        holder.setGone(R.id.tvSHFS, true)
        holder.setGone(R.id.ivFXG, true)
        holder.setGone(R.id.ivXDTM, true)
        holder.setGone(R.id.ivYJBPSJ, true)
        holder.setGone(R.id.ivYJBP, true)
        holder.setGone(R.id.ivKTB, true)
        holder.setGone(R.id.ivCXM, true)
        holder.setGone(R.id.tvShowMerSend, true)
        holder.setGone(R.id.tvHr, true)
        holder.setGone(R.id.llStatus, true)
        holder.setText(R.id.tvUserWants, "")
        when {
            // Types 1 and 2 show the wants count, using 0 when it is null, and one badge for each
            // flag equal to 1.
            item?.orderType == 1 || item?.orderType == 2 -> {
                holder.setText(R.id.tvUserWants, "${item?.userWants ?: "0"}人想要")
                holder.setGone(R.id.llStatus, false)
                if (item?.showEaseBuy == 1) {
                    holder.setGone(R.id.ivFXG, false)
                }
                if (item?.showRestSale == 1) {
                    holder.setGone(R.id.ivXDTM, false)
                }
                if (item?.showGoodsPerm == 1) {
                    //永久包赔
                    holder.setGone(R.id.ivYJBP, false)
                }
                if (item?.showCanPerm == 1) {
                    holder.setGone(R.id.ivKTB, false)
                }
                if (item?.sincereSell == 1) {
                    holder.setGone(R.id.ivCXM, false)
                }
            }
            item?.orderType == 3 -> {
                holder.setText(R.id.tvUserWants, "${item?.userWants ?: "0"}人想要")

                holder.setGone(R.id.llStatus, false)
                holder.setGone(R.id.tvHr, false)

                val loginType = item?.loginType
                var str = ""
                // Login types 3, 5, 6 and 50 map to one label and 0, 1, 4 and 7 to the other. Any
                // other type, or null, leaves tvSHFS hidden.
                str = when (loginType) {
                    3, 5, 6, 50 -> "自动上号"
                    0, 1, 4, 7 -> "号主协助"
                    else -> {
                        ""
                    }
                }
                if (str != "") {
                    holder.setGone(R.id.tvSHFS, false)
                    holder.setText(R.id.tvSHFS, str)
                }
                holder.setText(R.id.tvQZSC, "${item?.startHireLen}小时起租")
                    .setGone(R.id.rl_QZSC, false)
            }

            // Elvis binds tighter than in, so this tests (orderType or 0) in 4..10. A null type
            // becomes 0, matches no branch, and leaves the group hidden.
            item?.orderType ?: 0 in 4..10 -> {
                holder.setGone(R.id.tvHr, true)
                holder.setGone(R.id.llStatus, false)
                holder.setText(R.id.tvUserWants, "${item?.payAmount}人付款")

                if (item?.showMerSend == 1) {
                    //商家发货
                    holder.setGone(R.id.tvShowMerSend, false)
                    holder.setText(R.id.tvShowMerSend, "商家发货")
                } else {
                    holder.setGone(R.id.tvShowMerSend, true)
                }
            }

        }

        // Labels are joined with " | ", so ["A","B","C"] becomes "A | B | C"; a null or empty list
        // gives an empty string.
        var stLabel = ""
        val labels = item?.gameLabels
        labels?.forEachIndexed { index, s ->
            stLabel = when (index == 0) {
                true -> {
                    "$stLabel$s"
                }
                else -> {
                    "$stLabel | $s"
                }
            }
        }
        holder.setText(R.id.tvGameLabels, stLabel)
        holder.setGone(R.id.tvTimeDesc, true)
        holder.setGone(R.id.tvLineState, true)
        // When lineState is 1, only the online tag shows. Otherwise timeDesc shows, and its
        // zero-minutes value is replaced by a fixed text.
        when (item?.lineState == 1) {
            true -> holder.setGone(R.id.tvLineState, false)
            else -> {
                holder.setGone(R.id.tvTimeDesc, false)
                when (item?.timeDesc == "0分钟前") {
                    true -> holder.setText(R.id.tvTimeDesc, "刚刚")
                    else -> {
                        holder.setText(R.id.tvTimeDesc, item?.timeDesc)
                    }
                }

            }
        }


    }

}
