/*
 * Shows each string value of one multiselect configuration as its own cell, writing the string
 * into tvTitle exactly as given.
 */
package com.example.tanwanmaoproject.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R

/**
 * 商品详情里多选配置的取值，每个值一格
 */
class ConfigurationStyle2Adapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_configuration_value) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvTitle, item)
    }
}
