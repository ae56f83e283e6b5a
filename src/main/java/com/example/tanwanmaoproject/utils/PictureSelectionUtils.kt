/*
 * Builds UCrop crop settings for the picture selector and picks the app-specific "Sandbox"
 * directory where cropped files are written. buildOptions fixes the crop to a set aspect ratio
 * with no free-style frame and skips cropping for WebP. Toolbar and status-bar colors come from a
 * fresh PictureSelectorStyle made on each call, with grey and white as fallbacks.
 */
package com.example.tanwanmaoproject.utils

import android.content.Context
import androidx.core.content.ContextCompat
import com.example.tanwanmaoproject.R
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.utils.StyleUtils
import com.yalantis.ucrop.UCrop
import java.io.File

object PictureSelectionUtils {
    private var selectorStyle: PictureSelectorStyle? = null
    /**
     * Creates the directory on first use and returns it with a trailing separator, so callers can
     * append a file name directly. The !! throws if external storage is unavailable.
     */
    fun getSandboxPath(mContext: Context): String {
        val externalFilesDir = mContext.getExternalFilesDir("")
        val customFile = File(externalFilesDir!!.absolutePath, "Sandbox")
        if (!customFile.exists()) {
            customFile.mkdirs()
        }
        return customFile.absolutePath + File.separator
    }
    /**
     * x and y give the crop aspect ratio, 1:1 by default, which yields a square crop.
     */
    fun buildOptions(mContext: Context,x:Float = 1f,y:Float = 1f): UCrop.Options = UCrop.Options().run {
        // Replaced on every call, so the color branch below always reads a default style's values.
        selectorStyle = PictureSelectorStyle()
        setHideBottomControls(false)
        setFreeStyleCropEnabled(false)
        setShowCropFrame(false)
        setShowCropGrid(false)
        setCircleDimmedLayer(false)
        withAspectRatio(x,y)
        setCropOutputPathDir(getSandboxPath(mContext))
        isCropDragSmoothToCenter(false)
        isUseCustomLoaderBitmap(false)
        setSkipCropMimeType(PictureMimeType.ofWEBP())
        isForbidCropGifWebp(true)
        isForbidSkipMultipleCrop(false)
        setMaxScaleMultiplier(100f)
        val style = selectorStyle
        // A status-bar color of 0 counts as unset and leads to the grey/white defaults in the else
        // branch.
        if (style != null
            && style.selectMainStyle?.statusBarColor != 0
        ) {
            val mainStyle = style.selectMainStyle
            val statusBarColor = mainStyle!!.statusBarColor
            isDarkStatusBarBlack(mainStyle.isDarkStatusBarBlack)
            // A color that fails the style check falls back to ps_color_grey for both bars.
            if (StyleUtils.checkStyleValidity(statusBarColor)) {
                setStatusBarColor(statusBarColor)
                setToolbarColor(statusBarColor)
            } else {
                setStatusBarColor(ContextCompat.getColor(mContext, R.color.ps_color_grey))
                setToolbarColor(ContextCompat.getColor(mContext, R.color.ps_color_grey))
            }
            val titleBarStyle = style.titleBarStyle
            if (StyleUtils.checkStyleValidity(titleBarStyle!!.titleTextColor)) {
                setToolbarWidgetColor(titleBarStyle.titleTextColor)
            } else {
                setToolbarWidgetColor(ContextCompat.getColor(mContext, R.color.white));
            }
        } else {
            setStatusBarColor(ContextCompat.getColor(mContext, R.color.ps_color_grey))
            setToolbarColor(ContextCompat.getColor(mContext, R.color.ps_color_grey))
            setToolbarWidgetColor(ContextCompat.getColor(mContext, R.color.white));
        }
        // run returns its last expression, so the configured Options object is the function's
        // result.
        this
    }
}
