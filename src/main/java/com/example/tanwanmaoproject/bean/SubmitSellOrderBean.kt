package com.example.tanwanmaoproject.bean

import java.io.Serializable

/**
 * 提交发布 / 上号授权的结果
 * code："0" 结束，"1" 需要滑块验证（sliderUrl），"2" 需要短信验证码，"3" 完成（id）
 */
data class SubmitSellOrderBean(
    val code: String = "",
    val msg: String = "",
    val id: String? = null,
    /** 授权流程标识，后续提交滑块 / 短信时带上 */
    val rst: String? = null,
    val sliderUrl: String = ""
) : Serializable
