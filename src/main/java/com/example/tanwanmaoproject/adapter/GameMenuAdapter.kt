/*
 * Fills the hot game menu cells: a non-null bean shows its icon and name, while a null entry is
 * drawn as a fixed all-games cell with a bundled image.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.utils.GlideUtils

/**
 * 首页热门游戏菜单。空项是最后的"全部游戏"入口
 */
class GameMenuAdapter : BaseQuickAdapter<QryHotGameBean?, BaseViewHolder>(R.layout.item_gamemenu) {
    override fun convert(holder: BaseViewHolder, item: QryHotGameBean?) {
        if (item != null) {
            // A missing gameIcon is passed to the loader as an empty string.
            GlideUtils.loadFilletedCorner(holder.getView<ImageView>(R.id.ivGameIcon), item.gameIcon ?: "", 1)
            holder.setText(R.id.tvGameName, item.gameName)
        } else {
            // The null entry loads a mipmap resource instead of an address, so where that cell
            // appears depends on where the list owner puts the null.
            GlideUtils.loadFilletedCorner(holder.getView<ImageView>(R.id.ivGameIcon), R.mipmap.ic_new_all_games, 1)
            holder.setText(R.id.tvGameName, "全部游戏")
        }
    }
}
