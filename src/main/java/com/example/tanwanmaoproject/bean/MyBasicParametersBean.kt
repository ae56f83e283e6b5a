package com.example.tanwanmaoproject.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 基础参数列表的一行；itemType 为 SpConstant.BASIC_INPUT / BASIC_SELECT / BASIC_MULTISELECT / BASIC_CHOSE
 * edContext 为输入框里填写的内容
 */
data class MyBasicParametersBean(
    override val itemType: Int = 0,
    var options: MutableList<BasicParametersSelectMultiselectBean> = mutableListOf(),
    var cnName: String = "",
    var enName: String = "",
    var inputType: String = "",
    var placeHolder: String = "",
    var type: String = "",
    var require: Boolean = false,
    var edContext: String = ""
) : MultiItemEntity
