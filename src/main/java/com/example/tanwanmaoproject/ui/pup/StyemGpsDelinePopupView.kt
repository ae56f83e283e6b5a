/*
 * Centered dialog offering two choices. "Not now" only dismisses. "Authenticate now" dismisses and
 * then calls onAuthenticateNow on the host.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.lxj.xpopup.core.CenterPopupView

//是否实名认证
class StyemGpsDelinePopupView(mContext: Context, var onAuthenticateNowClick: OnAuthenticateNowClick) : CenterPopupView(mContext) {

    interface OnAuthenticateNowClick {
        fun onAuthenticateNow()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_gpsdeline
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<TextView>(R.id.tvNotCertifiedTemporarily).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvAuthenticateNow).setOnClickListener {
            // The dialog is dismissed before the callback runs, so it is already closing when the
            // host reacts.
            dismiss()
            onAuthenticateNowClick.onAuthenticateNow()
        }
    }

}
