/*
 * Binds one server or region name and marks the selected entry by myStatus. Selected rows get the
 * selected state, bold text and a visible check icon. Other rows reset all three, which matters
 * because holders are reused for different items.
 */
package com.example.tanwanmaoproject.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.QryGameSrvBean

class AllRegionalServicesAdapter: BaseQuickAdapter<QryGameSrvBean, BaseViewHolder>(R.layout.item_allregionalservices) {
    override fun convert(holder: BaseViewHolder, item: QryGameSrvBean) {
        holder.setText(R.id.tvTitle,item?.srvName)
        // A null item is treated as not selected. The else branch resets the bold
        // typeface.
        if (item != null && item.myStatus) {
            holder.getView<TextView>(R.id.tvTitle).isSelected = true
            holder.getView<TextView>(R.id.tvTitle).typeface = Typeface.DEFAULT_BOLD
            // setGone with false makes the check icon visible; the else branch hides it again.
            holder.setGone(R.id.ivGou,false)
        }else{
            holder.getView<TextView>(R.id.tvTitle).isSelected = false
            holder.getView<TextView>(R.id.tvTitle).typeface = Typeface.DEFAULT
            holder.setGone(R.id.ivGou,true)
        }
    }

}
