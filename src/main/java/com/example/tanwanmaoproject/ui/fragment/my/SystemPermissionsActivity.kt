/*
 * Shows the camera and storage permission status on a settings screen and lets the user request
 * each permission through PermissionsDispatcher. onResume redraws both status labels through
 * upQuanXian. A tap on the camera or file row goes through the library's permission check. A grant
 * lands in a @NeedsPermission method that redraws the labels. Rationale, denial and
 * never-ask-again each show a popup whose confirm button opens the app settings page. The system
 * dialog's answer only reaches these callbacks because onRequestPermissionsResult forwards it to
 * the library's dispatcher.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.annotation.NonNull
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivitySystempermissionsBinding
import com.example.tanwanmaoproject.ui.pup.CompletePopUpView
import com.example.tanwanmaoproject.utils.PermissionUtils
import com.example.tanwanmaoproject.utils.Utils
import com.lxj.xpopup.XPopup
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.RuntimePermissions

/**
 * The annotation lets the library supply the ...WithPermissionCheck helpers and the two-argument
 * onRequestPermissionsResult used below.
 */
@RuntimePermissions
class SystemPermissionsActivity : BaseVmActivity<ActivitySystempermissionsBinding, BaseViewModel>() {

    companion object {
        fun startIntent(mContext: Context) {
            mContext.startActivity(Intent(mContext, SystemPermissionsActivity::class.java))
        }
    }

    override fun viewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun getViewBinding(): ActivitySystempermissionsBinding {
        return ActivitySystempermissionsBinding.inflate(layoutInflater)
    }

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "系统权限"
    }

    /**
     * The labels are refreshed here and not once in initView, so a permission changed on the
     * system settings page shows when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        upQuanXian()
    }

    /**
     * Each label's text and isSelected are overwritten on every call, so repeated calls from
     * onResume and the grant callbacks leave no stale state.
     */
    private fun upQuanXian() {
        if (PermissionUtils.isAuthorized(this, Manifest.permission.CAMERA)) {
            mBinding.tvCamera.text = "已开启"
            mBinding.tvCamera.isSelected = true
        } else {
            mBinding.tvCamera.text = "设置"
            mBinding.tvCamera.isSelected = false
        }
        // The file row reflects only READ_EXTERNAL_STORAGE, the same permission its click
        // requests.
        if (PermissionUtils.isAuthorized(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            mBinding.tvFile.text = "已开启"
            mBinding.tvFile.isSelected = true
        } else {
            mBinding.tvFile.text = "设置"
            mBinding.tvFile.isSelected = false
        }
    }


    override fun setListener() {
        mBinding.clPosition.setOnClickListener {

        }
        mBinding.clCamera.setOnClickListener {
            // If CAMERA is already granted, this runs onCameraNeedsPermission at once. Otherwise
            // the library either calls the rationale handler or asks the system with request code
            // 3.
            onCameraNeedsPermissionWithPermissionCheck()
        }
        mBinding.clFile.setOnClickListener {
            // Same flow as the camera row, for READ_EXTERNAL_STORAGE with request code 4.
            onWriteReadPermissionWithPermissionCheck()
        }
        mBinding.clMicrophone.setOnClickListener {

        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        @NonNull grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.e("aa", "onRequestPermissionsResult:" + requestCode + " ")
        // NOTE: delegate the permission handling to generated function
        onRequestPermissionsResult(requestCode, grantResults)
    }

    //相机
    @NeedsPermission(Manifest.permission.CAMERA)
    fun onCameraNeedsPermission() {
        // Updates the labels as soon as the permission is granted.
        upQuanXian()
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onCameraPermissionDenied() {
        // This runs when the user refuses the system prompt. Its confirm button opens the app
        // settings page.
        XPopup.Builder(this@SystemPermissionsActivity)
            .asCustom(CompletePopUpView(this@SystemPermissionsActivity,
                "请去设置页面开启相机权限",
                okClick = {
                    Utils.gotoAppSettingPage(this@SystemPermissionsActivity)
                }) {}).show()
    }

    /**
     * This handler takes no PermissionRequest, so it never continues to the system prompt. Its
     * confirm button leads to the app settings page instead.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    fun onCameraShowRationale() {
        XPopup.Builder(this@SystemPermissionsActivity)
            .asCustom(CompletePopUpView(this@SystemPermissionsActivity,
                "请去设置页面开启相机权限",
                okClick = {
                    Utils.gotoAppSettingPage(this@SystemPermissionsActivity)
                }) {}).show()
    }

    /**
     * After never-ask-again the system prompt no longer appears, so granting is only possible from
     * the app settings page.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun storeListOnNeverAskAgain() {
        XPopup.Builder(this@SystemPermissionsActivity)
            .asCustom(CompletePopUpView(this@SystemPermissionsActivity,
                "请去设置页面开启相机权限",
                okClick = {
                    Utils.gotoAppSettingPage(this@SystemPermissionsActivity)
                }) {}).show()
    }

    // 读写
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onWriteReadPermission() {
        upQuanXian()
    }

    /**
     * Same as the camera denial handler, with the storage message.
     */
    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onWriteReadPermissionDenied() {
        XPopup.Builder(this@SystemPermissionsActivity)
            .asCustom(CompletePopUpView(this@SystemPermissionsActivity,
                "请去设置页面开启存储本地文件权限",
                okClick = {
                    Utils.gotoAppSettingPage(this@SystemPermissionsActivity)
                }) {}).show()
    }

    /**
     * Like the camera rationale, this goes to app settings instead of continuing the request.
     */
    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onWriteReadShowRationale() {
        XPopup.Builder(this@SystemPermissionsActivity)
            .asCustom(CompletePopUpView(this@SystemPermissionsActivity,
                "请去设置页面开启存储本地文件权限",
                okClick = {
                    Utils.gotoAppSettingPage(this@SystemPermissionsActivity)
                }) {}).show()
    }

    /**
     * Storage counterpart of the camera never-ask-again handler.
     */
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onWriteReadNeverAskAgain() {
        XPopup.Builder(this@SystemPermissionsActivity)
            .asCustom(CompletePopUpView(this@SystemPermissionsActivity,
                "请去设置页面开启存储本地文件权限",
                okClick = {
                    Utils.gotoAppSettingPage(this@SystemPermissionsActivity)
                }) {}).show()
    }
}
