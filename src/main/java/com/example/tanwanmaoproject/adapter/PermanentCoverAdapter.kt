/*
 * Binds a listing card from a RecordBean: the first of the comma-separated images, an optional
 * merchant avatar, title, merchant name, fee, a verified badge, order-type tags, joined game
 * labels and a listing-state line. Holders are recycled, so each group of views is first hidden or
 * emptied and then shown again only for fields of the current item; that reset-then-show order
 * matters in every section.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.RecordBean
import com.example.tanwanmaoproject.utils.GlideUtils

class PermanentCoverAdapter : BaseQuickAdapter<RecordBean?, BaseViewHolder>(R.layout.item_permanentcover) {

    override fun convert(holder: BaseViewHolder, item: RecordBean?) {

        //商品图片
        val splitImgs = item?.imgs?.split(",")
        // Splitting a non-null string always yields at least one part, so an image loads whenever
        // imgs is non-null; for "a.png,b.png" only a.png is shown.
        if (splitImgs?.size ?: 0 > 0){
            GlideUtils.loadFilletedCorner(holder.getView(R.id.ivGoodsImg),splitImgs?.get(0) ?:"",8)
        }

        //商家头像
        val merCover = item?.merCover ?: ""
        // The elvis above makes merCover non-null, so only an empty string hides the avatar.
        if (merCover != null && merCover.isNotEmpty()) {
            holder.setGone(R.id.myHeader, false)
            GlideUtils.loadFilletedCorner(holder.getView(R.id.myHeader),merCover,8)
        } else {
            holder.setGone(R.id.myHeader, true)
        }

        holder.setText(R.id.tvTitle, item?.goodsTitle)
            .setText(R.id.tvMerName, item?.merName)

        //租金
        val orderFee = item?.orderFee ?: "0.00"
        holder.setText(R.id.tvPrice, orderFee)

        //是否已认证
        holder.setText(R.id.tvMerName, item?.merName)
        // The badge shows when either merPermCo or businessman equals 1; null on both hides it.
        if (item?.merPermCo == 1 || item?.businessman == 1) {
            holder.setGone(R.id.ivMerStatus, false)
        } else {
            holder.setGone(R.id.ivMerStatus, true)
        }

        //订单样式
        holder.setGone(R.id.rl_QZSC, true)
        // Every tag, the tvHr line and the llStatus row are hidden and tvUserWants is cleared
        // before the orderType branch, so a recycled row keeps nothing from its previous item.
        holder.setGone(R.id.tvSHFS,true)
        //展示是否支持返现购 0否 1是
        holder.setGone(R.id.ivFXG, true)
        //展示是否支持限定同名 0否 1是
        holder.setGone(R.id.ivXDTM, true)
        //展示是否支持一键背赔金 0否 1是
        holder.setGone(R.id.ivYJBPSJ, true)
        //展示是否支持一键背赔 0否 1是
        holder.setGone(R.id.ivYJBP, true)
        //展示是否支持可退币 0否 1是
        holder.setGone(R.id.ivKTB, true)
        //展示是否支持诚信卖家 0否 1是
        holder.setGone(R.id.ivCXM, true)
        //是否展示商家发货 0否 1是
        holder.setGone(R.id.tvShowMerSend, true)
        holder.setGone(R.id.tvHr, true)
        holder.setGone(R.id.llStatus, true)
        holder.setText(R.id.tvUserWants, "")
        // A null orderType, or one outside 1–10, leaves all these tags hidden and tvUserWants
        // empty.
        when(item?.orderType) {
            //1、点券租赁- 2、商城通用（卖号）
            1,2 -> {
                val userWants = item.userWants
                // A null userWants is shown as 0.
                holder.setText(R.id.tvUserWants, "${userWants ?: "0"}人想要")
                holder.setGone(R.id.llStatus, false)
                //展示是否支持返现购 0否 1是
                if (item?.showEaseBuy ==1) holder.setGone(R.id.ivFXG, false)
                //展示是否支持限定同名 0否 1是
                if (item.showRestSale == 1) holder.setGone(R.id.ivXDTM, false)
                //展示是否支持一键背赔 0否 1是
                if (item.showGoodsPerm == 1) holder.setGone(R.id.ivYJBP, false)
                //展示是否支持可退币 0否 1是
                if (item.showCanPerm == 1) holder.setGone(R.id.ivKTB, false)
                //展示是否支持诚信卖家 0否 1是
                if (item.sincereSell == 1) holder.setGone(R.id.ivCXM, false)
            }
            3 -> {
                val userWants = item.userWants
                holder.setText(R.id.tvUserWants, "${userWants ?: "0"}人想要")
                holder.setGone(R.id.llStatus, false)
                holder.setGone(R.id.tvHr, false)
                var type = ""
                // loginType 50, 3, 5 and 6 map to one label and 7, 0, 1 and 4 to the other; any
                // other value leaves type empty, so tvSHFS stays hidden.
                when (item.loginType) {
                    50, 3 -> type = "自动上号"
                    4 -> type = "号主协助"
                    5, 6 -> type = "自动上号"
                    7,0,1 -> type = "号主协助"
                    else -> {
                        type = ""
                    }
                }
                if (type !="") {
                    holder.setGone(R.id.tvSHFS, false)
                    holder.setText(R.id.tvSHFS, type)
                }
                // startHireLen 2 renders as 2小时起租, and only this order type shows the minimum-hire
                // block.
                holder.setText(R.id.tvQZSC,"${item.startHireLen}小时起租").setGone(R.id.rl_QZSC, false)
            }
            //4商城销售（卖货）
            4, 5, 6, 7, 8, 9, 10 -> {
                // This branch shows a paid count from payAmount instead of a wants count, and
                // keeps tvHr hidden.
                holder.setGone(R.id.tvHr, true)
                holder.setGone(R.id.llStatus, false)
                holder.setText(R.id.tvUserWants, "${item?.payAmount}人付款")
                //是否展示商家发货 0否 1是
                if (item.showMerSend == 1) {
                    holder.setGone(R.id.tvShowMerSend, false)
                    holder.setText(R.id.tvShowMerSend, "商家发货")
                } else {
                    holder.setGone(R.id.tvShowMerSend, true)
                }
            }
        }

        //游戏标签
        var gameLabels = ""
        // Labels are joined with " | " and no trailing separator: ["A", "B", "C"] gives "A | B |
        // C"; a null or empty list leaves the text empty.
        item?.gameLabels?.let {
            it.forEachIndexed { ind, str ->
                gameLabels += if (ind==it.size-1) str else "$str | "
            }

        }
        holder.setText(R.id.tvGameLabels, gameLabels)

        //上下架状态
        holder.setGone(R.id.tvTimeDesc, true)
        holder.setGone(R.id.tvLineState, true)
        // lineState 1 shows only tvLineState. Any other value, null included, shows tvTimeDesc
        // instead, with the text 0分钟前 replaced by 刚刚.
        if (item?.lineState==1){
            holder.setGone(R.id.tvLineState, false)
        }else{
            holder.setGone(R.id.tvTimeDesc, false)
            if (item?.timeDesc=="0分钟前"){
                holder.setText(R.id.tvTimeDesc, "刚刚")
            }else{
                holder.setText(R.id.tvTimeDesc, item?.timeDesc)
            }
        }
    }
}
