/*
 * Binds one payment-channel row. The checkmark's selected state follows the item's isCheck flag,
 * and paySubType picks the title text and left icon; -1 shows the payBalance text and hides the
 * bottom divider. Selection is set from outside through isCheck(index), which marks one row,
 * clears every other and redraws the list so convert picks up the new flags.
 */
package com.example.tanwanmaoproject.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.PayChannelBean

class PayTypeAdapter : BaseQuickAdapter<PayChannelBean?, BaseViewHolder>(R.layout.item_pay_type) {

    override fun convert(holder: BaseViewHolder, item: PayChannelBean?) {
        val tvTitle=holder.getView<TextView>(R.id.tvPayTypeTitle)
        val is_check=holder.getView<ImageView>(R.id.ivCheck)
        // A null item or a null isCheck leaves the checkmark unselected.
        is_check.isSelected=item?.isCheck?:false

        // Holders are recycled, so the divider is made visible on every bind, and only the -1
        // branch hides it again.
        holder.getView<View>(R.id.view_bottom).visibility = View.VISIBLE
        // A null item, or a paySubType outside the listed codes, matches no branch and leaves the
        // title text and icon as they were.
        when(item?.paySubType){
            -1 -> {
                val right: Drawable=tvTitle.resources.getDrawable(R.mipmap.ic_pay_ye)
                // Both width and height use the minimum height, so the icon is drawn as a square
                // of that size; every branch sizes its icon the same way.
                right.setBounds(0, 0,right.getMinimumHeight(), right.getMinimumHeight())  //必须设置图片大小，否则不显示
                tvTitle.text = item.payBalance
                tvTitle.setCompoundDrawables(right,null,null,null)
                holder.getView<View>(R.id.view_bottom).visibility = View.GONE
            }
            10 -> {
                val right: Drawable=tvTitle.resources.getDrawable(R.mipmap.ic_pay_wx)
                right.setBounds(0, 0,right.getMinimumHeight(), right.getMinimumHeight())  //必须设置图片大小，否则不显示
                tvTitle.text = "微信支付"
                tvTitle.setCompoundDrawables(right,null,null,null)
            }
            11 -> {
                val right: Drawable=tvTitle.resources.getDrawable(R.mipmap.ic_pay_zfb)
                right.setBounds(0, 0,right.getMinimumHeight(), right.getMinimumHeight())  //必须设置图片大小，否则不显示
                tvTitle.text = "支付宝支付"
                tvTitle.setCompoundDrawables(right,null,null,null)
            }
            20 -> {
                val right: Drawable=tvTitle.resources.getDrawable(R.mipmap.ic_pay_wx)
                right.setBounds(0, 0,right.getMinimumHeight(), right.getMinimumHeight())  //必须设置图片大小，否则不显示
                tvTitle.text = "微信H5支付"
                tvTitle.setCompoundDrawables(right,null,null,null)
            }
            21 -> {
                val right: Drawable=tvTitle.resources.getDrawable(R.mipmap.ic_pay_zfb)
                right.setBounds(0, 0,right.getMinimumHeight(), right.getMinimumHeight())  //必须设置图片大小，否则不显示
                tvTitle.text = "支付宝H5支付"
                tvTitle.setCompoundDrawables(right,null,null,null)
            }
            30 -> {
                val right: Drawable=tvTitle.resources.getDrawable(R.mipmap.ic_pay_wx)
                right.setBounds(0, 0,right.getMinimumHeight(), right.getMinimumHeight())  //必须设置图片大小，否则不显示
                tvTitle.text = "微信扫码"
                tvTitle.setCompoundDrawables(right,null,null,null)
            }
            31 -> {
                val right: Drawable=tvTitle.resources.getDrawable(R.mipmap.ic_pay_scan)
                right.setBounds(0, 0,right.getMinimumHeight(), right.getMinimumHeight())  //必须设置图片大小，否则不显示
                tvTitle.text = "支付宝扫码"
                tvTitle.setCompoundDrawables(right,null,null,null)
            }
            99 -> {
                val right: Drawable=tvTitle.resources.getDrawable(R.mipmap.ic_pay_jh)
                right.setBounds(0, 0,right.getMinimumHeight(), right.getMinimumHeight())  //必须设置图片大小，否则不显示
                tvTitle.text = "扫码支付"
                tvTitle.setCompoundDrawables(right,null,null,null)
            }
        }
    }

    /**
     * Makes nIndex the only checked row: with three rows, isCheck(1) gives false, true, false. An
     * nIndex outside the data range throws before any flag changes. notifyDataSetChanged rebinds
     * every visible row, so the old checkmark clears too.
     */
    fun isCheck(nIndex: Int) {
        // nIndex项选中，其余全部赋值false
        data[nIndex]?.isCheck = true
        for ((index, _) in data.withIndex()) {
            if (index !=nIndex) data[index]?.isCheck = false
        }
        notifyDataSetChanged()
    }
}
