/*
 * This callback closes the loading dialog before the toast, so a failed request does not leave the
 * dialog on screen.
 */
package com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act

import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

internal object CancelOrderFailListener :
    Function1<String, Unit> {//加载框相关（隐藏加载框并提示收到的String）
    override fun invoke(t: String) {
        YUtils.hideLoading()
        ToastUtil.show(t)
    }
}
