/*
 * Lists a shop's goods as item_home cards and hands every row to bindGoodsCard, so its tag and
 * status rules match the other goods lists.
 */
package com.example.tanwanmaoproject.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.RecordBean

/**
 * 店铺在售商品列表，每项一张商品卡片
 */
class MerchantHomepageAdapter : BaseQuickAdapter<RecordBean, BaseViewHolder>(R.layout.item_home) {
    override fun convert(holder: BaseViewHolder, item: RecordBean) {
        holder.bindGoodsCard(item)
    }
}
