/*
 * Binds one goods record to an item_newhomegoods row. It loads the first image, the merchant
 * cover, title, merchant name and price, then picks the badges and counter text by orderType.
 * Every optional view is hidden first, and each branch shows only what its flags ask for, so a
 * recycled row keeps nothing from the record it showed before. It ends by joining the game labels
 * and choosing between the online marker and the time text.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.RecordBean
import com.example.tanwanmaoproject.utils.GlideUtils

class NewHomeGoodsAdapter : BaseQuickAdapter<RecordBean, BaseViewHolder>(R.layout.item_newhomegoods) {

    override fun convert(holder: BaseViewHolder, item: RecordBean) {
        // imgs is a comma-separated string and only its first entry is shown, e.g. "a.jpg,b.jpg"
        // loads "a.jpg" with corner radius 8.
        val imgs = item?.imgs?.split(",")
        if ((imgs?.size ?: 0) > 0) {
            GlideUtils.loadFilletedCorner(
                holder.getView<ImageView>(R.id.ivGoodsImg),
                imgs?.get(0) ?: "",
                8
            )
        }


        // When merCover is null or empty the header view is set to gone; otherwise it is shown
        // with a placeholder while loading.
        if (!item?.merCover.isNullOrEmpty()) {
            holder.setGone(R.id.myHeader, false)

            GlideUtils.loadCustomPic(
                holder.getView(R.id.myHeader),
                item?.merCover ?: "",
                R.mipmap.loading_holder_header,
                8
            )
        } else {
            holder.setGone(R.id.myHeader, true)
        }


        holder.setText(R.id.tvTitle, item?.goodsTitle)
            .setText(R.id.tvMerName, item?.merName)
        // A null orderFee shows "0.00" in place of a price.
        holder.setText(R.id.tvPrice, "${item?.orderFee ?: "0.00"}")
        holder.setText(R.id.tvMerName, item?.merName)

        //是否认证
        if (item?.merPermCo == 1 || item?.businessman == 1) {
            holder.setGone(R.id.ivMerStatus, false)
        } else {
            holder.setGone(R.id.ivMerStatus, true)
        }

        // Resets every optional view to gone and clears tvUserWants before the orderType branches
        // run, because the row may be recycled; without this, badges from an earlier record could
        // stay visible.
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


        // A null orderType, or any value outside 1 to 10, takes the empty branch and leaves the
        // reset state as it is.
        when (item?.orderType) {
            // For types 1 and 2, a null userWants shows "0", and each badge appears only when its
            // flag is exactly 1.
            1, 2 -> {
                holder.setText(R.id.tvUserWants, (item.userWants ?: "0") + "人想要")

                holder.setGone(R.id.llStatus, false)
                if (item.showEaseBuy == 1) {
                    holder.setGone(R.id.ivFXG, false)
                }
                if (item.showRestSale == 1) {
                    holder.setGone(R.id.ivXDTM, false)
                }
                if (item.showGoodsPerm == 1) {
                    holder.setGone(R.id.ivYJBP, false)
                }
                if (item.showCanPerm == 1) {
                    holder.setGone(R.id.ivKTB, false)
                }
                if (item.sincereSell == 1) {
                    holder.setGone(R.id.ivCXM, false)
                }
            }
            3 -> {
                holder.setText(R.id.tvUserWants, (item.userWants ?: "0") + "人想要")

                holder.setGone(R.id.llStatus, false)
                holder.setGone(R.id.tvHr, false)

                var showOrderStatus = ""
                // loginType picks the text for tvSHFS; a value in neither group leaves it empty,
                // so tvSHFS stays hidden.
                when (item.loginType) {
                    0, 1, 4, 7 -> {
                        showOrderStatus = "号主协助"
                    }
                    3, 5, 6, 50 -> {
                        showOrderStatus = "自动上号"
                    }
                }

                if (showOrderStatus != "") {
                    holder.setGone(R.id.tvSHFS, false)
                    holder.setText(R.id.tvSHFS, showOrderStatus)
                }

                // startHireLen is turned straight into text, so a value of 2 shows "2小时起租", and
                // the minimum-rental block is made visible.
                holder.setText(
                    R.id.tvQZSC,
                    item.startHireLen.toString() + "小时起租"
                ).setGone(R.id.rl_QZSC, false)
            }

            4, 5, 6, 7, 8, 9, 10 -> {
                holder.setGone(R.id.tvHr, true)
                holder.setGone(R.id.llStatus, false)

                // For these types the counter shows payAmount with "人付款" instead of the wants
                // count, and tvShowMerSend appears only when showMerSend is 1.
                holder.setText(R.id.tvUserWants, "${item.payAmount}人付款")

                if (item.showMerSend == 1) {
                    holder.setGone(R.id.tvShowMerSend, false)
                    holder.setText(R.id.tvShowMerSend, "商家发货")
                } else {
                    holder.setGone(R.id.tvShowMerSend, true)
                }
            }

            else -> {}
        }

        //标签之间用 | 分隔
        var showGameLabels = ""
        // Joins labels with " | " between entries and nothing after the last, e.g. ["A","B","C"]
        // gives "A | B | C"; a null or empty list gives empty text.
        if (item != null) {
            if (item.gameLabels != null) {
                item.gameLabels.forEachIndexed { index, s ->
                    if (index == item.gameLabels.size - 1) {
                        showGameLabels = showGameLabels + s
                    } else {
                        showGameLabels = "$showGameLabels$s | "
                    }
                }
            }
        }
        holder.setText(R.id.tvGameLabels, showGameLabels)


        // Only one of tvLineState and tvTimeDesc ends up visible: the online marker when lineState
        // is 1, otherwise the time description.
        holder.setGone(R.id.tvTimeDesc, true)
        holder.setGone(R.id.tvLineState, true)

        if (item != null && item.lineState == 1) {
            holder.setGone(R.id.tvLineState, false)
        } else {
            holder.setGone(R.id.tvTimeDesc, false)
            // The exact text "0分钟前" is swapped for "刚刚"; any other timeDesc, including null, is
            // shown as it is.
            if (item?.timeDesc == "0分钟前") {
                holder.setText(R.id.tvTimeDesc, "刚刚")
            } else {
                holder.setText(R.id.tvTimeDesc, item?.timeDesc)
            }
        }
    }
}
