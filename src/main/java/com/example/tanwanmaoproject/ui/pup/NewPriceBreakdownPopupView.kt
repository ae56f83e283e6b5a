/*
 * Reuses all of PriceBreakdownPopupView's price, plan and fee logic and changes only the layout it
 * inflates; each constructor argument is forwarded to the parent in the same order.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.QryFeeConfBean

/**
 * 价格明细弹窗（新版发布）：与 PriceBreakdownPopupView 相同，只是布局不同。
 */
class NewPriceBreakdownPopupView(
    mContext: Context,
    goodsBean: Any? = null,
    upType: String? = null,
    price: String,
    stSelectPer: String,
    qryFeeConfBean: QryFeeConfBean?,
    /** 为 true 时价格不可修改 */
    isLockPrice: Boolean = false,
    /** 是否选择了诚心卖 */
    sincereSell: Boolean = false,
    onClickCommit: OnClickCommit
) : PriceBreakdownPopupView(mContext, goodsBean, upType, price, stSelectPer, qryFeeConfBean, isLockPrice, sincereSell, onClickCommit) {

    /**
     * The parent's initPopupContent looks up edPrice, llPermCovers, tvCoverFee, tvIncome and the
     * other views by id, so this layout has to define every one of them.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.popupview_newpricebreakdown
    }

    /**
     * Extends the parent callback, so an implementation of this one can go straight to the parent
     * constructor.
     */
    interface OnClickCommit : PriceBreakdownPopupView.OnClickCommit
}
