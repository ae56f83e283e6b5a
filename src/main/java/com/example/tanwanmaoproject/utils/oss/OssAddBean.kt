package com.example.tanwanmaoproject.utils.oss

/**
 * 一张上传完成的图片：本地路径和上传后的访问地址
 */
data class OssAddBean(
    val localPath: String = "",
    val url: String = ""
)
