package com.solnonia.tamauth.api.data.resp

/**
 * 心跳结果
 */
class HireHeartResp
