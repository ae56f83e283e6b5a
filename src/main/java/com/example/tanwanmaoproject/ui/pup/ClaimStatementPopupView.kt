/*
 * Centered popup showing a fixed statement layout. Its only behavior is closing when tvKnow is
 * tapped.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 理赔声明（静态说明）
 */
class ClaimStatementPopupView(mContext: Context) : CenterPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_claimstatement
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<TextView>(R.id.tvKnow).setOnClickListener {
            dismiss()
        }
    }
}
