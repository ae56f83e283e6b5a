/*
 * This failure handler hides the loading dialog and then toasts the received text, so the message
 * is not left behind a spinner.
 */
package com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act

import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

internal object RealCheckFailListener :
    Function1<String, Unit> {//加载框相关（隐藏加载框并提示收到的String）
    override fun invoke(t: String) {
        YUtils.hideLoading()
        ToastUtil.show(t)
    }
}
