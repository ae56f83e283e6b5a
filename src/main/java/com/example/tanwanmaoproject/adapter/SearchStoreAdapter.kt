/*
 * Binds each store search result into item_searchstore with the avatar at corner value 30, the
 * store name and a store ID line.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.IndexSearchMerBean
import com.example.tanwanmaoproject.utils.GlideUtils

/**
 * 店铺搜索结果：头像、店铺名
 */
class SearchStoreAdapter : BaseQuickAdapter<IndexSearchMerBean, BaseViewHolder>(R.layout.item_searchstore) {
    override fun convert(holder: BaseViewHolder, item: IndexSearchMerBean) {
        // A null headImg loads an empty string, and a null merId leaves the ID line with only its
        // prefix.
        GlideUtils.loadFilletedCorner(holder.getView<ImageView>(R.id.myHeader), item.headImg ?: "", 30)
        holder.setText(R.id.tvNickName, item.merName)
            .setText(R.id.tvDes, "店铺ID：${item.merId ?: ""}")
    }
}
