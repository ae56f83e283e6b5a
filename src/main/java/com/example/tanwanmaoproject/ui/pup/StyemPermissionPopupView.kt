/*
 * A centered popup with two buttons. The not-now button only closes it. The authenticate-now
 * button closes it first and then calls the supplied OnAuthenticateNowClick, so the caller's
 * action runs after the popup is gone.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 文件描述：实名认证
 */
class StyemPermissionPopupView(
    mContext: Context,
    var onAuthenticateNowClick: OnAuthenticateNowClick,
) : CenterPopupView(mContext) {
    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<TextView>(R.id.tvNotCertifiedTemporarily).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvAuthenticateNow).setOnClickListener {
            dismiss()
            onAuthenticateNowClick.onAuthenticateNow()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_styempermision;
    }


    interface OnAuthenticateNowClick {
        fun onAuthenticateNow();
    }
}
