/*
 * Binds each hot-game entry as a horizontal menu title. Its padding depends on position and its
 * styling on myStatus: the selected entry shows ivMenu1 with bold color_333333 text, and the
 * others hide the icon and use normal color_707070 text.
 */
package com.example.tanwanmaoproject.adapter

import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.utils.MyUtils

//首页菜单标签
class HomeMenuTitleAdapter : BaseQuickAdapter<QryHotGameBean, BaseViewHolder>(R.layout.item_homemenutitle) {

    override fun convert(holder: BaseViewHolder, item: QryHotGameBean) {
        holder.setText(R.id.tvTitle,item?.gameName)

        //第一个左边距更大
        if (holder.layoutPosition == 0)
        {
            // dip2px converts dp to pixels for the current display, giving the first item 16dp on
            // the left and 8dp on the right, while every later item gets 8dp on both sides.
            holder.getView<LinearLayout>(R.id.clItemView).setPadding(MyUtils.dip2px(context,16f).toInt(),0,MyUtils.dip2px(context,8f).toInt(),0)
        }else
        {
            holder.getView<LinearLayout>(R.id.clItemView).setPadding(MyUtils.dip2px(context,8f).toInt(),0,MyUtils.dip2px(context,8f).toInt(),0)
        }

        // Both branches set colour, size and typeface because the holder is reused; the size is
        // 18f in each, so only colour, icon and weight actually differ.
        if (item?.myStatus == true){
            holder.setGone(R.id.ivMenu1,false)
            holder.getView<TextView>(R.id.tvTitle).setTextColor(context.getResources().getColor(R.color.color_333333))
            holder.getView<TextView>(R.id.tvTitle).textSize = 18f
            holder.getView<TextView>(R.id.tvTitle).typeface = Typeface.DEFAULT_BOLD
        }else{
            holder.setGone(R.id.ivMenu1,true)
            holder.getView<TextView>(R.id.tvTitle).setTextColor(context.getResources().getColor(R.color.color_707070))
            holder.getView<TextView>(R.id.tvTitle).textSize = 18f
            holder.getView<TextView>(R.id.tvTitle).typeface = Typeface.DEFAULT
        }

    }
}
