/*
 * Wraps Glide to load images into ImageView widgets from URLs or resource ids. A shared
 * RequestOptions gives the square-image loaders a placeholder and an error image, while
 * headPortrait uses headerOption, which callers can reassign. Most loaders cache all sizes on
 * disk, and several catch exceptions from Glide and only log them. loadVideoScreenshot decodes one
 * video frame at a given time through the application context, then either sets the bitmap on the
 * view by hand or loads straight into it.
 */
package com.example.tanwanmaoproject.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.base.MyApplication
import java.security.MessageDigest

@SuppressLint("CheckResult")
object GlideUtils {
    //头像图片
    var headerOption = RequestOptions()

    //方图图片
    private val fangImgOption: RequestOptions = RequestOptions()
            .placeholder(R.mipmap.ic_zhanwei)
            .error(R.mipmap.ic_zhanwei)

    /**
     * @param context   上下文
     * @param url       url图片
     * @param imView    显示图片的控件
     */
    fun headPortrait(context: Context, imView: ImageView, url: String) {
        // headerOption is applied as defaults, so a placeholder set there is used unless this
        // request overrides it.
        Glide.with(context)
                .applyDefaultRequestOptions(headerOption)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imView)
    }

    /**
     * @param context   上下文
     * @param url       url图片
     * @param imView    显示图片的控件
     */
    fun fangImgPortrait(context: Context?, url: String, imView: ImageView) {
        // With a null context nothing is loaded and the view keeps its current image.
        if (context != null) {
            Glide.with(context)
                    .applyDefaultRequestOptions(fangImgOption)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imView)
        }
    }

    public fun loadFilletedCorner(imageView: ImageView, load: String, corner: Int = 1) {
        if (imageView.context == null) return
        // Exceptions thrown while building or starting the request are caught and only logged, so
        // the caller gets no signal of failure.
        try {
            Glide.with(imageView.context)
                    .applyDefaultRequestOptions(fangImgOption)
                    .load(load).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
        } catch (e: Exception) {
            Log.e("测试一下", "glide崩溃")

        }

    }

    public fun loadCustomPic(imageView: ImageView, load: String, loadingPic: Int, corner: Int = 1) {
        if (imageView.context == null) return
        try {
            // loadingPic serves as both the placeholder and the error image.
            Glide.with(imageView.context)
                    .load(load).placeholder(loadingPic).error(loadingPic).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
        } catch (e: Exception) {
            Log.e("测试一下", "glide崩溃")

        }

    }

    public fun loadLocalCustomPic(imageView: ImageView, load: Int, corner: Int = 1) {
        if (imageView.context == null) return
        try {
            Glide.with(imageView.context)
                    .load(load).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
        } catch (e: Exception) {
            Log.e("测试一下", "glide崩溃")

        }

    }

    fun setImageViewSize(imageView: ImageView, imagePath: String){
        // No disk cache strategy is set, so Glide's default applies; the image is center-cropped
        // and cross-faded in.
        Glide.with(imageView.context)
            .load(imagePath)
            .apply(RequestOptions().centerCrop())
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    /**
     * Overload for a resource id; unlike the String version it has no context check and no
     * exception handling.
     */
    public fun loadFilletedCorner(imageView: ImageView, load: Int, corner: Int = 1) {
        Glide.with(imageView.context)
                .applyDefaultRequestOptions(fangImgOption)
                .load(load).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
    }


    fun loadVideoScreenshot(uri: String?, imageView: ImageView?, frameTimeMicros: Long,isArrStatus:Boolean=false,imgHeight:Int=0) {
        // frameOf picks the frame at frameTimeMicros, and OPTION_CLOSEST asks for the frame
        // nearest that time rather than the nearest sync frame.
        val requestOptions:com.bumptech.glide.request.RequestOptions = RequestOptions.frameOf(frameTimeMicros)
        requestOptions.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST)
        // The transform returns the bitmap untouched, and its fixed cache key keeps disk cache
        // entries for these frames consistent.
        requestOptions.transform(object : BitmapTransformation() {
            override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
                return toTransform
            }

            override fun updateDiskCacheKey(messageDigest: MessageDigest) {
                messageDigest.update("VideoScreenshot".toByteArray())
            }
        })
        // In this branch the bitmap is set by hand; with a null
        // imageView the result is dropped.
        if (!isArrStatus){
            // The application context keeps the request from being tied to an activity lifecycle;
            // if the application instance is null, nothing loads.
            MyApplication.getInstance()?.applicationContext?.let {
                Glide.with(it)
                        .asBitmap()
                        .load(uri)
                        .apply(requestOptions)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                imageView?.setImageBitmap(resource)
                            }

                            // Nothing is cleared from the view, so it keeps the last bitmap after
                            // the request is cleared.
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
            }
        }else{
            // Here Glide manages the view directly, and no disk cache strategy is set.
            if (imageView!=null){
                MyApplication.getInstance()?.applicationContext?.let {
                    Glide.with(it)
                            .load(uri)
                            .apply(requestOptions)
                            .into(imageView)
                }
            }
        }


    }
}
