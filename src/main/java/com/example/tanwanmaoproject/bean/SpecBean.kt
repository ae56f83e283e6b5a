package com.example.tanwanmaoproject.bean

import java.io.Serializable

/**
 * 商品规格：规格图、名称、售价、库存；itemClickStatus 为选择规格时的本地选中状态
 */
data class SpecBean(
    var id: String? = null,
    var img: String = "",
    var title: String? = null,
    var price: String = "",
    var stock: Int = 0,
    var itemClickStatus: Boolean? = false
) : Serializable
