/*
 * Fills a review row from an EvaluateListBean: the avatar through GlideUtils.loadFilletedCorner,
 * then nickname, time and text in one chained setText call, and the star value on a
 * RatingStarView.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.EvaluateListBean
import com.example.tanwanmaoproject.utils.GlideUtils
import com.example.tanwanmaoproject.view.ratingstarview.RatingStarView

class EvaluationDetailsAdapter : BaseQuickAdapter<EvaluateListBean, BaseViewHolder>(R.layout.item_evaluationdetails) {
    override fun convert(holder: BaseViewHolder, item: EvaluateListBean) {
        GlideUtils.loadFilletedCorner(holder.getView<ImageView>(R.id.ivHeaderImage), item.headImg)
        holder.setText(R.id.tvNickName, item.nickName).setText(R.id.tvTime, item.evaulateTime).setText(R.id.tvContext, item.desc)
        // The star value is converted to Float before it is assigned to rating, and
        // setClickStatus(true) is applied on every bind.
        val star = item.star.toFloat()
        holder.getView<RatingStarView>(R.id.myRatingBar).rating=star
        holder.getView<RatingStarView>(R.id.myRatingBar).setClickStatus(true)
    }
}
