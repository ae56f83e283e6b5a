/*
 * Binds each MealDataBean to a package row, marking the icon selected from myStatus and showing
 * the month count with its suffix and the amount.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.MealDataBean

class SelfDrawnBusinessTaoCanAdapter :
    BaseQuickAdapter<MealDataBean, BaseViewHolder>(R.layout.item_selfdrawnbusinesstaocan) {

    override fun convert(holder: BaseViewHolder, item: MealDataBean) {
        // A null item status counts as not selected, so the icon's selector shows its unselected
        // state.
        holder.getView<ImageView>(R.id.ivSrcImage).isSelected = item?.myStatus ?: false
        holder.setText(
            R.id.tvMonth,
            item?.month.toString() + "个月"
        ).setText(R.id.tvAmt, item?.amt)
    }
}
