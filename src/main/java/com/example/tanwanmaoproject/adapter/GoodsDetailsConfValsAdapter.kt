/*
 * Binds each ConfigurationStyle1Bean as a "name：value" row. Only when cnName equals "营地ID" and
 * value is non-empty does the row show a copy icon and copy value to the system clipboard on tap,
 * followed by a toast.
 */
package com.example.tanwanmaoproject.adapter

import android.content.ClipboardManager
import android.content.Context
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.ConfigurationStyle1Bean
import com.yechaoa.yutilskt.ToastUtil

class GoodsDetailsConfValsAdapter : BaseQuickAdapter<ConfigurationStyle1Bean, BaseViewHolder>(R.layout.item_goodsdetailsconfvals) {
    override fun convert(holder: BaseViewHolder, item: ConfigurationStyle1Bean) {

        // The copy icon is hidden and the click listener cleared first because views are recycled;
        // without this, a row reused from a "营地ID" item would keep its copy action.
        holder.setGone(R.id.ivCnCopy,true)
        holder.getView<LinearLayout>(R.id.llZhangHaoItem1).setOnClickListener(null)
        holder.setText(R.id.tvCnName,"${item?.cnName}：")
            .setText(R.id.tvValue, item?.value)

        if (item?.cnName == "营地ID")
        {
            if ((item?.value?.length?:0)>0){
                holder.setGone(R.id.ivCnCopy,false)

                // The value is checked again at click time because the listener captures the item
                // and runs later.
                holder.getView<LinearLayout>(R.id.llZhangHaoItem1).setOnClickListener {

                    //复制
                    if (item == null|| item.value==null ||(item.value?.length!!) <=0){
                        return@setOnClickListener
                    }

                    val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?//获取粘贴板
                    cmb!!.text = item?.value//需要复制的内容
                    ToastUtil.show("复制成功")
                }

            }
        }
    }
}
