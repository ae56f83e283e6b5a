/*
 * Confirming shows a loading dialog and then calls postOrderBuyRemindSellSend on the activity's
 * view model with activity.id. Cancelling does nothing.
 */
package com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act

import com.example.tanwanmaoproject.ui.pup.ConfirmPopupView
import com.yechaoa.yutilskt.YUtils

class OrderRemindConfirmListener(private val activity: BuyCommodityOrderChildDetailsActivity) :
    ConfirmPopupView.OnClickListener {
    override fun onCancel() {}
    override fun onCenter() {
        //显示加载弹窗
        YUtils.showLoading(activity, "提醒发货中...")
        //提醒发货相关
        activity.mViewModel.postOrderBuyRemindSellSend(activity.id)
    }
}
