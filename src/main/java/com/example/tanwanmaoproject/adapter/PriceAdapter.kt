/*
 * Binds one amount option: the text comes from stData and the selected state from choseStatus, so
 * any state-based styling on the title can mark the chosen amount.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.PriceBean

/**
 *  description :金额中间adapter布局
 */
class PriceAdapter : BaseQuickAdapter<PriceBean, BaseViewHolder>(R.layout.item_price) {

    override fun convert(holder: BaseViewHolder, item: PriceBean) {
        holder.setText(R.id.tvTitle, item.stData)

        holder.getView<TextView>(R.id.tvTitle).isSelected = item.choseStatus

    }
}
