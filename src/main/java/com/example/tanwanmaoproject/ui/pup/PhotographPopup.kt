/*
 * Bottom sheet with three text buttons wired in initPopupContent after the call to super. Camera
 * and album each dismiss the sheet and then call one listener method, and cancel only dismisses.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * 拍照或从相册选择。选中后先关闭弹窗再回调
 */
class PhotographPopup(
    mContext: Context,
    var onCameraPhotoAlbumListener: OnCameraPhotoAlbumListener
) : BottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_photograph
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // The dismiss comes before the callback, so the caller opens the camera or picker while
        // the sheet is already closing.
        findViewById<TextView>(R.id.tvCameraShooting).setOnClickListener {
            dismiss()
            onCameraPhotoAlbumListener.onCameraShooting()
        }
        findViewById<TextView>(R.id.tvPhotoAlbumSelection).setOnClickListener {
            dismiss()
            onCameraPhotoAlbumListener.onPhotoAlbumSelection()
        }
        // Cancel calls neither listener method.
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }

    interface OnCameraPhotoAlbumListener {
        fun onPhotoAlbumSelection()
        fun onCameraShooting()
    }
}
