package com.example.tanwanmaoproject.bean

/**
 * EventBus 消息：微信授权登录回传的 code
 */
data class MessageEventBean(val code: String = "")
