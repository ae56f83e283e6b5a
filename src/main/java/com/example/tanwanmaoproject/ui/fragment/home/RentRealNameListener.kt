/*
 * Forwards the real-name popup's name and ID number to the detail screen's view model and shows a
 * loading dialog while the check runs.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import com.example.tanwanmaoproject.ui.pup.RealNameAuthenticationPopupView
import com.yechaoa.yutilskt.YUtils

/**
 * 实名认证弹窗的回调监听器，提交实名认证
 */
class RentRealNameListener(private val activity: GoodsDetailsActivity) :
    RealNameAuthenticationPopupView.OnClickIDNumberListener {
    override fun onBackCardNumber(realName: String, iDNumber: String) {
        YUtils.showLoading(
            activity,
            "实名认证中..."
        )
        // Loading is not hidden here, so the result observer must close it.
        activity.mViewModel.postRealCheck(realName, iDNumber)
    }
}
