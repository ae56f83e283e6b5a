/*
 * Renders a horizontal strip of game-name tabs from QryHotGameBean items. Each bind recomputes the
 * row padding from the item's position and marks the title selected from myStatus, so a tab only
 * changes when its item's myStatus is updated and the row is bound again.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.utils.MyUtils

class SelfOperatedZoneTitleAdapter :
    BaseQuickAdapter<QryHotGameBean, BaseViewHolder>(R.layout.item_selfoperatedzonetitle) {


    override fun convert(holder: BaseViewHolder, item: QryHotGameBean) {

        val position = holder.layoutPosition
        // Edge items get 12dp on their outer side and 5dp on the inner side, and middle items get
        // 5dp on both, so neighbours sit 10dp apart; every item gets 20dp on top. In a one-item
        // list this first branch wins, giving 12dp left and 5dp right.
        if (position == 0) {
            holder.getView<LinearLayout>(R.id.clItemView).setPadding(
                MyUtils.dip2px(
                    context,
                    12f
                ).toInt(), MyUtils.dip2px(context, 20f.toFloat()).toInt(),
                MyUtils.dip2px(
                    context,
                    5f
                ).toInt(), 0
            )
        } else if (position == data.size - 1) {
            holder.getView<LinearLayout>(R.id.clItemView).setPadding(
                MyUtils.dip2px(
                    context,
                    5f
                ).toInt(), MyUtils.dip2px(context, 20f.toFloat()).toInt(),
                MyUtils.dip2px(
                    context,
                    12f
                ).toInt(), 0
            )
        } else {
            holder.getView<LinearLayout>(R.id.clItemView).setPadding(
                MyUtils.dip2px(
                    context,
                    5f
                ).toInt(), MyUtils.dip2px(context, 20f.toFloat()).toInt(),
                MyUtils.dip2px(
                    context,
                    5f
                ).toInt(), 0
            )
        }
        holder.setText(R.id.tvTitle, item?.gameName)
        // myStatus is asserted non-null, so every item must carry a status before it is bound, or
        // binding throws.
        holder.getView<TextView>(R.id.tvTitle).isSelected = item?.myStatus!!

    }

}
