/*
 * Records a video from the camera preview, uploads the file to OSS using STS credentials fetched
 * by the view model, and then submits it for checking. The start button toggles recording on and
 * off and drives a one-second Handler label. Capture hands the finished file to onCaptureRecord.
 * The upload needs ossUtil, which is created only in observe once a token arrives, so myUpFile
 * parks the path in pendingPath until then. A successful submit posts MessageFinishBean over
 * EventBus and closes the screen.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.MessageFinishBean
import com.example.tanwanmaoproject.databinding.ActivityVideorecordingBinding
import com.example.tanwanmaoproject.net.http.MyConfig
import com.example.tanwanmaoproject.ui.viewmodel.MyViewModel
import com.example.tanwanmaoproject.utils.MyUtils
import com.example.tanwanmaoproject.utils.oss.OssAddBean
import com.example.tanwanmaoproject.utils.oss.OssUtil
import com.example.tanwanmaoproject.view.camera.CameraOrientationListener
import com.example.tanwanmaoproject.view.camera.Capture
import com.example.tanwanmaoproject.view.camera.OnCameraCaptureListener
import com.example.tanwanmaoproject.view.camera.Util
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils
import org.greenrobot.eventbus.EventBus

class VideoRecordingActivity : BaseVmActivity<ActivityVideorecordingBinding, MyViewModel>(),
    OnCameraCaptureListener {
    companion object {
        fun startIntent(mContext: Context) {
            mContext.startActivity(Intent(mContext, VideoRecordingActivity::class.java))
        }
    }

    private var capture: Capture? = null
    private var ossUtil: OssUtil? = null
    /**
     * Holds at most one path waiting for credentials; a later recording finishing before the token
     * arrives overwrites it.
     */
    private var pendingPath: String? = null
    override fun getViewBinding(): ActivityVideorecordingBinding =
        ActivityVideorecordingBinding.inflate(layoutInflater)


    override fun initView() {
        // Must exist before the first start tap, because the start handler dereferences it with !!
        // to pass the orientation to Capture.
        cameraOrientationListener = CameraOrientationListener(this)
        cameraOrientationListener?.enable()
        capture = Capture(mBinding.surfaceView)
        capture!!.switchCamera()
        capture?.setOnCameraCaptureListener(this)
        // Requested up front so ossUtil is usually ready by the time a recording ends.
        mViewModel.postStsToken()
    }

    private var timer = 0
    val handler = Handler()
    /**
     * Reschedules itself before updating, so it keeps ticking until removeCallbacks. Timer starts
     * at 0, so ticks one to thirty show 0S to 29S; from the thirty-first tick on, timer stays 30
     * and the label stays hidden.
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            handler.postDelayed(this, 1000) // 一秒执⾏⼀次
            if (timer != 30) {
                mBinding.tvRecordingTime.visibility = View.VISIBLE
                mBinding.tvRecordingTime.setText("视频录制中" + timer + "S")
                timer++
            } else {
                mBinding.tvRecordingTime.visibility = View.GONE
            }
        }
    }

    /**
     * Only true and false are ever assigned; the == false test sends null to the stop branch.
     */
    private var isStart: Boolean? = false

    override fun setListener() {
        mBinding.tvStart.setOnClickListener {
            // The permission request is asynchronous and this handler carries on. If audio is not
            // yet granted, the guard below returns, so the user must tap again after granting.
            checkPermission()
            timer = 0
            if (isStart == false) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                ) {
                    return@setOnClickListener
                }
                capture?.captureRecordStart(cameraOrientationListener!!.orientation,this)
                isStart = true
                mBinding.tvStart.setText("录制完成，提交视频")
                mBinding.tvRecordingTime.visibility = View.VISIBLE
                // The first tick fires one second after the label is made visible.
                handler.postDelayed(runnable, 1000)
            } else {
                capture?.captureRecordEnd()
                isStart = false
                mBinding.tvStart.setText("开始")
                mBinding.tvRecordingTime.visibility = View.GONE
                timer = 0
                handler.removeCallbacks(runnable)
            }
        }
        // Discards the current recording through captureRecordFailed and closes without uploading.
        mBinding.tvEnd.setOnClickListener {
            capture?.captureRecordFailed()
            isStart = false
            mBinding.tvStart.setText("开始")
            mBinding.tvRecordingTime.visibility = View.GONE
            handler.removeCallbacks(runnable)
            timer = 0
            finish()
        }
    }

    private fun checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // The first missing permission triggers one request for the whole array under code
            // 200, then stops checking. Below API 23 nothing is requested.
            for (s in permissions) {
                if (ContextCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED) {
                    //授权请求
                    ActivityCompat.requestPermissions(this, permissions, 200)
                    return
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Acts only when every result is granted, re-running the check, which then finds nothing
        // missing; a denial is silently ignored.
        if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            when (requestCode) {
                200 -> checkPermission()
            }
        }
    }


    override fun onFocusSuccess(x: Float, y: Float) {
        var params = mBinding.viewFocusView.getLayoutParams() as FrameLayout.LayoutParams
        // Subtracts 35dp from each coordinate so the tap point lands 35dp right of and below the
        // focus view's top-left corner.
        params.leftMargin = x.toInt() - Util.dip2px(this, 35f)
        params.topMargin = y.toInt() - Util.dip2px(this, 35f)
        mBinding.viewFocusView.layoutParams = params
        Util.scale(mBinding.viewFocusView)
    }

    override fun onCapturePhoto(photoPath: String?) {

    }


    private var cameraOrientationListener: CameraOrientationListener? = null


    override fun onToggleSplash(flashMode: String?) {

    }

    override fun onCaptureRecord(filePath: String?) {
        // A null or empty path is ignored, so no loading dialog appears.
        if (filePath != null) {
            if (filePath.length > 0) {
                // The non-cancelable dialog is hidden again on upload success, upload failure, or
                // token failure while a path is pending.
                YUtils.showLoading(this, "上传中", false)
                myUpFile(filePath)
            }
        }
    }

    override fun onError(throwable: Throwable?) {

    }

    override fun observe() {
        // ossUtil exists only after the token requested in initView arrives. A recording that
        // finished before that is uploaded here once it does.
        mViewModel.postStsTokenSuccess.observe(this, {
            ossUtil = OssUtil(
                this, "app/user/", it?.securityToken, it?.accessKeyId,
                it?.accessKeySecret, it?.endPoint, it?.bucketName
            )
            ossUtil?.OSSStas()
            // Clears pendingPath before retrying, so a second token response cannot upload the
            // same file twice.
            pendingPath?.let {
                pendingPath = null
                myUpFile(it)
            }
        })
        // Reports failure only when a path is waiting, so a failed token request from initView
        // shows nothing.
        mViewModel.postStsTokenFail.observe(this) {
            if (pendingPath != null) {
                pendingPath = null
                YUtils.hideLoading()
                ToastUtil.show("视频上传失败,请重试")
            }
        }
        // Posting MessageFinishBean(true) lets EventBus subscribers react before this screen
        // finishes.
        mViewModel.postSubmitVideoCheckSuccess.observe(this, {
            EventBus.getDefault().post(MessageFinishBean(true))
            finish()
        })
    }

    override fun onDestroy() {
        // The !! relies on initView having created the listener.
        cameraOrientationListener!!.disable()
        cameraOrientationListener = null
        handler.removeCallbacks(runnable)
        super.onDestroy()
    }

    private fun myUpFile(path: String) {
        // Without credentials, the path is parked and a fresh token is requested; observe resumes
        // the upload when the token arrives.
        if (ossUtil == null) {
            pendingPath = path
            mViewModel.postStsToken()
            return
        }
        ossUtil?.uploadImage(
            path, object : OssUtil.OSSUploadHelperCallback {
                override fun onSuccess(arr: List<String>) {
                    // The returned list is reduced by MyUtils.getBackArrSt into the shared
                    // MyConfig.videoUrl before the submit call is made.
                    val backArrSt = MyUtils.getBackArrSt(arr)
                    MyConfig.videoUrl = backArrSt
                    mViewModel.postSubmitVideoCheck()
                    YUtils.hideLoading()
                }

                override fun onSuccessben(oaset: List<OssAddBean>) {

                }

                override fun onSuccess(map: MutableMap<String, String>?) {

                }

                override fun onFailure(clientException: ClientException?, serviceException: ServiceException?) {
                    YUtils.hideLoading()
                    ToastUtil.show("视频上传失败,请重试")
                }

                override fun onProgres(progress: Int) {
                }

            })
    }

    override fun initData() {
    }

    override fun viewModelClass(): Class<MyViewModel> = MyViewModel::class.java
}
