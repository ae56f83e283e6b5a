package com.solnonia.tamauth.api.data.req

/**
 * 订单鉴权：授权地址、订单 id
 */
data class LoginReq(val authUrl: String, val id: String)
