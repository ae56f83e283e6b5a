/*
 * Renders menu tabs from IndexQrySelfAccountLabelBean items. The selected tab (myStatus true)
 * shows an indicator image with dark bold text; the other tabs hide it and use grey regular text.
 */
package com.example.tanwanmaoproject.adapter

import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.IndexQrySelfAccountLabelBean
import com.example.tanwanmaoproject.utils.MyUtils

class SpecialPriceSelfSamplingTitleAdapter :
    BaseQuickAdapter<IndexQrySelfAccountLabelBean, BaseViewHolder>(R.layout.item_homemenutitle) {

    override fun convert(holder: BaseViewHolder, item: IndexQrySelfAccountLabelBean) {

        holder.setText(R.id.tvTitle, item?.labelName)
        // The first tab gets 16dp on its left and 8dp on its right, and the others get 8dp on each
        // side, so tabs sit 16dp apart.
        if (holder.layoutPosition == 0) {
            holder.getView<LinearLayout>(R.id.clItemView).setPadding(
                MyUtils.dip2px(
                    context, 16f
                ).toInt(), 0,
                MyUtils.dip2px(context, 8f).toInt(), 0
            )
        } else {
            holder.getView<LinearLayout>(R.id.clItemView).setPadding(
                MyUtils.dip2px(
                    context, 8f
                ).toInt(), 0,
                MyUtils.dip2px(context, 8f).toInt(), 0
            )
        }
        // Both branches set colour, size and typeface every time because views are reused. The
        // size is 18f in both, so only the colour, the weight and the indicator mark selection; a
        // null status counts as unselected.
        if (item?.myStatus == true) {
            holder.setGone(R.id.ivMenu1, false)
            holder.getView<TextView>(R.id.tvTitle)
                .setTextColor(context.resources.getColor(R.color.color_333333))
            holder.getView<TextView>(R.id.tvTitle).textSize = 18f
            holder.getView<TextView>(R.id.tvTitle).typeface = Typeface.DEFAULT_BOLD
        } else {
            holder.setGone(R.id.ivMenu1, true)
            holder.getView<TextView>(R.id.tvTitle)
                .setTextColor(context.resources.getColor(R.color.color_707070))
            holder.getView<TextView>(R.id.tvTitle).textSize = 18f
            holder.getView<TextView>(R.id.tvTitle).typeface = Typeface.DEFAULT
        }

    }
}
