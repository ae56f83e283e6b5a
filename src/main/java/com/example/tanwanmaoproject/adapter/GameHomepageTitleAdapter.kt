/*
 * Binds IndexQryIndexLabelBean titles into a row: labelName as the text, extra left padding on the
 * first row, and active or inactive styling chosen by myStatus.
 */
package com.example.tanwanmaoproject.adapter

import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.IndexQryIndexLabelBean
import com.example.tanwanmaoproject.utils.MyUtils

class GameHomepageTitleAdapter : BaseQuickAdapter<IndexQryIndexLabelBean, BaseViewHolder>(R.layout.item_gamehomepagetitle) {
    override fun convert(holder: BaseViewHolder, item: IndexQryIndexLabelBean) {
        holder.setText(R.id.tvTitle, item?.labelName)
        // Position 0 gets 16f left and 8f right through MyUtils.dip2px; every later position gets
        // 8f on both sides.
        if (holder.layoutPosition==0) {
            holder.getView<LinearLayout>(R.id.clItemView).setPadding(MyUtils.dip2px(context, 16f).toInt(),0,MyUtils.dip2px(context, 8f).toInt(),0)
        } else {
            holder.getView<LinearLayout>(R.id.clItemView).setPadding(MyUtils.dip2px(context, 8f).toInt(),0,MyUtils.dip2px(context, 8f).toInt(),0)
        }
        // A null myStatus counts as false. Both branches set visibility, colour, size and
        // typeface, so a recycled row never keeps the other state's styling; only the colour,
        // ivMenu1 and the weight differ.
        if (item?.myStatus==true) {
            holder.setGone(R.id.ivMenu1, false)
            holder.getView<TextView>(R.id.tvTitle).setTextColor(context.resources.getColor(R.color.color_333333))
            holder.getView<TextView>(R.id.tvTitle).textSize = 18f
            holder.getView<TextView>(R.id.tvTitle).typeface = Typeface.DEFAULT_BOLD
        } else {
            holder.setGone(R.id.ivMenu1, true)
            holder.getView<TextView>(R.id.tvTitle).setTextColor(context.resources.getColor(R.color.color_707070))
            holder.getView<TextView>(R.id.tvTitle).textSize = 18f
            holder.getView<TextView>(R.id.tvTitle).typeface = Typeface.DEFAULT
        }
    }
}
