/*
 * Lists problem titles, each numbered by its layout position counting from 1.
 */
package com.example.tanwanmaoproject.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.QryProblemListBean

class OnlineServiceAdapter : BaseQuickAdapter<QryProblemListBean, BaseViewHolder>(R.layout.item_onlineservice) {

    override fun convert(holder: BaseViewHolder, item: QryProblemListBean) {

        // Position 0 shows "1", two spaces, then the title, so numbering follows the displayed
        // order.
        holder.setText(R.id.tvTItle, "${holder.layoutPosition + 1}  ${item.title}")
    }
}
