/*
 * Compresses images chosen in PictureSelector one by one on the thread that calls onStartCompress.
 * Each source goes through compress: a bounds-only decode, size and gif checks, a power-of-two
 * sampled decode, EXIF rotation and a JPEG write. Every stage that reads pixels or metadata opens
 * the source stream again.
 */
package com.example.tanwanmaoproject.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.ArrayList

/**
 * PictureSelector 的压缩引擎：小于 100KB 的图片和 gif 不压缩；其余按长边不超过 1280 采样、
 * 按拍摄方向转正后存成 JPEG（质量 80）到沙盒目录 Compress 下。
 * 回调的 key 是图片原来的路径（content:// 地址或文件路径），压缩失败时给 null，选择器就用原图
 */
class ImageCompressEngine : CompressFileEngine {

    override fun onStartCompress(
        context: Context,
        source: ArrayList<Uri>,
        call: OnKeyValueResultCallbackListener?
    ) {
        for (uri in source) {
            val key = if (uri.scheme == "file") uri.path ?: uri.toString() else uri.toString()
            // Any exception for one image yields null for that image only, and the loop continues
            // with the next.
            val out = try {
                compress(context, uri)
            } catch (e: Exception) {
                null
            }
            call?.onCallback(key, out)
        }
    }

    private fun open(context: Context, uri: Uri): InputStream? {
        return if (uri.scheme == "file" || uri.scheme == null) {
            File(uri.path ?: return null).inputStream()
        } else {
            context.contentResolver.openInputStream(uri)
        }
    }

    private fun compress(context: Context, uri: Uri): String? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // The bounds-only decode reads width, height and MIME type without allocating pixels; a
        // source that cannot be opened returns null.
        open(context, uri)?.use { BitmapFactory.decodeStream(it, null, bounds); true } ?: return null
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        if (bounds.outMimeType == "image/gif") return null
        // Size is -1 when the provider gives no length, and -1 lies outside 0 until IGNORE_SIZE,
        // so such images are still compressed.
        val size = if (uri.scheme == "file") File(uri.path ?: "").length() else
            runCatching { context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } }.getOrNull() ?: -1L
        if (size in 0 until IGNORE_SIZE) return null

        var sample = 1
        // Example: 4000x3000 gives 4000/2 = 2000 >= 1280, so sample becomes 2; then 4000/4 = 1000
        // < 1280 stops the loop, decoding at 2000x1500.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        var bitmap = open(context, uri)?.use { BitmapFactory.decodeStream(it, null, options) } ?: return null

        // EXIF is read from a fresh stream; an unreadable source or tag counts as 0 degrees.
        val degree = open(context, uri)?.use { readDegree(it) } ?: 0
        if (degree != 0) {
            val matrix = Matrix().apply { postRotate(degree.toFloat()) }
            val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            // createBitmap can hand back the same object, which must not be recycled while still
            // in use.
            if (rotated != bitmap) bitmap.recycle()
            bitmap = rotated
        }

        val dir = File(PictureSelectionUtils.getSandboxPath(context), "Compress")
        if (!dir.exists()) dir.mkdirs()
        // Timestamp plus the hash of the last path segment keeps names distinct when several
        // images finish in the same millisecond.
        val file = File(dir, "CMP_" + System.currentTimeMillis() + "_" + (uri.lastPathSegment?.hashCode() ?: 0) + ".jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        bitmap.recycle()
        return file.absolutePath
    }

    private fun readDegree(input: InputStream): Int {
        return try {
            when (ExifInterface(input).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    companion object {
        /**
         * 100 KB lower bound for compressing, 1280 px sampling threshold, and JPEG quality 80.
         */
        private const val IGNORE_SIZE = 100 * 1024L
        private const val MAX_SIDE = 1280
        private const val QUALITY = 80
    }
}
