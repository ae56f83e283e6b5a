/*
 * Shows a centered notice with a title, a body and a single button that closes it. The body is
 * first set as plain text. It is then replaced by the result StringColorUtil builds from that text
 * and the keyStrMap passed in.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.lxj.xpopup.core.CenterPopupView
import com.tencent.qcloud.tuikit.tuichat.util.StringColorUtil
import java.util.HashMap

class ConfirmMatterPopupView(mContext: Context, var stTitle: String,
                    var stContext: String,  var keyStrMap: HashMap<String, Int>
) :
    CenterPopupView(mContext) {


    private var tvMsg: TextView? = null

    override fun initPopupContent() {
        super.initPopupContent()



        findViewById<TextView>(R.id.tvCenter).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.textView152).text=stTitle
        tvMsg = findViewById(R.id.tvMsg)
        tvMsg?.text=stContext

        var stringColorUtil = StringColorUtil(context)
        // The text is read back from the view, so the coloring works on exactly the string set
        // above.
        stringColorUtil.fillColorByStr(tvMsg?.text.toString(), keyStrMap)
        tvMsg?.text = stringColorUtil.result

    }

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_confirmmatter
    }



}
