package com.example.tanwanmaoproject.bean

/**
 * EventBus 消息：1 商品状态变化（下架等），列表回到第一页重新加载
 */
data class EventMessageUp(val msgType: Int = 0)
