/*
 * Binds one selectable reason. The reason text is shown, and myStatus sets both the title's
 * selected state and a start icon that switches between a checked and an unchecked image.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.CommonQryReasonConfBean

/**
 * description：条款
 */
class ReasonAdapter : BaseQuickAdapter<CommonQryReasonConfBean, BaseViewHolder>(R.layout.item_reason) {

    override fun convert(holder: BaseViewHolder, item: CommonQryReasonConfBean) {
        holder.getView<TextView>(R.id.tvTitle).isSelected=item.myStatus

        // Both branches set the icon, so a recycled row cannot keep the previous row's checked
        // image.
        if (item.myStatus){
            holder.getView<ImageView>(R.id.ivStart).setImageResource(R.mipmap.icon_selecked)
        }else{
            holder.getView<ImageView>(R.id.ivStart).setImageResource(R.mipmap.icon_selecked_no)
        }

        holder.setText(R.id.tvTitle,item.reason)
    }
}
