/*
 * Bottom sheet that fills two text views from an order-detail bean, choosing a compensation title
 * and message from its flags, and closes when the close icon is tapped.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.QryOrderDetailBean
import com.lxj.xpopup.core.BottomPopupView

class EnsurePopupView (@NonNull val mContext: Context,var qryOrderDetailBean: QryOrderDetailBean):
        BottomPopupView(mContext){

    override fun initPopupContent() {
        super.initPopupContent()

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        // The merchant flag is checked first: when permCoverMer is 1 the texts are set whatever
        // buyPerm or goodsType hold. merInfo must be non-null, or the !! throws here.
        if (qryOrderDetailBean.merInfo!!.permCoverMer==1){
            findViewById<TextView>(R.id.tvTodayCompensation).text = "商家永久包赔"
            findViewById<TextView>(R.id.tvTodayCompensationMessage).text = "账号支持永久包赔，核实为卖家找回，24小时内进行赔付"
        }else if (qryOrderDetailBean.buyPerm==1){
            // For goodsType 3 no text is set, so the layout's own text stays. For example, buyPerm
            // 1 with goodsType 3 changes nothing.
            if (qryOrderDetailBean.goodsType != 3){
                findViewById<TextView>(R.id.tvTodayCompensation).text = "永久包赔"
                findViewById<TextView>(R.id.tvTodayCompensationMessage).text = "账号支持永久包赔，核实为卖家找回，24小时内进行赔付"
            }
        }else{
            if (qryOrderDetailBean.goodsType != 3){
                findViewById<TextView>(R.id.tvTodayCompensation).text = "可投保"
                findViewById<TextView>(R.id.tvTodayCompensationMessage).text = "可为该账号购买包赔保险，核实为卖家找回，24小时内进行赔付"
            }
        }

    }


    override fun getImplLayoutId(): Int {

        return R.layout.popupview_ensure
    }
}
