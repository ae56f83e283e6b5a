/*
 * Binds one after-sales negotiation record: avatar, time, text, a label chosen by userType, and a
 * nested image list built from the comma-separated imgs string. Every bind creates a new
 * AfterSalesInformationImageAdapter for the inner RecyclerView. Tapping an image opens
 * PhotoViewActivity with the trimmed URL list and the tapped index as a string.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.OrderQryAfsaleTalkRecordBean
import com.example.tanwanmaoproject.ui.fragment.my.PhotoViewActivity
import com.example.tanwanmaoproject.utils.GlideUtils

class AfterSalesNegotiationAdapter() :
    BaseQuickAdapter<OrderQryAfsaleTalkRecordBean, BaseViewHolder>(R.layout.item_aftersalesnegotiation) {
    override fun convert(holder: BaseViewHolder, item: OrderQryAfsaleTalkRecordBean) {
        GlideUtils.loadFilletedCorner(
            holder.getView<ImageView>(R.id.myHeader),
            item?.headImg ?: "",
            1
        )
        holder.setText(R.id.tvTime, item?.submitTime)
            .setText(R.id.tvContext, item?.submitDesc)
        // A userType other than 1 to 3 sets no label, so a recycled row keeps the previous row's
        // text.
        when (item?.userType) {
            1 -> holder.setText(R.id.tvNickName, "买方提交凭证")
            2 -> holder.setText(R.id.tvNickName, "卖方提交凭证")
            3 -> holder.setText(R.id.tvNickName, "平台客服")
        }
        val myImageRecyclerView: RecyclerView = holder.getView(R.id.myImageRecyclerView)
        val adapter = AfterSalesInformationImageAdapter()
        myImageRecyclerView.setAdapter(adapter)
        // A null imgs leaves the new inner adapter empty; an empty string still splits into one
        // empty entry.
        if (item?.imgs != null) {
            adapter.setList(item.imgs.split(","))
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val list = ArrayList<String>()
            // The list is rebuilt from the same string in the same order, so the tapped inner
            // position indexes the matching URL.
            item?.imgs?.split(",")?.forEach { list.add(it.trim()) }
            PhotoViewActivity.startIntent(context, list, "$position")
        }
    }

}
