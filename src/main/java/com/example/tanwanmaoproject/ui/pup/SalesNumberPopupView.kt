/*
 * Bottom sheet of four release options. Each option reports a fixed string code through
 * OnClickItem and then closes the sheet. Umeng analytics events are logged when the sheet opens
 * and for three of the options; the option sending "5" logs none.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.example.tanwanmaoproject.R
import com.lxj.xpopup.core.BottomPopupView
import com.umeng.analytics.MobclickAgent

/**
 * onClickItem may be null, in which case the option rows only dismiss the sheet.
 */
class SalesNumberPopupView(var mContext: Context, var onClickItem: OnClickItem? = null) : BottomPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.popupview_salesnumber
    }

    override fun initPopupContent() {
        super.initPopupContent()
        MobclickAgent.onEvent(context, "Release_page")
        findViewById<ImageView>(R.id.clClose).setOnClickListener {
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.clAccountRecovery).setOnClickListener {
            MobclickAgent.onEvent(context, "Release_recovery")
            // The callback runs before dismiss, so the listener sees the choice while the sheet is
            // still shown.
            onClickItem?.onItem("2")
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.clDirectSales).setOnClickListener {
            MobclickAgent.onEvent(context, "Release_direct")
            onClickItem?.onItem("3")
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.clRentAccount).setOnClickListener {
            MobclickAgent.onEvent(context, "Release_hire")
            onClickItem?.onItem("4")
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.clSelfDrawnBusinessMajorMerchants).setOnClickListener {
            onClickItem?.onItem("5")
            dismiss()
        }
    }

    interface OnClickItem {
        fun onItem(stType: String)
    }
}
