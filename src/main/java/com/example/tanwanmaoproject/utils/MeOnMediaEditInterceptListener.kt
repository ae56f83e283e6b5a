/*
 * When the picture selector's preview asks to edit a media item, this builds a UCrop request from
 * that item's available path and aims the output at a new JPEG inside outputCropPath. It then
 * starts the crop screen so the result returns to the calling fragment under requestCode. The crop
 * screen loads its images through an inline engine backed by Glide. That engine checks the context
 * before each load and answers bitmap requests with null when it cannot load.
 */
package com.example.tanwanmaoproject.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnMediaEditInterceptListener
import com.luck.picture.lib.utils.DateUtils
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import java.io.File

/**
 * PictureSelector 预览页点“编辑”时用 UCrop 裁剪当前图片，结果存到 outputCropPath（沙盒目录）
 *
 * @param outputCropPath 裁剪输出目录
 * @param options 裁剪参数（PictureSelectionUtils.buildOptions）
 */
class MeOnMediaEditInterceptListener(
    private val outputCropPath: String,
    private val options: UCrop.Options
) : OnMediaEditInterceptListener {

    override fun onStartMediaEdit(fragment: Fragment, currentLocalMedia: LocalMedia, requestCode: Int) {
        val currentEditPath = currentLocalMedia.availablePath
        // content:// 和网络地址本身就是 Uri，普通文件路径转成 file Uri
        val inputUri = if (PictureMimeType.isContent(currentEditPath) || PictureMimeType.isHasHttp(currentEditPath)) {
            // Local paths are used as given inside Uri.fromFile below, so a relative path stays
            // relative.
            Uri.parse(currentEditPath)
        } else {
            Uri.fromFile(File(currentEditPath))
        }
        // The name comes from DateUtils.getCreateFileName with the CROP_ prefix plus a .jpeg
        // suffix, and the file is placed directly in outputCropPath.
        val destinationUri = Uri.fromFile(File(outputCropPath, DateUtils.getCreateFileName("CROP_") + ".jpeg"))
        // The same availablePath is both the crop input and the single entry in the list passed to
        // UCrop.
        val uCrop = UCrop.of(inputUri, destinationUri, arrayListOf(currentEditPath))
        uCrop.withOptions(options)
        uCrop.setImageEngine(object : UCropImageEngine {
            override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
                // A thumbnail load is skipped when the context fails
                // ImageLoaderUtils.assertValidRequest or there is no view. The 180 by 180 override
                // keeps each decoded preview small.
                if (!ImageLoaderUtils.assertValidRequest(context) || imageView == null) return
                Glide.with(context!!).load(url).override(180, 180).into(imageView)
            }

            override fun loadImage(
                context: Context?,
                url: Uri?,
                maxWidth: Int,
                maxHeight: Int,
                call: UCropImageEngine.OnCallbackListener<Bitmap>?
            ) {
                // An invalid context answers the callback with null at once rather than leaving
                // the bitmap request unanswered.
                if (!ImageLoaderUtils.assertValidRequest(context)) {
                    call?.onCall(null)
                    return
                }
                Glide.with(context!!).asBitmap().override(maxWidth, maxHeight).load(url)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            call?.onCall(resource)
                        }

                        // Clearing sends nothing to the callback; only a ready or failed load
                        // reaches it.
                        override fun onLoadCleared(placeholder: Drawable?) {}

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            call?.onCall(null)
                        }
                    })
            }
        })
        // requireActivity throws when the fragment is not attached, so this must run while the
        // fragment is alive.
        uCrop.start(fragment.requireActivity(), fragment, requestCode)
    }
}
