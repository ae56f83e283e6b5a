/*
 * Shows a centered privacy dialog whose body text, taken from the layout, gets two tappable links
 * built at the first and last 《 in it. The first link opens the agreement web page with argument
 * "2", the last with "1". The cancel and agree buttons dismiss the dialog and then call onRefuse
 * or onAgree on the supplied OnClickItem.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.ui.MyGgreementWebViewActivity
import com.lxj.xpopup.core.CenterPopupView

class PrivacyPopup(context: Context, var onClickItem: OnClickItem) : CenterPopupView(context) {

    private var tvContext: TextView? = null

    override fun initPopupContent() {
        super.initPopupContent()
        tvContext = findViewById(R.id.tvContext)

        // Spans are built over the text already set in the layout, so that text must contain 《.
        val content: String = tvContext?.text.toString()
        //显示完整的信息内容
        val spannableString = SpannableString(content)
        // 设置第一个《》的点击事件
        val policyStartIndex = content.indexOf("《")
        // The span covers six characters from the first 《, so the linked title, brackets included,
        // is expected to be that long.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                MyGgreementWebViewActivity.startIntent(context, "2")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Link colour comes from a resource, and the underline is removed.
                ds.color = context.getColor(R.color.color_00D1DE)
                ds.isUnderlineText = false
            }
        }, policyStartIndex, policyStartIndex + 6, 0)

        // 设置最后一个《》的点击事件
        val termsStartIndex = content.lastIndexOf("《")
        // lastIndexOf picks the last 《; with only one bracket, both spans start at the same place.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                MyGgreementWebViewActivity.startIntent(context, "1")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.getColor(R.color.color_00D1DE)
                ds.isUnderlineText = false
            }
        }, termsStartIndex, termsStartIndex + 6, 0)
        //滚动布局
        tvContext?.movementMethod = LinkMovementMethod.getInstance()
        // SPANNABLE keeps the clickable spans; the link movement method set just before lets them
        // receive taps.
        tvContext?.setText(spannableString, TextView.BufferType.SPANNABLE)

        // The dialog is dismissed before the callback runs.
        findViewById<View>(R.id.tvCancel).setOnClickListener {
            dismiss()
            onClickItem.onRefuse()
        }
        findViewById<View>(R.id.tvAgree).setOnClickListener {
            dismiss()
            onClickItem.onAgree()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_privacy
    }

    interface OnClickItem {
        fun onRefuse()
        fun onAgree()
    }

}
