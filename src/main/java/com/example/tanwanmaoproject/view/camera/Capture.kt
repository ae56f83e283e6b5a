/*
 * Runs a Camera1 preview and a MediaRecorder session tied to the SurfaceView's lifecycle.
 * surfaceCreated opens the chosen camera and starts the preview, and surfaceDestroyed releases it
 * and abandons any recording. captureRecordStart needs an open camera and no running recorder; it
 * unlocks the camera for the recorder, and stopRecorder locks it again. Results, focus and errors
 * are posted to the listener on the main thread.
 */
package com.example.tanwanmaoproject.view.camera

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import java.io.File

/**
 * 录像：在 SurfaceView 上预览相机，MediaRecorder 录成 mp4 放到应用的 Movies 目录，
 * 点击预览对焦。默认后置，switchCamera 切换前后摄像头。结果经 OnCameraCaptureListener 回调
 */
@Suppress("DEPRECATION")
@SuppressLint("ClickableViewAccessibility")
class Capture(private val surfaceView: SurfaceView) : SurfaceHolder.Callback {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var listener: OnCameraCaptureListener? = null
    private var camera: Camera? = null
    private var facing = Camera.CameraInfo.CAMERA_FACING_BACK
    private var cameraId = 0
    /**
     * switchCamera reopens the camera only while a surface exists to preview on.
     */
    private var surfaceReady = false
    private var mediaRecorder: MediaRecorder? = null
    private var recordFile: File? = null

    init {
        surfaceView.holder.addCallback(this)
        // Every touch is consumed, so the view gets no click or long-press handling. autoFocus is
        // not aimed at the tapped point; x and y are only handed back to onFocusSuccess.
        surfaceView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                focus(event.x, event.y)
            }
            true
        }
    }

    fun setOnCameraCaptureListener(listener: OnCameraCaptureListener?) {
        this.listener = listener
    }

    /**
     * 前后摄像头切换；预览已经开着时换成另一个摄像头重新预览
     */
    fun switchCamera() {
        // Without a surface, the new facing only takes effect at the next openCamera.
        facing = if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            Camera.CameraInfo.CAMERA_FACING_FRONT
        } else {
            Camera.CameraInfo.CAMERA_FACING_BACK
        }
        if (surfaceReady) {
            releaseCamera()
            openCamera()
        }
    }

    /**
     * 开始录像
     *
     * @param orientation 手机当前方向（CameraOrientationListener.orientation）
     * @param context 用来取保存目录
     */
    fun captureRecordStart(orientation: Int, context: Context) {
        val cam = camera
        // A second start while recording is silently ignored; only a missing camera is reported.
        if (cam == null || mediaRecorder != null) {
            if (cam == null) notifyError(IllegalStateException("相机未打开"))
            return
        }
        // Falls back to internal storage when the external files directory is unavailable.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: context.filesDir
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, "VID_" + System.currentTimeMillis() + ".mp4")
        val recorder = MediaRecorder()
        try {
            // Camera1 must be unlocked before MediaRecorder can use it. The catch below and
            // stopRecorder both lock it again so preview calls work afterwards.
            cam.unlock()
            recorder.setCamera(cam)
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA)
            // The sources must be set before setProfile and everything before prepare; changing
            // this order makes MediaRecorder throw IllegalStateException.
            recorder.setProfile(profile())
            recorder.setOrientationHint(videoRotation(orientation))
            recorder.setOutputFile(file.absolutePath)
            recorder.setPreviewDisplay(surfaceView.holder.surface)
            recorder.prepare()
            recorder.start()
            // These are stored only after start succeeds, so a non-null mediaRecorder means a
            // recording is running.
            mediaRecorder = recorder
            recordFile = file
        } catch (e: Exception) {
            // After a failed start there is no file and no recorder, the camera is locked again,
            // and the error is reported.
            recorder.release()
            file.delete()
            try {
                cam.lock()
            } catch (ignored: Exception) {
            }
            notifyError(e)
        }
    }

    /**
     * 结束录像，回调 onCaptureRecord(视频路径)
     */
    fun captureRecordEnd() {
        val file = recordFile
        // Success needs a clean stop and an existing file. Otherwise the file is deleted and an
        // error is posted, including when no recording was running.
        if (stopRecorder() && file != null && file.exists()) {
            val path = file.absolutePath
            // The path is copied into a local, so clearing recordFile below cannot affect the
            // posted callback.
            mainHandler.post { listener?.onCaptureRecord(path) }
        } else {
            file?.delete()
            notifyError(IllegalStateException("录像失败"))
        }
        recordFile = null
    }

    /**
     * 放弃当前录像（删除文件，不回调结果）
     */
    fun captureRecordFailed() {
        // Whatever stopRecorder returns, no callback is sent.
        stopRecorder()
        recordFile?.delete()
        recordFile = null
    }

    /** 停止并释放 MediaRecorder，正常停下返回 true */
    private fun stopRecorder(): Boolean {
        val recorder = mediaRecorder ?: return false
        // Cleared before stop, so a stop that throws cannot leave a stale recorder for later
        // calls.
        mediaRecorder = null
        val ok = try {
            recorder.stop()
            true
        } catch (e: RuntimeException) {
            // 开始后马上停止时没有有效数据
            false
        }
        recorder.release()
        try {
            camera?.lock()
        } catch (ignored: Exception) {
        }
        return ok
    }

    private fun profile(): CamcorderProfile {
        // Prefers 480p and falls back to the lowest profile for this camera.
        return if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
            CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P)
        } else {
            CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW)
        }
    }

    /** 视频方向：相机安装角度加上手机方向（前置摄像头方向相反） */
    private fun videoRotation(orientation: Int): Int {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        // Back camera mounted at 90 with the phone at 90 gives 180; front camera mounted at 270
        // with the phone at 90 gives (270 - 90 + 360) % 360 = 180.
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (info.orientation - orientation + 360) % 360
        } else {
            (info.orientation + orientation) % 360
        }
    }

    private fun findCamera(facing: Int): Int {
        val info = Camera.CameraInfo()
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            if (info.facing == facing) return i
        }
        // -1 means no camera has that facing, and openCamera then uses camera 0.
        return -1
    }

    private fun openCamera() {
        try {
            var id = findCamera(facing)
            // A device with no camera of the wanted facing still opens camera 0.
            if (id < 0) id = 0
            cameraId = id
            val cam = Camera.open(id)
            camera = cam
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(id, info)
            // 竖屏预览
            val display = if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                (360 - info.orientation % 360) % 360
            } else {
                info.orientation % 360
            }
            // The front camera turns the opposite way: mounted at 270 it gives (360 - 270) % 360 =
            // 90, and a back camera mounted at 90 also gives 90.
            cam.setDisplayOrientation(display)
            cam.setPreviewDisplay(surfaceView.holder)
            cam.startPreview()
            camera = cam
        } catch (e: Exception) {
            // A half-opened camera is released and set to null, and the error goes to the
            // listener.
            releaseCamera()
            notifyError(e)
        }
    }

    private fun releaseCamera() {
        // The recorder holds the camera, so any running recording is abandoned and its file
        // deleted before the camera is released.
        if (mediaRecorder != null) {
            captureRecordFailed()
        }
        camera?.let {
            try {
                it.stopPreview()
            } catch (ignored: Exception) {
            }
            // After release, camera is null, so focus does nothing and captureRecordStart reports
            // an error until the camera is reopened.
            it.release()
        }
        camera = null
    }

    private fun focus(x: Float, y: Float) {
        val cam = camera ?: return
        try {
            // Any focus already in progress is cancelled before a new one starts. Exceptions from
            // either call are swallowed, and an unsuccessful focus sends no callback.
            cam.cancelAutoFocus()
            cam.autoFocus { success, _ ->
                if (success) {
                    // Posting through mainHandler runs the listener on the main thread.
                    mainHandler.post { listener?.onFocusSuccess(x, y) }
                }
            }
        } catch (e: Exception) {
            // 部分摄像头（如前置）不支持自动对焦
        }
    }

    private fun notifyError(e: Throwable) {
        // Even when called on the main thread, the error is posted, so the listener runs after the
        // current call returns.
        mainHandler.post { listener?.onError(e) }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        openCamera()
    }

    /**
     * Size changes do not restart the preview.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        releaseCamera()
    }
}
