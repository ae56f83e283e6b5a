package com.example.tanwanmaoproject.bean

import java.io.Serializable

/**
 * 租金设置页返回的内容（startHireLen、price、tenHourPrice、dayHirePrice、weekHirePrice、eveningHirePrice）
 */
data class RentSettingsBackBean(
    val myHashMap: HashMap<String?, Any?>? = null
) : Serializable
