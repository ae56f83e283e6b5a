/*
 * Shows the help screen: a list of problem categories, a list of the problems in the chosen
 * category, and shortcuts to search, two notice web pages and a contact button. On load the view
 * model fetches the categories. The title observer then marks the first one selected and requests
 * its problems, and tapping another category moves the selection and requests that category's
 * problems. Tapping a problem opens its url in WebViewActivity. The contact button sends users
 * with no stored user info to LoginActivity and otherwise starts the chat SDK, while
 * storage-permission results are routed through PermissionsDispatcher in
 * onRequestPermissionsResult.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.Manifest
import android.content.Context
import android.content.Intent
import android.util.Log
import com.example.tanwanmaoproject.adapter.OnlineServiceAdapter
import com.example.tanwanmaoproject.adapter.OnlineServiceTitleAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityOnlineserviceBinding
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.WebViewActivity
import com.example.tanwanmaoproject.ui.pup.CompletePopUpView
import com.example.tanwanmaoproject.ui.viewmodel.OnlineServiceViewModel
import com.example.tanwanmaoproject.utils.Utils
import com.lxj.xpopup.XPopup
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import com.tencent.qcloud.tuikit.tuichat.util.ImUtils
import com.yechaoa.yutilskt.YUtils
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

//在线客服
@RuntimePermissions
class OnlineServiceActivity : BaseVmActivity<ActivityOnlineserviceBinding, OnlineServiceViewModel>() {
    /**
     * Stays null until initView assigns it, and every use goes through a safe call, so a listener
     * or observer that runs while it is null silently does nothing.
     */
    private var onlineServiceTitleAdapter: OnlineServiceTitleAdapter? = null
    private var onlineServiceAdapter: OnlineServiceAdapter? = null

    companion object {
        /**
         * Carries no extras; the screen loads everything it shows itself in initData.
         */
        fun startIntent(mContext: Context) {
            mContext.startActivity(Intent(mContext, OnlineServiceActivity::class.java))
        }
    }

    override fun viewModelClass(): Class<OnlineServiceViewModel> {
        return OnlineServiceViewModel::class.java
    }

    override fun getViewBinding(): ActivityOnlineserviceBinding {
        return ActivityOnlineserviceBinding.inflate(layoutInflater)
    }

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "在线客服"
        onlineServiceTitleAdapter = OnlineServiceTitleAdapter()
        mBinding.myTitleRecyclerView.adapter = onlineServiceTitleAdapter
        onlineServiceAdapter = OnlineServiceAdapter()
        mBinding.myRecyclerView.adapter = onlineServiceAdapter
    }

    override fun initData() {
        // Only the category titles are requested here; the first category's problem list follows
        // from the title observer in observe.
        mViewModel.postQryProblemTitle()
    }

    override fun setListener() {
        mBinding.clSearchTop.setOnClickListener {
            OnlineServiceSearchActivity.startIntent(this)
        }
        mBinding.clJiaoYiXuZhi.setOnClickListener {
            WebViewActivity.startIntent(this, SpConstant.Signed_Notice_URL, "交易须知")
        }
        mBinding.clFangPianZhiNan.setOnClickListener {
            WebViewActivity.startIntent(this, SpConstant.Signed_Guide_URL, "防骗提醒")
        }
        mBinding.tvCommit.setOnClickListener {
            // A null stored user info counts as logged out, so login comes before the chat SDK is
            // started.
            if (MySPUtils.getInstance().myUserInfo == null) {
                LoginActivity.startIntent(this)  //去登录
            } else{
                ImUtils.initSdk()
            }
        }

        // Keeps a single selection: every title's status is cleared, then only the tapped one is
        // set, and the whole list is redrawn so the old highlight disappears. For example, tapping
        // index 2 after index 0 leaves only item 2 with status true.
        onlineServiceTitleAdapter?.setOnItemClickListener { adapter, view, i ->
            onlineServiceTitleAdapter?.data?.forEach {
                it.status = false
            }
            onlineServiceTitleAdapter?.data?.get(i)?.status = true
            onlineServiceTitleAdapter?.notifyDataSetChanged()
            //查询问题列表
            mViewModel.postQryProblemList(onlineServiceTitleAdapter?.data?.get(i)?.id.toString())
        }
        // A null item or url falls back to an empty string, which is still passed to
        // WebViewActivity.
        onlineServiceAdapter?.setOnItemClickListener { adapter, view, i ->
            WebViewActivity.startIntent(
                this,
                onlineServiceAdapter?.getItem(i)?.url ?: ""
            )
        }
    }

    override fun observe() {
        //问题列表标题
        mViewModel.postQryProblemTitleSuccess.observe(this) {
            // With an empty list nothing is selected and no problem query is sent, though the
            // adapter still receives the empty list. Otherwise the first title is marked before
            // setList, so it is drawn as selected from the start.
            if (it.size > 0) {
                it[0].status = true
                mViewModel.postQryProblemList(it[0].id)
            }
            onlineServiceTitleAdapter?.setList(it)
        }
        //问题列表
        mViewModel.postQryProblemListSuccess.observe(this) {
            // Loading is hidden on both the success and the failure path, so the indicator comes
            // down however a problem list query ends.
            YUtils.hideLoading()
            onlineServiceAdapter?.setList(it)
        }
        //问题列表
        mViewModel.postQryProblemListFail.observe(this) {
            YUtils.hideLoading()
        }
    }

    /**
     * PermissionsDispatcher calls this once both storage permissions are granted, and it then
     * starts the chat SDK.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onCameraNeedsPermission() {
        ImUtils.initSdk()
    }

    fun onCameraShowRationale() {
        ImUtils.initSdk()
    }

    /**
     * Runs when the user denies the storage request; one popup action opens the app's system
     * settings page and the other does nothing.
     */
    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onCameraPermissionDenied() {
        XPopup.Builder(this)
            .asCustom(
                CompletePopUpView(this, "请去设置页面开启相机、读取权限？", null, null, {
                    //跳转到权限管理页面
                    Utils.gotoAppSettingPage(this)
                }, {
                })
            )
            .show()
    }

    /**
     * Shows the same popup as the denial case, for when the user has chosen never to be asked
     * again, since the system dialog no longer appears and settings is the only place left to
     * grant it.
     */
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun storeListOnNeverAskAgain() {
        XPopup.Builder(this)
            .asCustom(
                CompletePopUpView(this, "请去设置页面开启相机、读取权限？", null, null, {
                    //跳转到权限管理页面
                    Utils.gotoAppSettingPage(this)
                }, {
                })
            )
            .show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.e("aa", "onRequestPermissionsResult:$requestCode ")
        // Passes the result to the PermissionsDispatcher-generated extension, which picks which of
        // the annotated methods above to call for this request code and its grant results.
        onRequestPermissionsResult(requestCode, grantResults)
    }

}
