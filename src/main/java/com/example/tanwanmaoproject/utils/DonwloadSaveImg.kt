/*
 * Saves a remote, base64 or in-memory image as a JPEG in the shared Pictures folder and reports
 * the outcome with a Toast. Both donwloadImg overloads do the blocking work on a new plain Thread
 * and finish through showResult, which posts the Toast to the main looper. saveBitmap writes
 * through MediaStore on Android 10 and later and straight to a file on older versions.
 */
package com.example.tanwanmaoproject.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.widget.Toast
import com.bumptech.glide.Glide
import java.io.File
import java.io.FileOutputStream

/**
 * 保存图片到系统相册（Pictures）：网络图片（或 data:image base64）先在子线程取下来再保存，
 * 结果在主线程 Toast 提示
 */
object DonwloadSaveImg {

    /**
     * Bound to the main looper so showResult can be called from the worker threads.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 下载并保存 url 指向的图片；url 为空时提示失败
     */
    @JvmStatic
    fun donwloadImg(context: Context, url: String?) {
        // The application context outlives the calling Activity, so the worker thread holds no
        // reference that would keep a closed screen in memory.
        val appContext = context.applicationContext
        if (url.isNullOrEmpty()) {
            showResult(appContext, false)
            return
        }
        // Glide's submit().get() blocks until the image arrives, so it must not run on the main
        // thread.
        Thread {
            val bitmap: Bitmap? = try {
                if (url.startsWith("data:image")) {
                    // Only the text after the first comma is decoded, which skips a prefix such as
                    // data:image/png;base64,; with no comma, indexOf gives -1 and the whole string
                    // is decoded.
                    val bytes = Base64.decode(url.substring(url.indexOf(",") + 1), Base64.DEFAULT)
                    // decodeByteArray returns null for bytes it cannot read, which later counts as
                    // a failed save.
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                } else {
                    Glide.with(appContext).asBitmap().load(url).submit().get()
                }
            } catch (e: Exception) {
                Log.e("DonwloadSaveImg", "图片下载失败: $url", e)
                null
            }
            // saveBitmap runs only when a bitmap was obtained; a null bitmap goes straight to the
            // failure Toast.
            val ok = bitmap != null && saveBitmap(appContext, bitmap)
            showResult(appContext, ok)
        }.start()
    }

    /**
     * 保存已有的图片（如生成的二维码）；bitmap 为 null 时提示失败
     */
    @JvmStatic
    fun donwloadImg(context: Context, bitmap: Bitmap?) {
        val appContext = context.applicationContext
        if (bitmap == null) {
            showResult(appContext, false)
            return
        }
        Thread {
            showResult(appContext, saveBitmap(appContext, bitmap))
        }.start()
    }

    private fun showResult(context: Context, ok: Boolean) {
        mainHandler.post {
            Toast.makeText(context, if (ok) "图片已保存到相册" else "图片保存失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun saveBitmap(context: Context, bitmap: Bitmap): Boolean {
        // Millisecond timestamp names keep successive saves from overwriting each other.
        val fileName = "IMG_" + System.currentTimeMillis() + ".jpg"
        return try {
            // Android 10 and later write through MediaStore into Pictures; RELATIVE_PATH is only
            // available there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                // If the provider refuses the insert or cannot open a stream, the method returns
                // false without writing.
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: return false
                val out = context.contentResolver.openOutputStream(uri) ?: return false
                // The Boolean from compress becomes the result, so a failed encode reports
                // failure.
                out.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            } else {
                // Older versions write the file directly into the public Pictures directory.
                @Suppress("DEPRECATION")
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                if (!dir.exists()) dir.mkdirs()
                val file = File(dir, fileName)
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                // 通知相册刷新
                @Suppress("DEPRECATION")
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
                // On this path success means the write finished without an exception.
                true
            }
        } catch (e: Exception) {
            // Any exception from either path is logged and reported as a failed save.
            Log.e("DonwloadSaveImg", "图片保存失败", e)
            false
        }
    }
}
