package com.example.tanwanmaoproject.bean

/**
 * EventBus 消息：滑块验证页回传的 ticket
 */
data class MessageTicketBean(val ticket: String = "")
