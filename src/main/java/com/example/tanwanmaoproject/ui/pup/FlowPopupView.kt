/*
 * Bottom sheet showing the popupview_flow layout with no data of its own. Its only behavior is
 * closing when the close icon is tapped.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.widget.ImageView
import androidx.annotation.NonNull
import com.example.tanwanmaoproject.R
import com.lxj.xpopup.core.BottomPopupView

class FlowPopupView(@NonNull val mContext: Context) : BottomPopupView(mContext){

    override fun initPopupContent() {
        super.initPopupContent()


    }

    override fun init() {
        super.init()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }


    }

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_flow
    }
}
