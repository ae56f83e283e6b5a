package com.example.tanwanmaoproject.bean

/**
 * 版本检查：forceUpdate 1 强制更新（不显示取消），2 可选更新；version 新版本号，remark 更新说明
 */
data class VersionCheckVerBean(
    val forceUpdate: Int = 0,
    val version: String? = null,
    val remark: String? = null
)
