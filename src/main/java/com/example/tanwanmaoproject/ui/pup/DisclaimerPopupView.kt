/*
 * Shows a centered notice with a title, a body and one button whose label the caller supplies.
 * Tapping the button only dismisses the notice.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.view.MediumBoldTextView
import com.lxj.xpopup.core.CenterPopupView

class DisclaimerPopupView(
    var mContext: Context, var stTitle: String, var stContext: String,
    var btTitle: String
) :
    CenterPopupView(mContext) {

    override fun initPopupContent() {
        super.initPopupContent()

        // The fields declared at the bottom are filled here, so they stay null until the popup
        // content is initialised.
        tvGotIt = findViewById(R.id.tvGotIt)
        tvTitle = findViewById(R.id.tvTitle)
        tvContext = findViewById(R.id.tvContext)

        tvGotIt?.run {
            setOnClickListener { dismiss() }
        }
        tvGotIt?.text = btTitle

        tvTitle?.text = stTitle
        tvContext?.text = stContext

    }

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_disclaimer
    }

    private var tvGotIt: TextView? = null
    /**
     * The declared type makes findViewById cast the tvTitle view to MediumBoldTextView, so the
     * layout must use that class for this id.
     */
    private var tvTitle: MediumBoldTextView? = null
    private var tvContext: TextView? = null


}
