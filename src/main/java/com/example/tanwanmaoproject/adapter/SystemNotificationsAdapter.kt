/*
 * Shows the title and creation time of each system message and turns the view-details label on or
 * off by sub type.
 */
package com.example.tanwanmaoproject.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.UserQryMsgListRecordBean

/**
 * 系统消息列表：标题和时间，能点开的消息（子类型 10–16、26）显示"查看详情"
 */
class SystemNotificationsAdapter :
    BaseQuickAdapter<UserQryMsgListRecordBean, BaseViewHolder>(R.layout.item_systemnotifications) {
    override fun convert(holder: BaseViewHolder, item: UserQryMsgListRecordBean) {
        holder.setText(R.id.tvTitle, item.title)
            .setText(R.id.tvTime, item.createTime)
        // setVisible keeps the hidden label's space in the layout. For example, sub type 12 or 26
        // shows the label, and 17 hides it.
        holder.setVisible(R.id.tvStatus, item.msgSubType in 10..16 || item.msgSubType == 26)
    }
}
