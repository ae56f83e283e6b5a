/*
 * Shows a centered confirmation dialog with a title, a message and up to two buttons labelled from
 * the constructor. Tapping a button dismisses the dialog and then calls the matching method of the
 * OnClickListener. An empty label hides its button rather than showing it blank.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.view.View
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.lxj.xpopup.core.CenterPopupView

class ConfirmPopupView(mContext: Context, var stTitle: String,
                       var stContext: String, var stCancel: String,
                       var stCenter: String, var onClickListener: OnClickListener) :
    CenterPopupView(mContext) {


    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<TextView>(R.id.tvTitle).text = stTitle
        findViewById<TextView>(R.id.tvContext).text = stContext
        // For example, passing "" as stCenter leaves only the cancel button visible.
        if (stCenter.isEmpty())
            findViewById<TextView>(R.id.tvCenter).visibility = View.GONE
        else findViewById<TextView>(R.id.tvCenter).text = stCenter

        if(stCancel.isEmpty())
            findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
        else findViewById<TextView>(R.id.tvCancel).text = stCancel

        // Listeners are attached even to buttons hidden above. A GONE view receives no taps, so
        // its callback never fires.
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
            onClickListener.onCancel()
        }

        findViewById<TextView>(R.id.tvCenter).setOnClickListener {
            dismiss()
            onClickListener.onCenter()
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_confirm
    }

    /**
     * The caller implements this interface, and each method runs after the dialog has been told to
     * dismiss.
     */
    interface OnClickListener {
        fun onCancel()
        fun onCenter()
    }


}
