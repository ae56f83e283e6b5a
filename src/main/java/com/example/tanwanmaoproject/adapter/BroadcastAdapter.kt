/*
 * Supplies item views for a VerticalBannerView: getView inflates an item_broadcast layout for a
 * slot, and setItem fills that view with one record's avatar and earned amount. Taps on the item's
 * itemView hand the bound record, which may be null, to the OnBackClickListener given at
 * construction.
 */
package com.example.tanwanmaoproject.adapter

import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.QryRealTimeDataBean
import com.example.tanwanmaoproject.utils.GlideUtils
import com.example.tanwanmaoproject.view.verticalbannerview.BaseBannerAdapter
import com.example.tanwanmaoproject.view.verticalbannerview.VerticalBannerView
import com.makeramen.roundedimageview.RoundedImageView

class BroadcastAdapter(
    datas: List<QryRealTimeDataBean>?,
    private val onBackClickListener1: OnBackClickListener
) :
    BaseBannerAdapter<QryRealTimeDataBean>(datas) {
    override fun getView(parent: VerticalBannerView): View {
        //返回自定义轮播视图
        val inflate: View = LayoutInflater.from(parent.context).inflate(R.layout.item_broadcast, null)
        return inflate
    }

    override fun setItem(view: View, datas: QryRealTimeDataBean?) {
        val headImg = datas?.headImg
        // Both branches set visibility explicitly, so the result never depends on what the view
        // showed before; a null or empty headImg hides the avatar.
        if (!headImg.isNullOrEmpty()) {
            view.findViewById<ImageView>(R.id.myHeader).visibility = View.VISIBLE
            GlideUtils.loadFilletedCorner(view.findViewById<RoundedImageView>(R.id.myHeader),
                headImg
            )
        } else {
            view.findViewById<ImageView>(R.id.myHeader).visibility = View.GONE
        }
        val tvGoodsName = view.findViewById<TextView>(R.id.tvGoodsName)
        val spannableString = SpannableStringBuilder()
        // A null record or amount is concatenated as text, so it does not throw; for example amt
        // 12.5 gives "赚了12.5元".
        val strTab = "赚了" + datas?.amt + "元"
        spannableString.append(strTab)
        val strClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
        }
        tvGoodsName.text = spannableString
        // Each bind installs a new listener that replaces the old one, so a tap reports the record
        // bound most recently to this view.
        view.findViewById<View>(R.id.itemView).setOnClickListener {
            onBackClickListener1.onItem(datas)
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda instead of an object.
     */
    fun interface OnBackClickListener {
        fun onItem(item: QryRealTimeDataBean?)
    }
}
