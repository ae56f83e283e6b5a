/*
 * Confirming the popup only starts the game when MyPermissionUtils.checkFloatPermission passes.
 * Otherwise a second confirm popup appears, and its confirm button calls
 * requestSettingCanDrawOverlays. Cancelling either popup does nothing.
 */
package com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act

import com.example.tanwanmaoproject.ui.pup.ConfirmPopupView
import com.example.tanwanmaoproject.utils.MyPermissionUtils
import com.lxj.xpopup.XPopup

class FloatPermissionListener(private val activity: BuyCommodityOrderChildDetailsActivity) :
    ConfirmPopupView.OnClickListener {
    override fun onCancel() {}
    override fun onCenter() {
        //判断有无悬浮窗权限，有的话调用启动游戏的代码
        if (MyPermissionUtils.checkFloatPermission(activity)) {
            activity.startGame()
        }
        //没有的话弹窗提示开启悬浮窗权限
        else {
            // This nested listener is anonymous, so its confirm button leads to the overlay
            // settings request instead of re-entering this class's onCenter.
            XPopup.Builder(activity)
                .asCustom(
                    ConfirmPopupView(
                        activity, "提示", "为快速完成扫码授权上号，请开启悬浮窗权限", "取消", "去开启",
                        object : ConfirmPopupView.OnClickListener {
                            override fun onCancel() {
                            }

                            override fun onCenter() {
                                MyPermissionUtils.requestSettingCanDrawOverlays(activity)
                            }
                        }
                    )
                ).show()
        }
    }
}
