/*
 * Binds subscription package cards from MealDataBean items. Each card is padded by its position,
 * and myStatus is pushed into the card and its three text views so that their selectors change
 * together.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.MealDataBean
import com.example.tanwanmaoproject.utils.MyUtils

class SetMealAdapter : BaseQuickAdapter<MealDataBean, BaseViewHolder>(R.layout.item_setmeal) {

    override fun convert(holder: BaseViewHolder, item: MealDataBean) {
        val position = holder.layoutPosition
        // Outer edges get 16dp and inner sides 4dp, so adjacent cards are 8dp apart. With a single
        // item this branch applies, leaving 16dp on the left and 4dp on the right.
        if (position == 0) {
            holder.getView<ConstraintLayout>(R.id.itemView).setPadding(
                MyUtils.dip2px(context, 16f).toInt(), 0,
                MyUtils.dip2px(context, 4f).toInt(), 0
            )
        } else if (position == data.size - 1) {
            holder.getView<ConstraintLayout>(R.id.itemView).setPadding(
                MyUtils.dip2px(context, 4f).toInt(), 0,
                MyUtils.dip2px(context, 16f).toInt(), 0
            )
        } else {
            holder.getView<ConstraintLayout>(R.id.itemView).setPadding(
                MyUtils.dip2px(context, 4f).toInt(), 0,
                MyUtils.dip2px(context, 4f).toInt(), 0
            )
        }
        holder.setText(
            R.id.tv12YueTitle,
            item?.month.toString() + "个月"
        ).setText(R.id.tvAmt, item?.amt)
        // The non-null assertion lets the next three lines read item.myStatus as a plain Boolean;
        // a null status throws before any view's selection changes.
        holder.getView<ConstraintLayout>(R.id.itemView).isSelected = item?.myStatus!!
        holder.getView<TextView>(R.id.tv12YueTitle).isSelected = item.myStatus
        holder.getView<TextView>(R.id.tvFuHao).isSelected = item.myStatus
        holder.getView<TextView>(R.id.tvAmt).isSelected = item.myStatus
    }
}
