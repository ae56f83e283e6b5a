package com.solnonia.tamauth.api.data.resp

/**
 * 订单鉴权结果：鉴权码（心跳时带上）、租期结束时间
 */
data class LoginResp(val authCode: String = "", val endTime: String = "")
