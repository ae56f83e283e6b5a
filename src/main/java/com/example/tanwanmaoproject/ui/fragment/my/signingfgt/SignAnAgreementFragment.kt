/*
 * Shows an agreement page in a WebView and gates the confirm button behind a 10-second countdown.
 * When the countdown finishes, it marks the button selected. The click handler checks that flag
 * before asking the host activity to move to its next page.
 */
package com.example.tanwanmaoproject.ui.fragment.my.signingfgt

import android.os.CountDownTimer
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.base.BaseVmFragment
import com.example.tanwanmaoproject.databinding.FragmentSignanagreementBinding
import com.example.tanwanmaoproject.ui.fragment.my.SigningOfAccountTransferAgreementActivity
import com.tencent.qcloud.tuicore.util.SpConstant
import com.yechaoa.yutilskt.ToastUtil

class SignAnAgreementFragment : BaseVmFragment<FragmentSignanagreementBinding, BaseViewModel>() {

    override fun getViewBinding(): FragmentSignanagreementBinding {
        return FragmentSignanagreementBinding.inflate(layoutInflater)

    }

    override fun viewModelClass() = BaseViewModel::class.java

    override fun initView() {
        mBinding.myWebView.settings.javaScriptEnabled = true
    }

    /**
     * The cast requires the host to be SigningOfAccountTransferAgreementActivity; any other host
     * throws ClassCastException here and in the click handler.
     */
    override fun onResume() {
        super.onResume()
        (activity as SigningOfAccountTransferAgreementActivity).setTitle("账号转让协议签署")
    }

    override fun initData() {
        timer?.start()
        mBinding.myWebView.loadUrl(SpConstant.Seller_default_compensation_clause_URL)
    }

    /**
     * Ticks once a second for 10 seconds. The remaining milliseconds are divided by 1000 with
     * truncation, so 4990 ms shows as 4S.
     */
    private val timer = object : CountDownTimer(10000, 1000) {
        override fun onTick(diff: Long) {
            mBinding.tvCommit.text = "我已阅读并同意协议 ${diff / 1000}S"
        }

        // The click handler tests isSelected, not isEnabled, so setting the selection here is what
        // lets the user proceed.
        override fun onFinish() {
            mBinding.tvCommit.isEnabled = true
            mBinding.tvCommit.isSelected = true
            mBinding.tvCommit.text = "我已阅读并同意协议"
            cancelTimer()
        }
    }

    fun cancelTimer() {
        timer?.cancel()
    }

    override fun setListener() {
        mBinding.tvCommit.setOnClickListener {
            // Only onFinish sets isSelected in this class, so any tap before the countdown ends
            // falls through to the toast.
            if (mBinding.tvCommit.isSelected) {
                (activity as SigningOfAccountTransferAgreementActivity).setPage()
                return@setOnClickListener
            }
            ToastUtil.show("请阅读协议后重试")

        }

    }

    /**
     * Cancelling here stops later ticks from writing to the button after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
    }
}
