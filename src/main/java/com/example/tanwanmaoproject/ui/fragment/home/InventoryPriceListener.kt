/*
 * After a specification is chosen, builds an order bean from the chosen spec, its total price and
 * stock, plus the detail screen's goodsId, and opens the cashier screen.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import com.example.tanwanmaoproject.bean.ConfirmOrderBean
import com.example.tanwanmaoproject.ui.pup.InventorySpecificationsPopupView

/**
 * 规格选择后生成订单信息并跳转收银台
 */
class InventoryPriceListener(private val activity: GoodsDetailsActivity) :
    InventorySpecificationsPopupView.OnBackPrice {
    override fun onBackPrice(
        specId: String,
        allPrice: String,
        bayStoke: String
    ) {
        val orderNo = "5"
        val payMoney = allPrice
        val price = allPrice
        val num = allPrice
        // specId and bayStoke are passed by name and the earlier values by position, so their
        // order must match ConfirmOrderBean's constructor.
        val confirmOrderBean = ConfirmOrderBean(
            orderNo,
            activity.goodsId,
            payMoney,
            price,
            num,
            specId = specId,
            bayStoke = bayStoke
        )
        // The detail activity is used as the Context for starting the cashier screen.
        CashierActivity.startIntent(activity, confirmOrderBean)
    }
}
