package com.example.tanwanmaoproject.bean

import java.io.Serializable

/**
 * 一条消息：msgType 1 系统消息，msgSubType 决定点击去向，thirdId 关联的业务 id，payId 关联订单
 */
data class UserQryMsgListRecordBean(
    val msgType: Int = 0,
    val msgSubType: Int = 0,
    val thirdId: String = "",
    val title: String = "",
    val createTime: String = "",
    val content: String = "",
    val payId: String? = null
) : Serializable
