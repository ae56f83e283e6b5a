package com.example.tanwanmaoproject.utils

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * 图片显示
 */
object ImageLoader {

    /**
     * 把内存里的 Bitmap（如生成的二维码）显示到 imageView；bitmap 为 null 时清空图片
     */
    @JvmStatic
    fun loadBitmapImage(context: Context, imageView: ImageView, bitmap: Bitmap?) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return
        Glide.with(context).load(bitmap).into(imageView)
    }
}
