/*
 * Shows each tab's name, with the ivChoseBg background visible only for entries whose status is
 * true.
 */
package com.example.tanwanmaoproject.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.OnlineServiceTitleBean

class OnlineServiceTitleAdapter :
    BaseQuickAdapter<OnlineServiceTitleBean, BaseViewHolder>(R.layout.item_onlineservicetitle) {

    override fun convert(holder: BaseViewHolder, item: OnlineServiceTitleBean) {

        holder.setText(R.id.tvTitle, item.name)
        // Visibility is set on every bind, so a recycled row never keeps the background from an
        // earlier selected entry.
        holder.setGone(R.id.ivChoseBg, !item.status)

    }
}
