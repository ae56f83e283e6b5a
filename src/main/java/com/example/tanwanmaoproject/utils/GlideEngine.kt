/*
 * Adapts Glide to PictureSelector's ImageEngine for full previews, sized loads, album covers, grid
 * thumbnails, and pausing or resuming requests. Every method first asks
 * ImageLoaderUtils.assertValidRequest about the context and returns without loading when it
 * answers false. One instance is shared through createGlideEngine.
 */
package com.example.tanwanmaoproject.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.luck.picture.lib.engine.ImageEngine

/**
 * PictureSelector 的图片加载引擎（Glide）
 */
class GlideEngine private constructor() : ImageEngine {

    /**
     * 预览大图
     */
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * 按指定尺寸加载（如裁剪前预览）
     */
    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    /**
     * 相册目录封面
     */
    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return
        // Covers decode as a bitmap at 180x180 scaled by sizeMultiplier 0.5, so about 90x90, then
        // center-cropped with 8 px rounded corners.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(180, 180)
            .sizeMultiplier(0.5f)
            .transform(CenterCrop(), RoundedCorners(8))
            .into(imageView)
    }

    /**
     * 列表缩略图
     */
    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return
        // Grid cells request 200x200 center-cropped images to keep thumbnails small in memory.
        Glide.with(context)
            .load(url)
            .override(200, 200)
            .centerCrop()
            .into(imageView)
    }

    override fun pauseRequests(context: Context) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return
        Glide.with(context).resumeRequests()
    }

    companion object {
        /**
         * Lazy, so the engine is built on the first createGlideEngine call; the private
         * constructor keeps it the only instance.
         */
        private val instance: GlideEngine by lazy { GlideEngine() }

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }
}
