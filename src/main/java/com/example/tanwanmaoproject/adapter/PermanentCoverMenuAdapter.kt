/*
 * Binds a game-name tab whose padding depends on its position and whose look depends on whether
 * myStatus marks it as the current choice.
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

class PermanentCoverMenuAdapter : BaseQuickAdapter<QryHotGameBean?, BaseViewHolder>(R.layout.item_permanentcovermenu) {

    override fun convert(holder: BaseViewHolder, item: QryHotGameBean?) {
        holder.setText(R.id.tvTitle, item?.gameName)

        // The item at layout position 0 gets 16dp on its left and every other item 8dp; the right
        // side is 8dp for all, converted to pixels through dip2px.
        if (holder.layoutPosition == 0) {
            holder.getView<LinearLayout>(R.id.clItemView)
                .setPadding(
                    MyUtils.dip2px(context, 16f).toInt()
                    , 0
                    , MyUtils.dip2px(context, 8f).toInt()
                    , 0
                )
        } else {
            holder.getView<LinearLayout>(R.id.clItemView)
                .setPadding(
                    MyUtils.dip2px(context, 8f).toInt()
                    , 0
                    , MyUtils.dip2px(context, 8f).toInt()
                    , 0
                )
        }

        // Both branches set icon visibility, color, size and typeface, so a recycled tab never
        // keeps the look of the tab it showed before. A null item or a null myStatus takes the
        // unselected branch.
        if (item?.myStatus == true) {
            holder.setGone(R.id.ivMenu1, false)
            holder.getView<TextView>(R.id.tvTitle).setTextColor(context.resources.getColor(R.color.color_333333))
            holder.getView<TextView>(R.id.tvTitle).setTextSize(18.0f); // 设置字体大小
            holder.getView<TextView>(R.id.tvTitle).setTypeface(Typeface.DEFAULT_BOLD); // 设置字体样式为加粗
        } else {
            holder.setGone(R.id.ivMenu1, true)
            holder.getView<TextView>(R.id.tvTitle).setTextColor(context.resources.getColor(R.color.color_707070))
            holder.getView<TextView>(R.id.tvTitle).setTextSize(18.0f); // 设置字体大小
            holder.getView<TextView>(R.id.tvTitle).setTypeface(Typeface.DEFAULT); // 设置字体样式为常规
        }
    }
}
