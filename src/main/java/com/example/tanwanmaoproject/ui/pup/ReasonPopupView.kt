/*
 * Shows a bottom sheet of reasons, lets the user pick exactly one, and passes the pick to the
 * OnClickBack callback on confirm. initPopupContent seeds the selection from commonQryBean. Each
 * row's myStatus flag drives the adapter's highlight. The current pick lives in
 * commonQryReasonConfBean, which the row listener updates and the confirm button reads.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.ReasonAdapter
import com.example.tanwanmaoproject.bean.CommonQryReasonConfBean
import com.lxj.xpopup.core.BottomPopupView
import com.yechaoa.yutilskt.ToastUtil

class ReasonPopupView(val mContext: Context, val myList: MutableList<CommonQryReasonConfBean>, var commonQryBean: CommonQryReasonConfBean?, var onClickBack: OnClickBack) : BottomPopupView(mContext) {

    /**
     * Holds the current pick. It starts as the constructor's commonQryBean, so a preselected
     * reason can be confirmed without a tap, and it is replaced on every row tap.
     */
    private var commonQryReasonConfBean: CommonQryReasonConfBean? = null

    private var myRecyclerView: RecyclerView? = null
    private var reasonAdapter: ReasonAdapter? = null

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_reason
    }

    override fun initPopupContent() {
        super.initPopupContent()
        commonQryReasonConfBean = commonQryBean
        myRecyclerView = findViewById<RecyclerView>(R.id.myRecyclerView)
        reasonAdapter = ReasonAdapter()
        myRecyclerView?.adapter = reasonAdapter
        // Mark the previously chosen reason as selected
        for (item in myList){
            if (commonQryBean?.reasonId == item.reasonId){
                item.myStatus = true
            }
        }
        reasonAdapter?.setList(myList)
        // Keeps a single choice: clear every row's flag, set only the tapped one, then redraw all
        // rows so the old highlight goes away.
        reasonAdapter?.setOnItemClickListener { adapter, view, position ->
            reasonAdapter?.data?.let { myList ->
                for (item in myList){
                    item.myStatus = false
                }
            }
            reasonAdapter?.data?.get(position)?.myStatus = true
            commonQryReasonConfBean = reasonAdapter?.data?.get(position)

            reasonAdapter?.notifyDataSetChanged()
        }

        findViewById<TextView>(R.id.tvCanCel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvCenter).setOnClickListener {
            // With nothing preselected and no row tapped, a toast is shown and the sheet stays
            // open.
            if (commonQryReasonConfBean == null){
                ToastUtil.show("请选择一个原因")
                return@setOnClickListener
            }
            // Dismiss runs before the callback, so the listener receives the reason after the
            // sheet has started closing.
            dismiss()
            onClickBack.backCenter(commonQryReasonConfBean)
        }
    }


    interface OnClickBack {

        fun backCenter(commonQryReasonConfBean: CommonQryReasonConfBean?)
    }
}
