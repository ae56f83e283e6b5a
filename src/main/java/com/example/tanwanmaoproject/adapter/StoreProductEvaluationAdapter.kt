/*
 * Binds a product review row: reviewer avatar, name, time, text and paid amount, a star rating
 * from item.star, the first goods image, and the review labels joined into one line.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.QryMerGoodsEvaluateRecordBean
import com.example.tanwanmaoproject.utils.GlideUtils
import com.example.tanwanmaoproject.view.ratingstarview.RatingStarView

class StoreProductEvaluationAdapter : BaseQuickAdapter<QryMerGoodsEvaluateRecordBean, BaseViewHolder>(R.layout.item_storeproductevaluation) {

    override fun convert(holder: BaseViewHolder, item: QryMerGoodsEvaluateRecordBean) {
        GlideUtils.loadFilletedCorner(holder.getView<ImageView>(R.id.ivHeaderImage),item.headImg)

        holder.setText(R.id.tvNickName,item.nickName)
            .setText(R.id.tvTime,item.evaTime)
            .setText(R.id.tvContext,item.evaluateDesc)
            .setText(R.id.tvPrice,item.payAmt)

        holder.getView<RatingStarView>(R.id.myRatingBar).setRating(item.star.toFloat())
        holder.getView<RatingStarView>(R.id.myRatingBar).setClickStatus(true)

        // goodsImg is a comma-separated list, and split returns at least one element. The check
        // below therefore passes even for an empty string, which then loads an empty path.
        val split = item.goodsImg.split(",")

        val numberBoolean = split.isNotEmpty()

        if (numberBoolean) {
            GlideUtils.loadFilletedCorner(holder.getView<ImageView>(R.id.goodsImage),split[0])
        }
        // Labels are joined with " | ", so ["fast","good"] becomes "fast | good", and an empty
        // list leaves tvDes blank.
        var stLabel = ""

        val labels = item.labels
        labels.forEachIndexed { index, s ->
            stLabel = when (index == 0) {
                true -> {
                    "$stLabel$s"
                }
                else -> {
                    "$stLabel | $s"
                }
            }
        }

        holder.setText(R.id.tvDes,stLabel)
        holder.setText(R.id.tvGoodsName,item.goodsTitle)


    }
}
