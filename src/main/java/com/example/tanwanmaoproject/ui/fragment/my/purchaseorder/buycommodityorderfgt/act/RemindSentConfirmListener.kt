/*
 * Both callbacks are empty, so confirming or cancelling the popup has no effect beyond what the
 * popup itself does.
 */
package com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act

import com.example.tanwanmaoproject.ui.pup.ConfirmPopupView

class RemindSentConfirmListener :
    ConfirmPopupView.OnClickListener {//带取消的确定弹窗回调，点击确定后什么都不做
    override fun onCancel() {}
    override fun onCenter() {}
}
