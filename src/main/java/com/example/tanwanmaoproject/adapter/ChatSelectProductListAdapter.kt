/*
 * Binds selectable product records for a chat product picker: the checkmark follows choseStatus,
 * the first image is loaded as the cover, and the title, game name with labels and price are
 * filled in. tvHr shows only when orderType is 3.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.RecordBean
import com.example.tanwanmaoproject.utils.GlideUtils

class ChatSelectProductListAdapter() :
    BaseQuickAdapter<RecordBean, BaseViewHolder>(R.layout.item_chatselectproductlist) {
    override fun convert(holder: BaseViewHolder, item: RecordBean) {
        // choseStatus must be non-null here; the !! throws NullPointerException otherwise.
        holder.getView<ImageView>(R.id.ivChose).isSelected = item.choseStatus!!
        val arr = item.imgs?.split(",")
        if (arr != null) {
            if (arr.size>0) {
                GlideUtils.loadFilletedCorner(holder.getView(R.id.ivGoodsImg), arr[0], 1)
            }
        }

        holder.setText(R.id.tvTitle, item.goodsTitle)
        var gameName=item.gameName
        // Every label is appended after " | ", so gameName "G" with labels [a, b] becomes "G | a |
        // b".
        item.gameLabels.forEachIndexed { i, label ->
            if (i == item.gameLabels.size - 1) {
                gameName+=" | "+label
            } else {
                gameName+=" | "+label
            }
        }
        holder.setText(R.id.tvGameLabels, gameName)
        // A null orderFee is shown as "0.00".
        val price=item.orderFee?:"0.00"
            holder.setText(R.id.tvPrice, price)
        when (item.orderType) {
            3 -> {
                holder.setGone(R.id.tvHr, false)
            }
            else -> {
                holder.setGone(R.id.tvHr, true)
            }
        }
    }
}
