/*
 * Binds each game in a merchant's business scope into item_scopeofbusiness, with its icon at
 * corner value 1 and its name.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.utils.GlideUtils

/**
 * 商家经营范围：游戏图标和名称
 */
class ScopeOfBusinessAdapter : BaseQuickAdapter<QryHotGameBean, BaseViewHolder>(R.layout.item_scopeofbusiness) {
    override fun convert(holder: BaseViewHolder, item: QryHotGameBean) {
        // A null gameIcon is turned into an empty string before loading.
        GlideUtils.loadFilletedCorner(holder.getView<ImageView>(R.id.ivGameIcon), item.gameIcon ?: "", 1)
        holder.setText(R.id.tvGameName, item.gameName)
    }
}
