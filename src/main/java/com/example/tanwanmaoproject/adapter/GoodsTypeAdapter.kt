/*
 * Shows each GoodsTypeBean as "typeName(typeNum)" in tvTitle, for example "Cars(3)"; when typeNum
 * is not positive, the text is not touched.
 */
package com.example.tanwanmaoproject.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.GoodsTypeBean

class GoodsTypeAdapter : BaseQuickAdapter<GoodsTypeBean, BaseViewHolder>(R.layout.item_allregionalservices){

    override fun convert(holder: BaseViewHolder, item: GoodsTypeBean) {

        if (item?.typeNum!! > 0){
            holder.setText(R.id.tvTitle,"${item?.typeName}(${item?.typeNum})")
        }


    }


}
