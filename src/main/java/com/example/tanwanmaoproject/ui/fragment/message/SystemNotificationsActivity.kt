/*
 * Shows the paged list of system messages and routes a tapped message by its subtype. The page
 * counter current drives every list request: initView loads page 1, the refresh layout resets or
 * advances it, and the success and failure observers use it to replace the list, append to it or
 * step the counter back. A tap on subtype 16 starts a chain rather than a screen. That chain runs
 * a profile query, then the camera permission check from the dispatcher file, then the
 * certification center with the state saved from that query.
 */
package com.example.tanwanmaoproject.ui.fragment.message

import android.util.Log
import androidx.core.app.ActivityCompat
import com.example.tanwanmaoproject.adapter.SystemNotificationsAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivitySystemnotificationsBinding
import com.example.tanwanmaoproject.ui.fragment.home.EvaluationDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.my.VideoCertificationCenterActivity
import com.example.tanwanmaoproject.ui.pup.CompletePopUpView
import com.example.tanwanmaoproject.ui.viewmodel.TransactionMessageViewModel
import com.example.tanwanmaoproject.utils.Utils
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

//系统消息
class SystemNotificationsActivity : BaseVmActivity<ActivitySystemnotificationsBinding, TransactionMessageViewModel>() {
    private var systemNotificationsAdapter: SystemNotificationsAdapter? = null
    /**
     * The 1-based number of the last requested page. The observers read it to decide whether a
     * result replaces the list or extends it.
     */
    private var current = 1
    /**
     * These fields are filled by the last profile query and read by onCameraNeedsPermission, which
     * may run later, after the permission dialog returns.
     */
    private var videoAuthFail = ""
    private var videoState = 1
    val failSteps: MutableList<Int> = mutableListOf()

    override fun getViewBinding(): ActivitySystemnotificationsBinding {
        return ActivitySystemnotificationsBinding.inflate(layoutInflater)
    }

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "系统消息"
        systemNotificationsAdapter = SystemNotificationsAdapter()
        mBinding.myRecyclerView.adapter = systemNotificationsAdapter
        mViewModel.postUserQryMsgList(current, "1")
    }

    override fun setListener() {
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                mViewModel.postUserQryMsgList(current, "1")
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // If this page fails, the failure observer steps the counter back, so the next
                // load-more asks for the same page again.
                current++
                mViewModel.postUserQryMsgList(current, "1")
            }

        })
        // This needs the adapter made in initView, because before that the safe call attaches
        // nothing. Subtypes not listed here do nothing on tap.
        systemNotificationsAdapter?.setOnItemClickListener { _, _, i ->
            val item = systemNotificationsAdapter?.getItem(i)
            when (item?.msgSubType) {
                10, 11, 12, 13, 14, 15 -> {
                    SystemNotificationsDetailsActivity.startIntent(this, item)
                }
                16 -> {//真人认证审核通过失败
                    YUtils.showLoading(this, "查询认证状态")
                    // The loading dialog opened above is closed by the postQryMyInfoSuccess
                    // observer.
                    mViewModel.postQryMyInfo()
                }
                26 -> {//用户评价
                    EvaluationDetailsActivity.startIntent(this, item.thirdId)
                }
            }
        }
    }

    override fun initData() {

    }

    override fun observe() {
        mViewModel.postUserQryMsgListSuccess.observe(this) {
            // Page 1, from the first load or from pull-to-refresh, replaces the list. Any later
            // page is appended.
            if (current == 1) {
                systemNotificationsAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
            } else {
                systemNotificationsAdapter?.addData(it?.record!!)
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }

            if (it != null) {
                // With pages 3, the footer switches to no-more-data once page 3 arrives. A refresh
                // resets current to 1 and requests page 1 again.
                if (current == it.pages) {
                    mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
        mViewModel.postUserQryMsgListFail.observe(this) {
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
            // For example, if load-more to page 3 fails, current drops back to 2. Page 1 is never
            // decremented to 0.
            if (current > 1) {
                current--
            }
            ToastUtil.show(it)
        }
        mViewModel.postQryMyInfoSuccess.observe(this) {
            YUtils.hideLoading()
            // A null result turns into the text "null" here. videoState keeps its old value when
            // the result has none.
            videoAuthFail = it?.videoAuthFail.toString()
            if (it?.videoState != null) {
                videoState = it.videoState
            }
            // The list is cleared first so that steps from an earlier tap don't pile up.
            failSteps.clear()
            it?.failSteps?.let { it1 ->
                failSteps.addAll(it1)
            }

            // Opens the certification center once the camera permissions are granted.
            onCameraNeedsPermissionWithPermissionCheck()

        }
    }

    fun onCameraNeedsPermission() {
        // failSteps is passed as its list text, so [1, 3] becomes "[1, 3]".
        VideoCertificationCenterActivity.startIntent(
            this, videoAuthFail, videoState, failSteps.toString()
        )
    }

    /*
    权限被拒绝后的提示对话框
*/
    fun onCameraPermissionDenied() {
        // Confirm opens this app's settings page, and cancel only closes the dialog.
        XPopup.Builder(this)
            .asCustom(
                CompletePopUpView(this, "请去设置页面开启相机权限？", null, null,
                    {//去开启
                        Utils.gotoAppSettingPage(this)
                    },
                    {//取消
                    })
            )
            .show()
    }

    fun onCameraShowRationale() {
        // Refused before: ask again, and the answer comes back as the first request's does.
        ActivityCompat.requestPermissions(
            this, arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"), 2
        )
    }

    /**
     * This is the same dialog as onCameraPermissionDenied. The dispatcher picks this one once the
     * system no longer offers a rationale after a denial.
     */
    fun storeListOnNeverAskAgain() {
        XPopup.Builder(this)
            .asCustom(
                CompletePopUpView(this, "请去设置页面开启相机权限？", null, null,
                    {//去开启
                        Utils.gotoAppSettingPage(this)
                    },
                    {//取消
                    })
            )
            .show()
    }

    override fun viewModelClass(): Class<TransactionMessageViewModel> {
        return TransactionMessageViewModel::class.java
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.e("aa", "onRequestPermissionsResult:${requestCode} ")
        // The two-argument call resolves to the dispatcher's extension function, which handles
        // request code 2 and ignores any other code.
        onRequestPermissionsResult(requestCode, grantResults)
    }
}
