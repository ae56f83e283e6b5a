/*
 * Binds each image URL string to the row's ImageView by loading it twice with Glide. The first
 * request goes into a custom target and is used only to learn the drawable's intrinsic size. When
 * that result arrives, a second request loads the same URL straight into the view: it is
 * downscaled and center-cropped when the image is taller than wide, and loaded at native size
 * otherwise. A tag on the view holding the URL lets the first callback see that the row was
 * rebound to another item and stop. All three requests skip the memory cache.
 */
package com.example.tanwanmaoproject.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R

class AccountScreenshotAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_accountscreenshot) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val ivImageView: ImageView = holder.getView(R.id.ivImageView)
        // The URL is stored under this key so the asynchronous callback below can compare it with
        // the row's current item; each rebind of a recycled holder overwrites it.
        ivImageView.setTag(R.id.ivImageView, item)

        Glide.with(ivImageView)
            .load(item) // 图片地址
            .placeholder(R.mipmap.loading_holder1) // 加载中
            .error(R.mipmap.loading_holder1) // 加载失败
            .skipMemoryCache(true)
            .apply(RequestOptions().downsample(DownsampleStrategy.AT_MOST).override(SIZE_ORIGINAL))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(object : CustomTarget<Drawable>() {
                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    ivImageView.setImageDrawable(placeholder)
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // If the view was rebound to a different URL while this load was running, the
                    // result is dropped so the old image does not replace the new row's image.
                    if (ivImageView.getTag(R.id.ivImageView) != item) return
                    ivImageView.setImageDrawable(resource)
                    val intrinsicWidth = resource.intrinsicWidth
                    val intrinsicHeight = resource.intrinsicHeight
                    // The divisor depends only on width. For example, a width of 1400 gives 2, so
                    // a 1400x2000 image is requested at 700x1000; any width of 700 or less gives
                    // 1.
                    val getMrtixSize = getMrtixSize(intrinsicWidth.toFloat())

                    if (isVerticalImage(intrinsicWidth, intrinsicHeight)) {
                        Glide.with(ivImageView)
                            .load(item) // 图片地址
                            .placeholder(R.mipmap.loading_holder1) // 加载中
                            .error(R.mipmap.loading_holder1) // 加载失败
                            .apply(RequestOptions().centerCrop())
                            .skipMemoryCache(true)
                            .transition(DrawableTransitionOptions.withCrossFade()) // 动画
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .override(
                                (intrinsicWidth / getMrtixSize).toInt(),
                                (intrinsicHeight / getMrtixSize).toInt()
                            )
                            .into(ivImageView)
                    } else {
                        Glide.with(ivImageView)
                            .load(item) // 图片地址
                            .placeholder(R.mipmap.loading_holder1) // 加载中
                            .error(R.mipmap.loading_holder1) // 加载失败
                            .transition(DrawableTransitionOptions.withCrossFade()) // 动画
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(ivImageView)
                    }

                    // Posted to the view's message queue, so it runs after this callback has
                    // returned.
                    ivImageView.post { ivImageView.setAdjustViewBounds(true) }
                }

                // When Glide clears this target, the view is emptied so it keeps no reference to
                // the cleared drawable.
                override fun onLoadCleared(placeholder: Drawable?) {
                    ivImageView.setImageDrawable(null)
                }
            })
    }

    /**
     * Returns the factor that brings a width down to 700; widths at or below 700 return 1, so
     * images are never enlarged.
     */
    private fun getMrtixSize(size: Float): Float {
        val i = 700
        return if (size > i) size / i else 1f
    }

    /**
     * Square images count as not vertical and take the unscaled branch.
     */
    private fun isVerticalImage(width: Int, height: Int): Boolean {
        return height > width
    }
}
