package com.example.tanwanmaoproject.bean

/**
 * EventBus 消息：通知相关页面关闭
 */
data class MessageFinishBean(val isFinish: Boolean = false)
