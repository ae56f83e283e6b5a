/*
 * Shows the video-certification state passed in the intent and lets the user start or redo the
 * signing flow. showState maps videoState to the status text, the failure-reason line and the
 * button text. The button is selected only in states 0 and 3, the only states in which a click
 * opens SigningOfAccountTransferAgreementActivity. failSteps travels as a JSON integer-array
 * string and is parsed with Gson on each click. When the page restarts after the flow,
 * postQryMyInfo refreshes the three fields and showState redraws everything.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import android.view.View
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityVideocertificationcenterBinding
import com.example.tanwanmaoproject.ui.viewmodel.MyViewModel
import com.google.gson.Gson
import com.yechaoa.yutilskt.ToastUtil

/**
 * 视频认证中心：按认证状态显示（0 未认证、1 审核中、2 已通过、3 未通过及原因），
 * 未认证时开始签约全流程，未通过时只重做未通过的步骤
 */
class VideoCertificationCenterActivity :
    BaseVmActivity<ActivityVideocertificationcenterBinding, MyViewModel>() {

    private var videoAuthFail = ""
    /**
     * videoState values: 0 not certified, 1 under review, 2 passed, 3 failed. Any other value is
     * shown like 0.
     */
    private var videoState = 0
    /**
     * Defaults to "[]" so the Gson parse in the click handler yields an empty array rather than
     * failing.
     */
    private var failSteps = "[]"

    override fun getViewBinding(): ActivityVideocertificationcenterBinding =
        ActivityVideocertificationcenterBinding.inflate(layoutInflater)

    override fun viewModelClass(): Class<MyViewModel> = MyViewModel::class.java

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "视频认证中心"
    }

    override fun initData() {
        videoAuthFail = intent.getStringExtra("videoAuthFail") ?: ""
        // A missing extra gives 0, which shows the not-certified state.
        videoState = intent.getIntExtra("videoState", 0)
        failSteps = intent.getStringExtra("failSteps") ?: "[]"
        showState()
    }

    private fun showState() {
        mBinding.tvState.text = when (videoState) {
            1 -> "视频认证审核中"
            2 -> "视频认证已通过"
            3 -> "视频认证未通过"
            else -> "未进行视频认证"
        }
        // 失败原因为空时接口给 null，调用方转成了 "null"
        val showReason = videoState == 3 && videoAuthFail.isNotEmpty() && videoAuthFail != "null"
        mBinding.tvFailReason.visibility = if (showReason) View.VISIBLE else View.GONE
        // The text is set even when the line is hidden; only the visibility decides whether the
        // reason is shown.
        mBinding.tvFailReason.text = "原因：$videoAuthFail"
        mBinding.content.tvCommit.text = when (videoState) {
            1 -> "审核中"
            2 -> "已认证"
            3 -> "重新认证"
            else -> "开始认证"
        }
        // Selection marks the states in which the click handler opens the signing flow, states 0
        // and 3.
        mBinding.content.tvCommit.isSelected = videoState == 0 || videoState == 3
    }

    override fun setListener() {
        mBinding.content.tvCommit.setOnClickListener {
            when (videoState) {
                1 -> ToastUtil.show("视频认证审核中，请耐心等待")
                2 -> ToastUtil.show("您已通过视频认证")
                else -> {
                    // 未通过的步骤（1 身份证、2 信息截图、3 视频）都不认识时，整个流程重做
                    val steps = Gson().fromJson(failSteps, Array<Int>::class.java)
                    // Example: state 3 with failSteps "[2]" opens the flow in mode 3 with "[2]",
                    // so only that step is redone. State 3 with "[]" or "[7]", and any click in
                    // state 0, opens mode 0 with "[]", the full flow.
                    if (videoState == 3 && steps.orEmpty().any { it in 1..3 }) {
                        SigningOfAccountTransferAgreementActivity.startIntent(this, 3, failSteps)
                    } else {
                        SigningOfAccountTransferAgreementActivity.startIntent(this, 0, "[]")
                    }
                }
            }
        }
    }

    /**
     * 从签约流程回来时重新查询认证状态
     */
    override fun onRestart() {
        super.onRestart()
        // The signing flow returns here through a restart, so the state is queried again rather
        // than reusing the intent extras.
        mViewModel.postQryMyInfo()
    }

    override fun observe() {
        mViewModel.postQryMyInfoSuccess.observe(this) {
            // A null result leaves the previous state on screen.
            if (it != null) {
                videoState = it.videoState
                videoAuthFail = it.videoAuthFail ?: ""
                // A list's toString, such as "[1, 3]" for numeric elements, is also a valid JSON
                // array for the Gson parse in the click handler. A null list becomes "[]".
                failSteps = (it.failSteps ?: mutableListOf()).toString()
                showState()
            }
        }
        mViewModel.postQryMyInfoFail.observe(this) {
            ToastUtil.show(it)
        }
    }

    companion object {
        fun startIntent(mContext: Context, videoAuthFail: String, videoState: Int, failSteps: String) {
            val intent = Intent(mContext, VideoCertificationCenterActivity::class.java)
            intent.putExtra("videoAuthFail", videoAuthFail)
            intent.putExtra("videoState", videoState)
            intent.putExtra("failSteps", failSteps)
            mContext.startActivity(intent)
        }
    }
}
