// Backend server stand-in (the real marketplace backend can't be had): app updates. The version check
// compares the version the app reports with the releases in state (data/update.json, changeable at run
// time): nothing newer -> forceUpdate 0; newer ones -> the latest, forced (2) when any newer release is
// marked force, else optional (1). The package files of the releases are served under /download/.
package com.example.tanwanmaoproject.server

import java.io.ByteArrayOutputStream
import java.util.Random
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** 一个已发布的版本：force 为 true 时，比它旧的版本必须更新；file 为安装包文件名 */
data class ReleaseData(var version: String = "", var remark: String = "", var force: Boolean = false, var file: String = "")

/** data/update.json 的形状 */
class UpdateData(var releases: MutableList<ReleaseData> = mutableListOf())

object UpdateRoutes : Area {
    /** 已发布的版本（首次使用时从 data/update.json 载入；tests read and change it the same way） */
    fun data(s: State): UpdateData = s.bag("update") {
        val json = s.data("update.json")
        if (json != null) Json.gson.fromJson(json, UpdateData::class.java) else UpdateData()
    }

    /** 版本号逐段按数字比较（"1.10.0" > "1.9.2"，缺的段为 0，非数字为 0） */
    fun compare(a: String, b: String): Int {
        val x = a.trim().split(".").map { it.trim().toIntOrNull() ?: 0 }
        val y = b.trim().split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = (x.getOrElse(i) { 0 }).compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    override fun register(r: Routes) {
        // 版本检查：version（请求体，缺省取请求头 version）
        r.api("versionCheckVer") { req ->
            val current = req.opt("version") ?: req.header("version") ?: ""
            val newer = data(req.state).releases.filter { compare(it.version, current) > 0 }
            val latest = newer.maxWithOrNull { a, b -> compare(a.version, b.version) }
            if (latest == null) {
                linkedMapOf("forceUpdate" to 0, "version" to current)
            } else {
                linkedMapOf(
                    "forceUpdate" to if (newer.any { it.force }) 2 else 1,
                    "version" to latest.version,
                    "remark" to latest.remark,
                    "downloadUrl" to req.url("download/" + latest.file),
                )
            }
        }

        // 安装包：/download/<file>（已发布版本的文件）
        r.raw("/download/") { req ->
            val name = req.path.removePrefix("/download/")
            val release = data(req.state).releases.firstOrNull { it.file.isNotEmpty() && it.file == name }
                ?: return@raw RawResponse.text("not found", 404)
            RawResponse(200, "application/vnd.android.package-archive", apk(release))
        }
    }

    /** 安装包的内容：一个 zip（与 APK 同格式），写着版本号和说明；带 64 KB 的资源，下载有进度；条目时间固定，同一版本字节相同 */
    fun apk(release: ReleaseData): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry("META-INF/MANIFEST.MF").apply { time = 0 })
            zip.write("Manifest-Version: 1.0\nVersion-Name: ${release.version}\nRemark: ${release.remark}\n".toByteArray(Charsets.UTF_8))
            zip.closeEntry()
            zip.putNextEntry(ZipEntry("res/raw/data.bin").apply { time = 0 })
            zip.write(ByteArray(65536).also { Random(release.version.hashCode().toLong()).nextBytes(it) })
            zip.closeEntry()
        }
        return out.toByteArray()
    }
}
