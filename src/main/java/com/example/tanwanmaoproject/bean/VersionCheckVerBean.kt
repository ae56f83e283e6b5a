package com.example.tanwanmaoproject.bean

/**
 * 版本检查：forceUpdate 0 已是最新，1 可选更新（可“以后再说”），2 强制更新（不显示取消）；
 * version 新版本号，remark 更新说明，downloadUrl 安装包下载地址
 */
data class VersionCheckVerBean(
    val forceUpdate: Int = 0,
    val version: String? = null,
    val remark: String? = null,
    val downloadUrl: String? = null
)
