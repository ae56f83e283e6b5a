/*
 * Bottom sheet that lists the given QryHotGameBean records through ScopeOfBusinessAdapter for
 * viewing only. Both the close icon and the commit button just dismiss the sheet, and nothing is
 * returned to the caller.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.ScopeOfBusinessAdapter
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.lxj.xpopup.core.BottomPopupView

class ScopeOfBusinessPopupView(val mContext: Context,var mealType: String = "", var record: List<QryHotGameBean>) : BottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_scopeofbusiness
    }
    private var scopeOfBusinessAdapter : ScopeOfBusinessAdapter? = null
    override fun initPopupContent() {
        super.initPopupContent()

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        // A new adapter is created on each content init, attached to the list view, and filled
        // with record as passed in.
        scopeOfBusinessAdapter = ScopeOfBusinessAdapter()
        findViewById<RecyclerView>(R.id.myScopeOfBusinessRecyclerView).adapter = scopeOfBusinessAdapter
        scopeOfBusinessAdapter?.setList(record)
        findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            dismiss()
        }
    }
}
