/*
 * Shows a centered dialog with two choices. One button only closes it. The other closes it and
 * then calls onAuthenticateNow on the listener given at construction.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.lxj.xpopup.core.CenterPopupView

class CompositeSellerPopupView(
                       mContext: Context,
                       var onAuthenticateNowClick: OnAuthenticateNowClick) :
    CenterPopupView(mContext) {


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
        return R.layout.popupview_compositeseller
    }

    /**
     * The caller implements this callback, and it runs only after dismiss() has been called.
     */
    interface OnAuthenticateNowClick {
        fun onAuthenticateNow()
    }


}
