/*
 * Uploads files one after another on one background thread shared by all instances, then reports
 * progress, failure and results on the main thread. Each file is sent as a multipart form with the
 * target dir, carrying the stored user token as Authorization. A reply counts as success only with
 * an HTTP success status, parseable JSON, code 200 and a non-empty result.url. The first failure
 * ends the batch with one onFailure, and URLs already obtained in that batch are not reported.
 */
package com.example.tanwanmaoproject.utils.oss

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * OssUtil 的上传实现：multipart POST 到 SpConstant.BASE_URL + "cat/v1/oss/upload"
 * （字段 file = 文件，dir = 存放目录），响应 {"code":200,"message":"...","result":{"url":"访问地址"}}
 */
internal class OssUploadClient(private val dir: String?) {

    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Batches from every client queue on the shared executor, so they run one at a time in the
     * order they were submitted.
     */
    fun upload(paths: List<String>, callback: OssUtil.OSSUploadHelperCallback) {
        executor.execute {
            val urls = ArrayList<String>()
            val map = LinkedHashMap<String, String>()
            val beans = ArrayList<OssAddBean>()
            for ((index, path) in paths.withIndex()) {
                // ClientException covers local and network problems, such as a missing file, a bad
                // address or an I/O error. ServiceException covers server replies. Either one ends
                // the whole batch through return@execute.
                val url = try {
                    uploadOne(path)
                } catch (e: ClientException) {
                    Log.e(TAG, "上传失败: $path", e)
                    post { callback.onFailure(e, null) }
                    return@execute
                } catch (e: ServiceException) {
                    Log.e(TAG, "上传失败: $path $e")
                    post { callback.onFailure(null, e) }
                    return@execute
                }
                urls.add(url)
                // A path listed twice is uploaded twice. The map keeps only the later URL, while
                // urls and beans keep both entries.
                map[path] = url
                beans.add(OssAddBean(path, url))
                // Integer percentage after each finished file: with 3 paths the progress goes 33,
                // 66, then 100.
                val progress = (index + 1) * 100 / paths.size
                post { callback.onProgres(progress) }
            }
            // All three success callbacks run in one main-thread task, in this order. An empty
            // path list skips the loop and reports empty results at once, with no progress calls.
            post {
                callback.onSuccess(map)
                callback.onSuccessben(beans)
                callback.onSuccess(urls)
            }
        }
    }

    private fun uploadOne(path: String): String {
        val file = File(path)
        // Directories and missing paths are rejected before any request is made.
        if (!file.isFile) {
            throw ClientException("文件不存在: $path")
        }
        // A null dir is sent as an empty dir field.
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("dir", dir ?: "")
            .addFormDataPart("file", file.name, file.asRequestBody(mediaType(file.name).toMediaTypeOrNull()))
            .build()
        val request = try {
            // A malformed URL makes url() throw IllegalArgumentException, which becomes a
            // ClientException so that upload's catch handles it. Without a logged-in user, the
            // Authorization header is sent empty.
            Request.Builder().url(SpConstant.BASE_URL + "cat/v1/oss/upload")
                .header("Authorization", MySPUtils.getInstance().myUserInfo?.token ?: "").post(body).build()
        } catch (e: IllegalArgumentException) {
            throw ClientException("上传地址错误", e)
        }
        try {
            // use closes the response on every path, including the throws inside it.
            okHttpClient.newCall(request).execute().use { response ->
                val text = response.body?.string() ?: ""
                if (!response.isSuccessful) {
                    // A non-2xx status keeps the raw body in the exception and reuses the HTTP
                    // code as the error code.
                    throw ServiceException(response.code, "上传失败", response.code.toString(), "", "", text)
                }
                val json = try {
                    JSONObject(text)
                } catch (e: Exception) {
                    throw ServiceException(response.code, "响应无法解析", ServiceException.PARSE_RESPONSE_FAIL, "", "", text)
                }
                // optInt gives 0 when code is missing, so such a reply fails the check below.
                val code = json.optInt("code")
                val url = json.optJSONObject("result")?.optString("url") ?: ""
                if (code != 200 || url.isEmpty()) {
                    throw ServiceException(response.code, json.optString("message"), code.toString(), "", "", text)
                }
                return url
            }
        } catch (e: IOException) {
            // Connection failures, timeouts (30 s connect, 60 s read and write) and body read
            // errors all become a ClientException.
            throw ClientException("网络错误", e)
        }
    }

    private fun mediaType(name: String): String {
        // The part's content type is chosen from the lowercased extension. No extension, or an
        // unknown one, gives application/octet-stream.
        return when (name.substringAfterLast('.', "").lowercase()) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "gif" -> "image/gif"
            "webp" -> "image/webp"
            "mp4" -> "video/mp4"
            else -> "application/octet-stream"
        }
    }

    private fun post(action: () -> Unit) {
        mainHandler.post(action)
    }

    companion object {
        private const val TAG = "OssUtil"
        /**
         * Posting through the main looper puts every callback on the UI thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
        /**
         * One thread for the whole process, shared by every client.
         */
        private val executor = Executors.newSingleThreadExecutor()
    }
}
