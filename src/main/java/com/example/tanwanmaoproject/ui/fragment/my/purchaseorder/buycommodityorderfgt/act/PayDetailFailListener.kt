/*
 * This only toasts the received message. Unlike the other failure handlers here, it leaves any
 * loading dialog open.
 */
package com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act

import com.yechaoa.yutilskt.ToastUtil

internal object PayDetailFailListener :
    Function1<String, Unit> {//提示收到的String
    override fun invoke(t: String) {
        ToastUtil.show(t)
    }
}
