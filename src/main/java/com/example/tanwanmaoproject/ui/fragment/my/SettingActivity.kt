/*
 * Settings screen that shows the app version, keeps a push toggle in MySPUtils under "dingxiang",
 * and opens the related sub-screens. Sign-out and account cancellation both wipe MySPUtils storage
 * before moving to another screen. The video-authentication row asks MyViewModel for the user's
 * info. Its observer stores videoAuthFail, videoState and failSteps in fields and then runs the
 * camera permission check from SettingActivityPermissionsDispatcher, so the fields are already set
 * when onCameraNeedsPermission reads them. Permission answers return through
 * onRequestPermissionsResult, which hands them to the dispatcher's extension to either proceed or
 * show the popup that leads to app settings.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.ActivityCompat

import com.example.tanwanmaoproject.base.AppManager
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.MessageStatusBean
import com.example.tanwanmaoproject.databinding.ActivitySettingBinding
import com.example.tanwanmaoproject.ui.MainActivity
import com.example.tanwanmaoproject.ui.MyGgreementWebViewActivity
import com.example.tanwanmaoproject.ui.SplashActivity
import com.example.tanwanmaoproject.ui.pup.CompletePopUpView
import com.example.tanwanmaoproject.ui.viewmodel.MyViewModel
import com.example.tanwanmaoproject.utils.Utils
import com.example.tanwanmaoproject.utils.VersionUtils
import com.lxj.xpopup.XPopup
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

import org.greenrobot.eventbus.EventBus

class SettingActivity : BaseVmActivity<ActivitySettingBinding, MyViewModel>() {
    companion object {
        fun startIntent(mContext: Context) {
            mContext.startActivity(Intent(mContext, SettingActivity::class.java))
        }
    }

    /**
     * Holds the stored "dingxiang" flag as read in initData; the push click handler updates the
     * view and storage but not this field.
     */
    var myStatus = false
    /**
     * Filled from the query result as text; a null result gives the four-letter string "null",
     * because toString is called on a nullable value.
     */
    private var videoAuthFail = "";
    /**
     * Starts at 1 and keeps its last value when the query result is null.
     */
    private var videoState: Int = 1
    /**
     * Refilled on each result and passed on as its toString form, so steps 2 and 5 travel as "[2,
     * 5]".
     */
    val failSteps: MutableList<Int> = mutableListOf()

    override fun getViewBinding(): ActivitySettingBinding {
        return ActivitySettingBinding.inflate(layoutInflater)
    }

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "设置"
    }

    override fun initData() {
        // The version name gets a "v" prefix, so 1.2.0 shows as "v1.2.0".
        mBinding.tvVersionCode.text = "v" + VersionUtils.getVersionName(this)
        // Defaults to false when the key is missing, so the toggle starts unselected on first run
        // and after any storage clear.
        myStatus = MySPUtils.getInstance().getBoolean("dingxiang", false)
        mBinding.ivRadeo.isSelected = myStatus

    }

    override fun setListener() {
        mBinding.clPush.setOnClickListener {
            // The view's selection is flipped first and then saved, so the stored value always
            // equals what is shown.
            mBinding.ivRadeo.isSelected = !mBinding.ivRadeo.isSelected
            //保存
            MySPUtils.getInstance().put("dingxiang", mBinding.ivRadeo.isSelected)
        }
        //系统权限
        mBinding.clSystemPermissions.setOnClickListener {
            SystemPermissionsActivity.startIntent(this)
        }
        //账户注销
        mBinding.clAccountCancellation.setOnClickListener {
            ToastUtil.show("账号注销成功")
            //清空存储
            MySPUtils.getInstance().clear();
            //返回启动页面
            SplashActivity.startIntent(this)
            // Only this screen is finished here, whereas sign-out closes every activity through
            // AppManager.
            finish()
        }
        //个人资料
        mBinding.clPersonalData.setOnClickListener {
            PersonalDataActivity.startIntent(this)
        }

        //视频认证
        mBinding.clVideoAuthentication.setOnClickListener {
            // The loading dialog stays up until the postQryMyInfoSuccess observer hides it in
            // observe.
            YUtils.showLoading(this, "查询认证状态")
            mViewModel.postQryMyInfo();
        }

        //账号安全
        mBinding.clAccountSecurity.setOnClickListener {
            AccountSecurityActivity.startIntent(this)
        }

        //关于我们
        mBinding.clAboutUs.setOnClickListener {
            AboutUsActivity.startIntent(this)
        }

        //隐私协议
        mBinding.clYinSi.setOnClickListener {
            MyGgreementWebViewActivity.startIntent(this,"1")
        }
        //退出登录
        mBinding.tvExit.setOnClickListener {
            //清空存储
            MySPUtils.getInstance().clear();
            // AppManager closes the other activities before MainActivity is started with "0" and
            // "LoginActivity".
            AppManager.getInstance()?.finishAllActivity()
            MainActivity.startIntent(this, "0", "LoginActivity")
            EventBus.getDefault().post(MessageStatusBean(102))
            // Both callbacks are empty, so the screen change never waits for or reacts to the IM
            // logout result.
            TUILogin.logout(object : TUICallback() {
                override fun onError(errorCode: Int, errorMessage: String) {

                }

                override fun onSuccess() {

                }
            })
        }

    }

    override fun observe() {
        mViewModel.postQryMyInfoSuccess.observe(this) {
            YUtils.hideLoading()
            // With it == null this becomes "null"; videoState is then left unchanged and failSteps
            // is emptied.
            videoAuthFail = it?.videoAuthFail.toString()
            if (it != null) {
                videoState = it.videoState
            }
            // Clearing before addAll replaces the previous answer, so repeated taps do not pile up
            // steps.
            failSteps.clear()
            failSteps.addAll(it?.failSteps ?: mutableListOf())
            // Each answer to the query opens the certification screen with the values just stored,
            // once the camera permissions are granted.
            onCameraNeedsPermissionWithPermissionCheck()
        }
    }

    fun onCameraNeedsPermission() {
        // Reads the three fields set by the latest observer run.
        VideoCertificationCenterActivity.startIntent(this, videoAuthFail, videoState,failSteps.toString())
    }

    fun onCameraPermissionDenied() {
        // Shows the same popup as storeListOnNeverAskAgain: confirming opens the app settings
        // page, and cancelling does nothing.
        XPopup.Builder(this).asCustom(
            CompletePopUpView(
                this,
                "请去设置页面开启相机权限？",
                null,
                null,
                {
                    Utils.gotoAppSettingPage(this)
                }, {

                })
        ).show()
    }

    /**
     * The literal 1 and this permission list must match REQUEST_ONCAMERANEEDSPERMISSION and
     * PERMISSION_SETTING_ONCAMERANEEDSPERMISSION, or the answer will not reach the camera branch.
     */
    fun onCameraShowRationale() {
        // Refused before: ask again, and the answer comes back as the first request's does.
        ActivityCompat.requestPermissions(
            this, arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"), 1
        )
    }

    fun storeListOnNeverAskAgain() {
        XPopup.Builder(this).asCustom(
            CompletePopUpView(
                this,
                "请去设置页面开启相机权限？",
                null,
                null,
                {
                    Utils.gotoAppSettingPage(this)
                }, {

                })
        ).show()
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.e("aa", "onRequestPermissionsResult:" + requestCode + " ")
        // This resolves to the two-argument extension in the dispatcher, not back to this
        // three-argument override.
        onRequestPermissionsResult(requestCode, grantResults)
    }
    override fun viewModelClass(): Class<MyViewModel> {
        return MyViewModel::class.java
    }


}
