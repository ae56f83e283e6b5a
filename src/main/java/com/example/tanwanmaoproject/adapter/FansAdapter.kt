/*
 * Binds a followed-user row: avatar, nickname, a fan-count label that is hidden when the count is
 * zero, and a follow-status label whose text and selected state follow careStatus.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.QryUserCareShopListBean
import com.example.tanwanmaoproject.utils.GlideUtils

class FansAdapter : BaseQuickAdapter<QryUserCareShopListBean, BaseViewHolder>(R.layout.item_myattention) {
    override fun convert(holder: BaseViewHolder, item: QryUserCareShopListBean) {
        GlideUtils.loadFilletedCorner(holder.getView<ImageView>(R.id.myHeader), item?.headImg ?: "",1)
        // Both branches set visibility, so a recycled row never keeps the previous item's hidden
        // state.
        if (item?.careUserFanNumber == 0) {
            holder.setGone(R.id.tvFanNumber, true)
        } else {
            holder.setGone(R.id.tvFanNumber, false)
        }
        holder.setText(R.id.tvNickName, item?.nickName).setText(R.id.tvFanNumber, "${item?.careUserFanNumber}粉丝")
        val tvFanStatus = holder.getView<TextView>(R.id.tvFanStatus)
        val integer = item?.careStatus
        // 0 gives unselected "未关注", 1 gives selected "已关注" and 2 gives selected "互相关注". Null or
        // any other value changes neither the text nor the selection.
        when (integer) {
            null -> {
            }
            0 -> {
                tvFanStatus.isSelected = false
                tvFanStatus.text = "未关注"
            }
            1 -> {
                tvFanStatus.isSelected = true
                tvFanStatus.text = "已关注"
            }
            2 -> {
                tvFanStatus.isSelected = true
                tvFanStatus.text = "互相关注"
            }
        }
    }

}
