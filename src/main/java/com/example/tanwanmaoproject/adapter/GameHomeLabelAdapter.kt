/*
 * Shows each GameHomeBabelBean's cnName in tvTitle and sets that view's selected state from
 * onClickStatus on every bind, so the highlight follows the bean rather than the recycled view.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.screen.GameHomeBabelBean

class GameHomeLabelAdapter : BaseQuickAdapter<GameHomeBabelBean, BaseViewHolder>(R.layout.item_price) {
    override fun convert(holder: BaseViewHolder, item: GameHomeBabelBean) {
        holder.setText(R.id.tvTitle, item.cnName)
        holder.getView<TextView>(R.id.tvTitle).isSelected = item.onClickStatus
    }
}
