/*
 * Binds one MerGoods into an item_selecked_shops row. The first comma-separated entry of goodsImg
 * is loaded with rounded corners into ivGoodImg, and the title goes to tvGoodName. goodsType then
 * decides whether a price and the rent count appear.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.MerGoods
import com.example.tanwanmaoproject.utils.GlideUtils
import java.io.FileNotFoundException

class GoodsDetailsBusinessAdapter : BaseQuickAdapter<MerGoods, BaseViewHolder>(R.layout.item_selecked_shops) {

    override fun convert(holder: BaseViewHolder, item: MerGoods) {

        // A FileNotFoundException from the image step is caught and dropped, so the title and
        // price below are still bound.
        try {

            var s1 = item?.goodsImg
            // Kotlin's split always returns at least one element, so index 0 exists whenever
            // goodsImg is non-null; for example "a.jpg,b.jpg" loads "a.jpg".
            var strings  = s1?.split(",")

            if (strings != null) {
                holder.getView<ImageView>(R.id.ivGoodImg)?.let {
                    GlideUtils.loadFilletedCorner(
                        it, strings!![0]
                    )
                }
            }else{
                item?.let {
                    item.goodsImg?.let {
                        GlideUtils.loadFilletedCorner(
                            holder.getView<ImageView>(R.id.ivGoodImg),
                            it
                        )
                    }
                }
            }
        } catch (e: FileNotFoundException) {
        }

        holder.setText(R.id.tvGoodName, item?.goodsTitle)

        // Only types 1 and 3 show a price; type 3 keeps the rent count visible, other types clear both.
        when (item?.goodsType) {
            1 -> {
                // Rows are recycled, so each branch sets the rent count's visibility explicitly
                // instead of relying on the state left by the previous item.
                holder.setGone(R.id.tvRentNumber, true)
                holder.setText(R.id.tvGoodPrice, item?.goodsPrice.toString())
            }

            3 -> {
                holder.setVisible(R.id.tvRentNumber, true)
                holder.setText(R.id.tvGoodPrice, item?.goodsPrice.toString())
            }

            else -> {
                holder.setGone(R.id.tvRentNumber, true)
                holder.setText(R.id.tvGoodPrice, "")
            }

        }

    }

}
