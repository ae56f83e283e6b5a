/*
 * When the real-name popup is confirmed, a loading dialog is shown and the name and ID number are
 * sent unchanged to the activity's view model via postRealCheck.
 */
package com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act

import com.example.tanwanmaoproject.ui.pup.RealNameAuthenticationPopupView
import com.yechaoa.yutilskt.YUtils

class StartGameRealNameListener(private val activity: BuyCommodityOrderChildDetailsActivity) :
    RealNameAuthenticationPopupView.OnClickIDNumberListener {//实名认证信息确认回调
    override fun onBackCardNumber(realName: String, iDNumber: String) {
        //显示加载弹窗
        YUtils.showLoading(activity, "实名认证中...")
        //实名认证相关
        activity.mViewModel.postRealCheck(realName, iDNumber)
    }
}
