/*
 * Video-authentication step that sets the host activity's title on resume and opens
 * VideoRecordingActivity when the commit button is tapped.
 */
package com.example.tanwanmaoproject.ui.fragment.my.signingfgt

import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.base.BaseVmFragment
import com.example.tanwanmaoproject.databinding.ActivityVideoauthenticationBinding
import com.example.tanwanmaoproject.ui.fragment.my.SigningOfAccountTransferAgreementActivity
import com.example.tanwanmaoproject.ui.fragment.my.VideoRecordingActivity

class VideoAuthenticationFragment  : BaseVmFragment<ActivityVideoauthenticationBinding, BaseViewModel>() {

    /**
     * The host must be SigningOfAccountTransferAgreementActivity, or the cast throws.
     */
    override fun onResume() {
        super.onResume()
        (activity as SigningOfAccountTransferAgreementActivity).setTitle("视频认证中心")
    }
    override fun getViewBinding(): ActivityVideoauthenticationBinding {
        return ActivityVideoauthenticationBinding.inflate(layoutInflater)

    }

    override fun viewModelClass() = BaseViewModel::class.java

    override fun initView() {
        // The button starts selected, so unlike the agreement step there is no waiting period.
        mBinding.tvCommit.isSelected = true
    }

    /**
     * No permission is requested in this method; it starts VideoRecordingActivity directly.
     */
    fun onCameraNeedsPermission() {
        VideoRecordingActivity.startIntent(requireContext())
    }

    override fun setListener() {
        mBinding.tvCommit.setOnClickListener {
            onCameraNeedsPermission()
        }
    }

}
