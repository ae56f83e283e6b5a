/*
 * Passes each image URL to GlideUtils.loadFilletedCorner with the value 1 for the row's ImageView.
 * The URL is trimmed first because callers split comma-separated strings, which can leave spaces
 * around the entries.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.utils.GlideUtils

class AfterSalesInformationImageAdapter() :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_aftersalesinformationimage) {
    override fun convert(holder: BaseViewHolder, item: String) {
        GlideUtils.loadFilletedCorner(holder.getView<ImageView>(R.id.myHeaderBg), item.trim(), 1)
    }

}
