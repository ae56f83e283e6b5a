/*
 * Binds each transaction message into item_transactionmessage, writing its title, creation time
 * and content straight into three text views with no formatting or null substitution.
 */
package com.example.tanwanmaoproject.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.UserQryMsgListRecordBean

/**
 * 交易消息列表：标题、时间和内容
 */
class TransactionMessageAdapter :
    BaseQuickAdapter<UserQryMsgListRecordBean, BaseViewHolder>(R.layout.item_transactionmessage) {
    override fun convert(holder: BaseViewHolder, item: UserQryMsgListRecordBean) {
        holder.setText(R.id.tvTitle, item.title)
            .setText(R.id.tvTime, item.createTime)
            .setText(R.id.tvContext, item.content)
    }
}
