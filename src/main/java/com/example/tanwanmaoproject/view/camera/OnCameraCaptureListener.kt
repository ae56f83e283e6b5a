package com.example.tanwanmaoproject.view.camera

/**
 * Capture 的结果回调（都在主线程）
 */
interface OnCameraCaptureListener {

    /** 点击预览对焦，(x, y) 是点击位置（相对预览控件） */
    fun onFocusSuccess(x: Float, y: Float)

    /** 拍照完成，photoPath 为照片文件路径 */
    fun onCapturePhoto(photoPath: String?)

    /** 闪光灯模式切换 */
    fun onToggleSplash(flashMode: String?)

    /** 录像完成，filePath 为视频文件路径 */
    fun onCaptureRecord(filePath: String?)

    /** 相机或录像出错 */
    fun onError(throwable: Throwable?)
}
