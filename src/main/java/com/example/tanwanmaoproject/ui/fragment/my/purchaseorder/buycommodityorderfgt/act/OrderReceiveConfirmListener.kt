/*
 * Confirming shows a loading dialog and then calls postOrderConFirmRecv. The payId is read from
 * the activity's orderPayDetailBean through safe calls and converted to a string.
 */
package com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act

import com.example.tanwanmaoproject.ui.pup.ConfirmPopupView
import com.yechaoa.yutilskt.YUtils

class OrderReceiveConfirmListener(private val activity: BuyCommodityOrderChildDetailsActivity) :
    ConfirmPopupView.OnClickListener {
    override fun onCancel() {}
    override fun onCenter() {
        //显示加载框
        YUtils.showLoading(activity, "确认收货中...")
        //接口相关
        activity.mViewModel.postOrderConFirmRecv(activity.orderPayDetailBean?.payInfo?.payId.toString())
    }
}
