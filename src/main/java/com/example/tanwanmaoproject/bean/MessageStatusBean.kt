package com.example.tanwanmaoproject.bean

/**
 * EventBus 状态消息：100 被踢下线/签名过期，101 微信登录未绑定手机号（商品修改后也用它刷新列表），102 登录后刷新，401 封禁
 * thirdInfoToken：101 时带上微信登录的凭证，绑定手机号登录时用
 */
data class MessageStatusBean(val messageStatus: Int = 0, val thirdInfoToken: String = "")
