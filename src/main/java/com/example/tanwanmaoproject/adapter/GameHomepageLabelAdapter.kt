/*
 * Shows each ScreenChildBean's cnName in tvName and copies onClickStatus onto its selected state
 * on every bind, so a recycled view always reflects the bound bean's flag.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.screen.ScreenChildBean

class GameHomepageLabelAdapter : BaseQuickAdapter<ScreenChildBean, BaseViewHolder>(R.layout.item_gamehomepagelabel) {
    override fun convert(holder: BaseViewHolder, item: ScreenChildBean) {
        holder.setText(R.id.tvName, item.cnName)
        holder.getView<TextView>(R.id.tvName).isSelected = item.onClickStatus
    }
}
