/*
 * Binds each option bean of the filter form into item_basicparameters_option, showing stTitle as
 * the text and using stStatus as the selected state of that same text view.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.BasicParametersSelectMultiselectBean

/**
 * 筛选表单里单选/多选的选项（三列网格），选中状态取自 stStatus
 */
class BasicParametersSelectMultiselectAdapter :
    BaseQuickAdapter<BasicParametersSelectMultiselectBean, BaseViewHolder>(R.layout.item_basicparameters_option) {
    override fun convert(holder: BaseViewHolder, item: BasicParametersSelectMultiselectBean) {
        holder.setText(R.id.tvTitle, item.stTitle)
        // The selected look is read from the bean on each bind, so a page that flips stStatus has
        // to notify the adapter before the grid changes.
        holder.getView<TextView>(R.id.tvTitle).isSelected = item.stStatus
    }
}
