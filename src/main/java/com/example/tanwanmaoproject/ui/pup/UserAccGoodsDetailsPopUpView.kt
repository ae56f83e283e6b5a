/*
 * A bottom sheet that shows one UserAccGoodsDetailsBean: cover image, title, price, access count
 * and time, game name and server area. The close icon dismisses it, and the chat button calls
 * okClick. The view fields stay null until initPopupContent looks them up.
 */
package com.example.tanwanmaoproject.ui.pup

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.UserAccGoodsDetailsBean
import com.example.tanwanmaoproject.utils.GlideUtils
import com.example.tanwanmaoproject.view.MediumBoldTextView
import com.lxj.xpopup.core.BottomPopupView
import com.makeramen.roundedimageview.RoundedImageView

class UserAccGoodsDetailsPopUpView(
    val mActivity: AppCompatActivity,
    var item: UserAccGoodsDetailsBean? = null,
    val okClick: () -> Unit,
) : BottomPopupView(mActivity) {
    private var ivGoodsImg: RoundedImageView? = null;
    private var tvTitle: MediumBoldTextView? = null;
    private var tvPrice: MediumBoldTextView? = null;
    private var tvAccNumber: TextView? = null;
    private var tvAccDate: TextView? = null;
    private var tvHr: TextView? = null;
    private var tvGameName: TextView? = null;
    private var tvAreaService: TextView? = null;

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        ivGoodsImg=findViewById(R.id.ivGoodsImg)
        tvTitle=findViewById(R.id.tvTitle)
        tvPrice=findViewById(R.id.tvPrice)
        tvAccNumber=findViewById(R.id.tvAccNumber)
        tvAccDate=findViewById(R.id.tvAccDate)
        tvHr=findViewById(R.id.tvHr)
        tvGameName=findViewById(R.id.tvGameName)
        tvAreaService=findViewById(R.id.tvAreaService)
        // imgs is treated as a comma-separated list and only its first entry is loaded, so
        // "a.jpg,b.jpg" loads a.jpg. A null item or null imgs skips the load.
        val list = item?.imgs?.split(",")
        if (list?.size ?: 0 > 0) {
            GlideUtils.loadFilletedCorner(ivGoodsImg!!, list?.get(0) ?: "");
        }
        tvTitle?.setText(item?.goodsTitle)
        // A missing price shows 0.00, but a missing count or time appears as the text null inside
        // its label, because the string template prints null as is.
        tvPrice?.setText(item?.price ?: "0.00")
        tvAccNumber?.setText("访问次数：${item?.accNumber}次")
        tvAccDate?.setText("访问时间：${item?.accDate}")
        tvGameName?.setText(item?.gameName)
        tvAreaService?.setText(item?.areaService)
        // Unlike the close icon, the chat button does not dismiss the popup before calling
        // okClick.
        findViewById<TextView>(R.id.tvImChat).setOnClickListener {
            okClick()
        }
        // tvHr is only made visible for orderType 3 and is never hidden here, so other order types
        // rely on the layout's default visibility.
        if (item?.orderType == 3){
            tvHr?.visibility=View.VISIBLE
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_useraccgoodsdetails;
    }
}
