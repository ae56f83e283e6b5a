// Backend server stand-in (the real marketplace backend can't be had): uploads and files. It issues STS
// credentials whose endPoint is this server, stores what is uploaded (POST /cat/v1/oss/upload, or an
// OSS-style PUT /<bucket>/<key>) in memory and serves it back under /files/<name> (and /<bucket>/<key>).
// /img/... answers a small solid-colour PNG (colour from the path) for the seed's placeholder pictures.
package com.example.tanwanmaoproject.server

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.security.MessageDigest
import java.util.zip.CRC32
import java.util.zip.Deflater

object FileRoutes : Area {
    private const val STS_TTL_MS = 60 * 60 * 1000L

    override fun register(r: Routes) {
        // OSS 临时凭证：endPoint 指向本服务器，bucketName 为替身的 bucket
        r.api("stsToken") { req ->
            val s = req.state
            req.requireUser()
            val token = s.randomHex(64)
            val expires = s.now() + STS_TTL_MS
            s.stsTokens[token] = expires
            linkedMapOf(
                "securityToken" to token,
                "accessKeyId" to "STS." + s.randomHex(16),
                "accessKeySecret" to s.randomHex(32),
                "endPoint" to req.baseUrl.trimEnd('/'),
                "bucketName" to s.bucketName,
                "expiration" to State.fmtTime(expires),
            )
        }

        // 上传文件：multipart/form-data（文件字段 + 可选 dir 字段）或原始请求体（?name=a.jpg&dir=app/user/ 或头 X-File-Name）
        r.api("oss/upload") { req ->
            req.requireUser()
            val upload = if (req.contentType.startsWith("multipart/form-data")) multipart(req) else
                Upload(req.query["name"] ?: req.header("x-file-name") ?: "", req.contentType, req.bytes, req.query["dir"] ?: "")
            if (upload.bytes.isEmpty()) fail("上传内容为空")
            val stored = store(req.state, upload)
            ok(linkedMapOf("url" to req.url("files/" + stored.name), "name" to stored.name, "size" to stored.bytes.size), "上传成功")
        }

        r.raw("/files/") { req ->
            val name = req.path.removePrefix("/files/")
            serve(req.state.files[name])
        }

        // OSS 替身：PUT 存，GET/HEAD 取；须带已签发的 x-oss-security-token
        r.raw("/" + State.BUCKET + "/") { req ->
            val key = req.path.removePrefix("/" + req.state.bucketName + "/")
            when (req.method) {
                "PUT", "POST" -> {
                    val t = req.header("x-oss-security-token")
                    val exp = t?.let { req.state.stsTokens[it] }
                    // Only the security token and its expiry are checked here; real OSS also
                    // checks the request's Authorization signature, which is made with the access
                    // key ID and secret, while this stub ignores both.
                    if (exp == null || exp < req.state.now()) {
                        ossError(403, "InvalidAccessKeyId", if (t == null) "缺少 x-oss-security-token" else "STS 凭证无效或已过期")
                    } else if (key.isEmpty()) {
                        ossError(400, "InvalidObjectName", "缺少对象名")
                    } else {
                        val f = StoredFile(key, req.contentType.ifEmpty { guessType(key) }, req.bytes, req.state.now())
                        req.state.files[key] = f
                        val md5 = MessageDigest.getInstance("MD5").digest(f.bytes).joinToString("") { "%02X".format(it) }
                        RawResponse(200, "application/octet-stream", ByteArray(0),
                            mapOf("ETag" to "\"$md5\"", "x-oss-request-id" to req.state.randomHex(24)))
                    }
                }
                else -> serve(req.state.files[key])
            }
        }

        r.raw("/img/") { req -> RawResponse(200, "image/png", png(req.path)) }
    }

    class Upload(val fileName: String, val contentType: String, val bytes: ByteArray, val dir: String)

    /** 存入内存，名称 = dir + 编号 + 扩展名 */
    fun store(s: State, u: Upload): StoredFile {
        val ext = u.fileName.substringAfterLast('.', "").lowercase().filter { it.isLetterOrDigit() }.take(8)
        val dir = u.dir.trim('/').let { if (it.isEmpty()) "" else "$it/" }
        val name = dir + s.nextId() + if (ext.isEmpty()) "" else ".$ext"
        val type = u.contentType.takeIf { it.isNotEmpty() && !it.startsWith("multipart/") && it != "application/octet-stream" } ?: guessType(name)
        val f = StoredFile(name, type, u.bytes, s.now())
        s.files[name] = f
        return f
    }

    private fun serve(f: StoredFile?): RawResponse =
        if (f == null) RawResponse.text("file not found", 404) else RawResponse(200, f.contentType, f.bytes)

    private fun ossError(status: Int, code: String, msg: String) = RawResponse(
        status, "application/xml",
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>$code</Code><Message>$msg</Message><RequestId>stub</RequestId><HostId>127.0.0.1</HostId></Error>"
            .toByteArray(Charsets.UTF_8),
    )

    fun guessType(name: String): String = when (name.substringAfterLast('.', "").lowercase()) {
        "jpg", "jpeg" -> "image/jpeg"
        "png" -> "image/png"
        "gif" -> "image/gif"
        "webp" -> "image/webp"
        "mp4" -> "video/mp4"
        "txt" -> "text/plain; charset=utf-8"
        else -> "application/octet-stream"
    }

    /** multipart/form-data：取第一个带文件名的部分（否则名为 file 的部分），以及 dir 字段 */
    private fun multipart(req: Request): Upload {
        val boundary = req.contentType.substringAfter("boundary=", "").trim().trim('"')
        if (boundary.isEmpty()) fail("上传格式错误", 400)
        val data = req.bytes
        val delim = ("--$boundary").toByteArray(Charsets.ISO_8859_1)
        val parts = mutableListOf<Triple<Map<String, String>, String, ByteArray>>() // (disposition params, content type, body)
        var pos = indexOf(data, delim, 0)
        while (pos >= 0) {
            var start = pos + delim.size
            if (start + 1 < data.size && data[start] == '-'.code.toByte() && data[start + 1] == '-'.code.toByte()) break
            if (start + 1 < data.size && data[start] == '\r'.code.toByte()) start += 2
            val headerEnd = indexOf(data, "\r\n\r\n".toByteArray(), start)
            if (headerEnd < 0) break
            val headerText = String(data, start, headerEnd - start, Charsets.UTF_8)
            val next = indexOf(data, delim, headerEnd + 4)
            val end = if (next < 0) data.size else next - 2 // 去掉部分末尾的 \r\n
            val body = data.copyOfRange(headerEnd + 4, end.coerceAtLeast(headerEnd + 4))
            var disp = emptyMap<String, String>()
            var type = ""
            headerText.split("\r\n").forEach { line ->
                val k = line.substringBefore(':').trim().lowercase()
                val v = line.substringAfter(':', "").trim()
                if (k == "content-disposition") disp = v.split(";").drop(1).associate {
                    it.substringBefore('=').trim() to it.substringAfter('=', "").trim().trim('"')
                }
                if (k == "content-type") type = v
            }
            parts.add(Triple(disp, type, body))
            pos = next
        }
        val file = parts.firstOrNull { it.first.containsKey("filename") } ?: parts.firstOrNull { it.first["name"] == "file" }
            ?: fail("未找到上传的文件")
        val dir = parts.firstOrNull { it.first["name"] == "dir" && !it.first.containsKey("filename") }?.third?.toString(Charsets.UTF_8)
            ?: req.query["dir"] ?: ""
        return Upload(file.first["filename"] ?: "", file.second, file.third, dir)
    }

    private fun indexOf(data: ByteArray, pat: ByteArray, from: Int): Int {
        var i = from
        while (i <= data.size - pat.size) {
            var j = 0
            while (j < pat.size && data[i + j] == pat[j]) j++
            if (j == pat.size) return i
            i++
        }
        return -1
    }

    /** 16x16 单色 PNG，颜色由路径决定 */
    fun png(key: String): ByteArray {
        val h = key.hashCode()
        val rgb = byteArrayOf((0x40 + (h and 0x7f)).toByte(), (0x40 + (h shr 8 and 0x7f)).toByte(), (0x40 + (h shr 16 and 0x7f)).toByte())
        val size = 16
        val raw = ByteArrayOutputStream()
        repeat(size) { raw.write(0); repeat(size) { raw.write(rgb) } }
        val deflater = Deflater()
        deflater.setInput(raw.toByteArray()); deflater.finish()
        val buf = ByteArray(4096)
        val idat = ByteArrayOutputStream()
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf))
        val out = ByteArrayOutputStream()
        val d = DataOutputStream(out)
        d.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, body: ByteArray) {
            d.writeInt(body.size)
            val tb = type.toByteArray(Charsets.US_ASCII)
            d.write(tb); d.write(body)
            val crc = CRC32(); crc.update(tb); crc.update(body)
            d.writeInt(crc.value.toInt())
        }
        val ihdr = ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(size); writeInt(size); write(byteArrayOf(8, 2, 0, 0, 0)) } }
        chunk("IHDR", ihdr.toByteArray())
        chunk("IDAT", idat.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
}
