/*
 * Binds each PermCover to an insurance option card: choseStatus becomes the selected state of the
 * card and three text views, permType picks the label text, and list position picks the padding.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.PermCover
import com.example.tanwanmaoproject.utils.MyUtils

class ConfirmInsureAdapter : BaseQuickAdapter<PermCover, BaseViewHolder>(R.layout.item_confirminsure) {
    override fun convert(holder: BaseViewHolder, item: PermCover) {
        holder.getView<ConstraintLayout>(R.id.clAccountInsuranceItem1).isSelected = item.choseStatus
        holder.getView<TextView>(R.id.tvYongJiuBaoPei).isSelected = item.choseStatus
        holder.getView<TextView>(R.id.tvPrice1).isSelected = item.choseStatus
        holder.getView<TextView>(R.id.tvPrice2).isSelected = item.choseStatus
        val tvLabel = holder.getView<TextView>(R.id.tvYongJiuBaoPei)
        // The label's own text is saved in its tag before anything can overwrite it. Without this,
        // a recycled view that once showed "暂无延保" would keep that text for permType "1" items.
        if (tvLabel.tag == null) tvLabel.tag = tvLabel.text
        if (item.permType != "1") {
            holder.setText(R.id.tvYongJiuBaoPei, "暂无延保")
        } else {
            tvLabel.text = tvLabel.tag as CharSequence
        }
        // Padding through MyUtils.dip2px: position 0 gets 16f left and 6f right, the last position
        // gets 6f and 16f, the rest get 6f and 6f. A one-item list takes the first branch.
        if (holder.layoutPosition==0) {
            holder.getView<ConstraintLayout>(R.id.itemView).setPadding(MyUtils.dip2px(context, 16f).toInt(),0,MyUtils.dip2px(context, 6f).toInt(),0)
        }else if (holder.layoutPosition==data.size-1){
            holder.getView<ConstraintLayout>(R.id.itemView).setPadding(MyUtils.dip2px(context, 6f).toInt(),0,MyUtils.dip2px(context, 16f).toInt(),0)
        }else{
            holder.getView<ConstraintLayout>(R.id.itemView).setPadding(MyUtils.dip2px(context, 6f).toInt(),0,MyUtils.dip2px(context, 6f).toInt(),0)
        }
    }
}
