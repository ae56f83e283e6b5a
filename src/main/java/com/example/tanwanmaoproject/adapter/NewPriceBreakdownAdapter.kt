/*
 * Copies each PermCover's choseStatus into the selected state of both the row's title and its
 * container, so a single flag controls how the row looks when chosen.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.PermCover

class NewPriceBreakdownAdapter : BaseQuickAdapter<PermCover, BaseViewHolder>(R.layout.item_newpricebreakdown) {


    override fun convert(holder: BaseViewHolder, item: PermCover) {
        holder.getView<TextView>(R.id.tvTitle).isSelected = item?.choseStatus!!
        // Both views get the same value, so the text and the container never disagree about
        // selection.
        holder.getView<ConstraintLayout>(R.id.itemView).isSelected = item.choseStatus

    }
}
