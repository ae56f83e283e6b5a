/*
 * Centered dialog with two buttons: one only dismisses, the other dismisses and then calls
 * onAuthenticateNow on the supplied callback.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.widget.TextView
import androidx.annotation.NonNull
import com.example.tanwanmaoproject.R
import com.lxj.xpopup.core.CenterPopupView

class GetContactsPopupView(@NonNull mContext: Context,var onAuthenticateNowClick: OnAuthenticateNowClick): CenterPopupView(mContext) {

    override fun initPopupContent() {
        super.initPopupContent()

        findViewById<TextView>(R.id.tvNotCertifiedTemporarily).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvAuthenticateNow).setOnClickListener {
            // Dismiss runs before the callback, so the dialog is already closing when the caller
            // reacts.
            dismiss()
            onAuthenticateNowClick.onAuthenticateNow()
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_getcontacts
    }

    interface OnAuthenticateNowClick{
        fun onAuthenticateNow()
    }
}
