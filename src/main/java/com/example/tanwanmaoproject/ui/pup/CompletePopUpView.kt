/*
 * Shows a centered dialog with a message and two buttons. Each button first dismisses the dialog
 * and then runs the lambda passed to the constructor for it. A null label falls back to the
 * default text when the content is set up.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.lxj.xpopup.core.CenterPopupView

class CompletePopUpView(
    mContext: Context,
    var title: String,
    var okTxt: String? = "确定",
    var cancelTxt: String? = "取消",
    val okClick: () -> Unit,
    val cancelClick: () -> Unit

    ) :
    CenterPopupView(mContext) {

    override fun initPopupContent() {
        super.initPopupContent()

        findViewById<TextView>(R.id.tvMsg).text = title
        // The fallback matters because a caller can pass null explicitly, which overrides the
        // constructor default.
        findViewById<TextView>(R.id.tvCanCel).text = cancelTxt ?: "取消"
        findViewById<TextView>(R.id.tvCanCel).setOnClickListener {
            dismiss()
            cancelClick.invoke()

        }
        findViewById<TextView>(R.id.tvCenter).setOnClickListener {
            dismiss()
            okClick.invoke()
        }
        findViewById<TextView>(R.id.tvCenter).text = okTxt ?: "确定"


    }

    override fun getImplLayoutId(): Int {
        return R.layout.pup_complete
    }

    interface OnBackStatus {
        fun onCenter()

    }



}
