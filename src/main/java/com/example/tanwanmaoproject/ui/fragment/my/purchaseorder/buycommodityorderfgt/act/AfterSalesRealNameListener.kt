/*
 * Handles a submitted real-name popup by showing a loading dialog and passing the entered name and
 * ID number to the activity's view model through postRealCheck. The dialog is not closed here.
 */
package com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act

import com.example.tanwanmaoproject.ui.pup.RealNameAuthenticationPopupView
import com.yechaoa.yutilskt.YUtils

class AfterSalesRealNameListener(private val activity: BuyCommodityOrderChildDetailsActivity) :
    RealNameAuthenticationPopupView.OnClickIDNumberListener {//实名认证信息确认回调
    override fun onBackCardNumber(realName: String, iDNumber: String) {
        //显示加载弹窗
        YUtils.showLoading(activity, "实名认证中...")
        //实名认证相关
        activity.mViewModel.postRealCheck(realName, iDNumber)
    }
}
