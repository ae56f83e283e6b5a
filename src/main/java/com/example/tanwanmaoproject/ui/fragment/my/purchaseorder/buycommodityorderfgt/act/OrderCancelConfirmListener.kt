/*
 * Confirming shows a loading dialog and calls postOrderCancenOrder on the activity's view model
 * with activity.id. The cancel button does nothing.
 */
package com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act

import com.example.tanwanmaoproject.ui.pup.ConfirmPopupView
import com.yechaoa.yutilskt.YUtils

class OrderCancelConfirmListener(private val activity: BuyCommodityOrderChildDetailsActivity) :
    ConfirmPopupView.OnClickListener {
    override fun onCancel() {}
    override fun onCenter() {
        //显示加载弹窗
        YUtils.showLoading(activity, "订单取消中...")
        //订单取消相关
        activity.mViewModel.postOrderCancenOrder(activity.id)
    }
}
