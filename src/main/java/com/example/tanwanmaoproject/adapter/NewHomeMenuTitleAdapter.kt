/*
 * Renders each hot-game entry as a menu title with position-based padding. The entry whose
 * myStatus is true gets dark bold text and the ivMenu1 indicator; every other entry gets grey
 * regular text with the indicator hidden.
 */
package com.example.tanwanmaoproject.adapter

import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.utils.MyUtils

class NewHomeMenuTitleAdapter : BaseQuickAdapter<QryHotGameBean, BaseViewHolder>(R.layout.item_newhomemenutitle) {

    override fun convert(holder: BaseViewHolder, item: QryHotGameBean) {
        holder.setText(R.id.tvTitle, item?.gameName)

        // The first position gets 16dp left padding and the others get 8dp; right padding is 8dp
        // for all, converted to pixels with MyUtils.dip2px.
        if (holder.layoutPosition == 0) {
            holder
                .getView<LinearLayout>(R.id.clItemView)
                .setPadding(MyUtils.dip2px(context, 16f).toInt(), 0, MyUtils.dip2px(context, 8f).toInt(), 0)
        } else {
            holder
                .getView<LinearLayout>(R.id.clItemView)
                .setPadding(MyUtils.dip2px(context, 8f).toInt(), 0, MyUtils.dip2px(context, 8f).toInt(), 0)
        }


        // Both branches set the colour, size and typeface because rows are recycled; a null
        // myStatus counts as unselected. The size is 18f in both, so only the colour, weight and
        // indicator differ.
        if (item?.myStatus == true) {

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
