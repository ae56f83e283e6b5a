/*
 * Binds each visitor into item_visitor through view binding: avatar at corner value 22, nickname,
 * how many goods they viewed, and last visit time.
 */
package com.example.tanwanmaoproject.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.QryUserVisitorBean
import com.example.tanwanmaoproject.databinding.ItemVisitorBinding
import com.example.tanwanmaoproject.utils.GlideUtils

/**
 * 我的访客：头像、昵称、看过我几个商品、最近访问时间；“查看详情”看最近浏览的商品
 */
class VisitorAdapter : BaseQuickAdapter<QryUserVisitorBean, BaseViewHolder>(R.layout.item_visitor) {

    init {
        // Registering tvDetails lets the page's child click listener receive taps on that view.
        addChildClickViewIds(R.id.tvDetails)
    }

    override fun convert(holder: BaseViewHolder, item: QryUserVisitorBean) {
        val binding = ItemVisitorBinding.bind(holder.itemView)
        GlideUtils.loadFilletedCorner(binding.myHeader, item.headImg ?: "", 22)
        binding.tvNickName.text = item.nickName
        // A null accNumber shows as 0, and a null accDate leaves only the label prefix.
        binding.tvAccNumber.text = "浏览了您${item.accNumber ?: 0}个商品"
        binding.tvAccDate.text = "最近访问：${item.accDate ?: ""}"
    }
}
