/*
 * Downloads a file, used for the update package, with one shared OkHttp client and streams it into
 * the app's Download directory. download builds the request, enqueues it and reports through
 * OnDownloadListener: onDownloading with whole percentages, then either onDownloadSuccess with the
 * file path or onDownloadFailed with a message. Listeners that touch views must switch to the main
 * thread themselves.
 */
package com.example.tanwanmaoproject.utils

import android.os.Environment
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 文件下载（安装包更新）：OkHttp 异步下载到应用的 Download 目录，
 * 回调在 OkHttp 的子线程里发出
 */
object DownloadUtil {

    /**
     * Created once on the first download and reused; OkHttp applies the 60 s read timeout between
     * reads, not to the whole transfer.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    /**
     * @param url 下载地址
     * @param listener 下载监听（进度 0..100，完成时给出本地文件路径）
     */
    @JvmStatic
    fun download(url: String, listener: OnDownloadListener) {
        // Request.Builder.url throws IllegalArgumentException for a malformed address; that
        // failure is reported synchronously on the caller's thread before anything is enqueued.
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            listener.onDownloadFailed("下载地址错误: $url")
            return
        }
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener.onDownloadFailed(e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response and its body on every path, including the early returns
                // below.
                response.use {
                    val body = it.body
                    // A non-2xx status fails with the HTTP code in the message, e.g. 下载失败: 404.
                    if (!it.isSuccessful || body == null) {
                        listener.onDownloadFailed("下载失败: " + it.code)
                        return
                    }
                    val dir = saveDir()
                    if (dir == null) {
                        listener.onDownloadFailed("没有可用的存储目录")
                        return
                    }
                    // An existing file with the same name is overwritten, so a retry replaces an
                    // earlier partial download.
                    val file = File(dir, fileName(url))
                    try {
                        // contentLength is -1 when the server sends no length; then no progress is
                        // reported, but the download still completes.
                        val total = body.contentLength()
                        var sum = 0L
                        var lastProgress = -1
                        val buf = ByteArray(8 * 1024)
                        body.byteStream().use { input ->
                            FileOutputStream(file).use { output ->
                                while (true) {
                                    val len = input.read(buf)
                                    if (len == -1) break
                                    output.write(buf, 0, len)
                                    sum += len
                                    if (total > 0) {
                                        // Example: 4 MB received of 8 MB gives 50; reporting only
                                        // when the integer changes limits onDownloading to at most
                                        // 101 calls.
                                        val progress = (sum * 100 / total).toInt()
                                        if (progress != lastProgress) {
                                            lastProgress = progress
                                            listener.onDownloading(progress)
                                        }
                                    }
                                }
                                output.flush()
                            }
                        }
                        listener.onDownloadSuccess(file.absolutePath)
                    } catch (e: IOException) {
                        // A failed copy deletes the partial file so a truncated package is not
                        // left behind.
                        file.delete()
                        listener.onDownloadFailed(e.message)
                    }
                }
            }
        })
    }

    private fun saveDir(): File? {
        // A null context ends the download with the storage-directory failure.
        val context = MyTeUtils.getContext() ?: return null
        // Falls back to internal files/Download when external storage is unavailable; mkdirs
        // creates the folder on first use.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: File(context.filesDir, Environment.DIRECTORY_DOWNLOADS)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /**
     * 取地址最后一段作为文件名（去掉参数），没有时用 update.apk
     */
    private fun fileName(url: String): String {
        // Example: .../files/tw.apk?v=2 gives tw.apk, while an address ending in a slash leaves an
        // empty name and gives update.apk.
        val path = url.substringBefore('?').substringBefore('#')
        val name = path.substringAfterLast('/')
        return if (name.isEmpty()) "update.apk" else name
    }

    interface OnDownloadListener {
        /** 下载成功，path 为本地文件路径 */
        fun onDownloadSuccess(path: String?)

        /** 下载进度 0..100 */
        fun onDownloading(progress: Int)

        /** 下载失败 */
        fun onDownloadFailed(msg: String?)
    }
}
