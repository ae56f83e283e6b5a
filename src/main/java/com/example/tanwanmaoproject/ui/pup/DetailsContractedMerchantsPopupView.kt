/*
 * Shows a bottom sheet listing a merchant's deposit amounts for up to four seller types, read from
 * a QryMerInfoBean. A section is made visible only when its flag in the bean equals 1, and its
 * amount is shown after a yen sign. The close icon and the acknowledge button both just dismiss
 * the sheet.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.QryMerInfoBean
import com.lxj.xpopup.core.BottomPopupView

class DetailsContractedMerchantsPopupView(
    val mContext: Context,
    private val qryMerInfoBean: QryMerInfoBean? = null) : BottomPopupView(mContext) {


    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        // Only the value 1 counts. A flag of 0, or a null bean or flag, leaves the section as the
        // layout defines it.
        if (qryMerInfoBean?.accBigSeller == 1) {
            findViewById<ConstraintLayout>(R.id.clAccBigSeller).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAccBigSeller).text =
                "¥ ${qryMerInfoBean?.accBigSellerAmt}"
        }

        if (qryMerInfoBean?.hireBigSeller == 1) {
            findViewById<ConstraintLayout>(R.id.clhireBigSeller).visibility = View.VISIBLE
            // This section shows hireDepositAmt, not an amount field named after hireBigSeller.
            findViewById<TextView>(R.id.tvhireBigSeller).text =
                "¥ ${qryMerInfoBean?.hireDepositAmt}"
        }


        if (qryMerInfoBean?.permCoverMer == 1) {
            findViewById<ConstraintLayout>(R.id.clpermCoverMer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvpermCoverMer).text =
                "¥ ${qryMerInfoBean?.permCoverAmt}"
        }

        if (qryMerInfoBean?.compositeSeller == 1) {
            findViewById<ConstraintLayout>(R.id.clCompositeDeposit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCompositeDepositAmt).text =
                "¥ ${qryMerInfoBean?.compositeDepositAmt}"
        }

        findViewById<TextView>(R.id.tvKnow).setOnClickListener {
            dismiss()
        }



    }

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_detailscontractedmerchants
    }


}
