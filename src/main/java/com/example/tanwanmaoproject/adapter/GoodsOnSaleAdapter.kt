/*
 * Binds each on-sale Record into item_goodsonsale with its first image, title, published price and
 * a label line built by MyUtils.getBackArrSt from the labels.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.Record
import com.example.tanwanmaoproject.utils.GlideUtils
import com.example.tanwanmaoproject.utils.MyUtils

/**
 * 在售商品列表：tvCancel 看价格明细，tvFaHuo 编辑商品（点击由页面处理）
 */
class GoodsOnSaleAdapter : BaseQuickAdapter<Record, BaseViewHolder>(R.layout.item_goodsonsale) {
    override fun convert(holder: BaseViewHolder, item: Record) {
        // goodsImgs is split on commas, and the split never returns an empty list, so the first
        // entry is always loaded; an empty string gives one empty entry.
        val arr = item.goodsImgs.split(",")
        if (arr.isNotEmpty()) {
            GlideUtils.loadFilletedCorner(holder.getView<ImageView>(R.id.itemImg), arr[0], 1)
        }
        holder.setText(R.id.tvTitle, item.goodsTitle)
            .setText(R.id.tvPrice, item.pubPrice)
            .setText(R.id.tvGoodsContent, MyUtils.getBackArrSt(item.labels))
    }
}
