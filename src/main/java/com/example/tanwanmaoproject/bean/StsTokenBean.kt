package com.example.tanwanmaoproject.bean

/**
 * OSS 上传临时凭证
 */
data class StsTokenBean(
    val securityToken: String? = null,
    val accessKeyId: String? = null,
    val accessKeySecret: String? = null,
    val endPoint: String? = null,
    val bucketName: String? = null
)
