/*
 * Shows product specs with a rounded image, title, price and stock, and hides the delete control
 * when upType is "2".
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.SpecBean
import com.example.tanwanmaoproject.utils.GlideUtils

class SpecAdapter(var upType:String = "") : BaseQuickAdapter<SpecBean, BaseViewHolder>(R.layout.item_spec) {
    override fun convert(holder: BaseViewHolder, item: SpecBean) {
        GlideUtils.loadFilletedCorner(holder.getView<ImageView>(R.id.ivGoodsImg),item?.img?:"")
        holder.setText(R.id.tvTitle,item?.title)
            .setText(R.id.tvPrice,"¥"+item?.price)
            .setText(R.id.tvKuCun,"库存:"+item?.stock)

        // upType is set once per adapter and applies to every row, so either all rows hide the
        // delete control or all rows show it. The default empty string shows it.
        if (upType=="2"){
            holder.setGone(R.id.tvDelete,true)
        }else{
            holder.setGone(R.id.tvDelete,false)
        }
    }

}
