/*
 * Binds a game shortcut row: a non-null item loads its icon with a corner argument of 1 and shows
 * its name, and a null item gets a fixed bundled icon and label instead.
 */
package com.example.tanwanmaoproject.adapter

import android.util.Log
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.utils.GlideUtils

class PurchaseNoMenuAdapter : BaseQuickAdapter<QryHotGameBean?, BaseViewHolder>(R.layout.item_purchasenomenu) {

    override fun convert(holder: BaseViewHolder, item: QryHotGameBean?) {
        if (item!=null){
            // This runs on every bind of a non-null item, not only on clicks, so the log grows as
            // the list scrolls.
            Log.e("当前状态", "onItemClick: id: ${item.gameId} name: ${item.gameName}")
            GlideUtils.loadFilletedCorner(holder.getView<ImageView>(R.id.ivGameIcon),item.gameIcon,1)
            holder.setText(R.id.tvGameName, item.gameName)
        }else{
            // 空项表示"全部应用"入口
            GlideUtils.loadFilletedCorner(holder.getView<ImageView>(R.id.ivGameIcon),R.mipmap.ic_new_all_games,1)
            holder.setText(R.id.tvGameName, "全部应用")
        }
    }
}
