/*
 * Binds each screenshot slot. An empty string switches the cell to the add view and hides the
 * image and close button; any other string is loaded as an image with corner value 6 and shows the
 * close button.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.utils.GlideUtils

/**
 * 发布页的截图格子。空字符串是"添加"占位格：只显示添加按钮；其它格显示图片和删除按钮
 */
class ScreenshotAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_screenshot) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // Both branches set all three views, because a recycled cell may have been the other kind.
        if (item.isEmpty()) {
            holder.setGone(R.id.myHeaderBgAdd, false)
            holder.setGone(R.id.myHeaderBg, true)
            holder.setGone(R.id.ivClose, true)
        } else {
            holder.setGone(R.id.myHeaderBgAdd, true)
            holder.setGone(R.id.myHeaderBg, false)
            holder.setGone(R.id.ivClose, false)
            GlideUtils.loadFilletedCorner(holder.getView<ImageView>(R.id.myHeaderBg), item, 6)
        }
    }
}
