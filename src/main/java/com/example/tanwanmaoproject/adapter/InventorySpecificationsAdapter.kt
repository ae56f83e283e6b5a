/*
 * Binds each SpecBean's title into tvTitle. A stock of exactly 0 reveals the ivBg overlay, while
 * any other stock, including null, hides it and sets the title's selected state from
 * itemClickStatus.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.SpecBean

//库存规格
class InventorySpecificationsAdapter : BaseQuickAdapter<SpecBean, BaseViewHolder>(R.layout.item_inventoryspecifications) {

    override fun convert(holder: BaseViewHolder, item: SpecBean) {
        holder.setText(R.id.tvTitle, item?.title)
        if (item?.stock == 0){
            holder.setGone(R.id.ivBg, false)
            // 0 无货
        }else{
            // A null itemClickStatus counts as not selected.
            holder.getView<TextView>(R.id.tvTitle).setSelected(item?.itemClickStatus ?: false)
            holder.setGone(R.id.ivBg, true)
        }


    }
}
