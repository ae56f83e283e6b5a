/*
 * Binds a RecordBean into a home-feed card. It loads the images and sets the text, resets every
 * badge view, and lets orderType reveal its own set: 1–2 feature badges, 3 login mode and minimum
 * hours, 4–10 paid count and merchant shipping. It ends with joined game labels and either an
 * online marker or a relative time.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.RecordBean
import com.example.tanwanmaoproject.utils.GlideUtils

class HomeAdapter : BaseQuickAdapter<RecordBean, BaseViewHolder>(R.layout.item_home) {
    override fun convert(
        holder: BaseViewHolder,
        item: RecordBean
    ) {
        // A null imgs becomes an empty list, while any non-null string yields at least one entry;
        // "x.png,y.png" loads "x.png" with radius 8.
        var imgs: List<String> = item?.imgs?.split(",") ?: ArrayList()
        if ((imgs?.size ?: 0) > 0) {
            GlideUtils.loadFilletedCorner(
                holder.getView<ImageView>(R.id.ivGoodsImg),
                imgs?.get(0) ?: "", 8
            )
        }

        // 商家头像
        if ((item?.merCover?.length ?: 0) > 0) {

            // The avatar is shown with radius 30 only when merCover is non-empty; the else branch
            // hides it again for recycled rows.
            holder?.setGone(R.id.myHeader,false)
            GlideUtils.loadFilletedCorner(
                holder.getView<ImageView>(R.id.myHeader),
                item?.merCover ?: "",30
            )
        }else{
            holder?.setGone(R.id.myHeader,true)
        }

        holder.setText(R.id.tvTitle, item?.goodsTitle)// 标题
            .setText(R.id.tvMerName, item?.merName)
        // The fallback "0.00" applies only when orderFee is null; an empty string is shown as is.
        var price = item?.orderFee ?: "0.00"

        holder.setText(R.id.tvPrice,price)
        holder.setText(R.id.tvMerName,item?.merName)
        //商家是否认证标志  0无 1有
        if (item?.merPermCo == 1 || item?.businessman == 1)
        {
            holder.setGone(R.id.ivMerStatus, false)
        }
        else
        {
            holder.setGone(R.id.ivMerStatus, true)
        }


        // Every conditional view is hidden and tvUserWants cleared before the orderType branches,
        // so each branch only reveals its own views. An orderType outside 1–10 leaves all of them
        // hidden.
        holder.setGone(R.id.rl_QZSC,true)
        holder.setGone(R.id.tvSHFS,true)
        holder.setGone(R.id.ivFXG,true)
        holder.setGone(R.id.ivXDTM,true)
        holder.setGone(R.id.ivYJBPSJ,true)
        holder.setGone(R.id.ivYJBP,true)
        holder.setGone(R.id.ivKTB,true)
        holder.setGone(R.id.ivCXM,true)
        holder.setGone(R.id.tvShowMerSend,true)
        holder.setGone(R.id.tvHr,true)
        holder.setGone(R.id.llStatus,true)
        holder.setText(R.id.tvUserWants,"")

        if(item?.orderType == 1 || item?.orderType == 2)
        {
            holder.setText(R.id.tvUserWants, "${item?.userWants ?: "0"}人想要")
            holder.setGone(R.id.llStatus, false)
            if (item?.showEaseBuy ==1)
            {
                holder.setGone(R.id.ivFXG,false)
            }
            if (item?.showRestSale ==1)
            {
                holder.setGone(R.id.ivXDTM,false)
            }
            if (item?.showGoodsPerm ==1)
            {
                holder.setGone(R.id.ivYJBP,false)
            }
            if (item?.showCanPerm ==1)
            {
                holder.setGone(R.id.ivKTB,false)
            }
            if (item?.sincereSell ==1)
            {
                holder.setGone(R.id.ivCXM,false)
            }

        }else if(item?.orderType == 3){// 租服

            holder.setText(R.id.tvUserWants, "${item?.userWants ?: "0"}人想要")
            holder.setGone(R.id.llStatus, false)
            holder.setGone(R.id.tvHr, false)

            var sHFS = item?.loginType ?:0
            var showSHFS = ""
            // A null loginType maps to 0. Values 0, 1, 4 and 7 give one label and 3, 5, 6 and 50
            // the other, while 2 or any unlisted value leaves showSHFS empty, so tvSHFS stays
            // hidden.
            when(sHFS){
                0,1 -> showSHFS = "号主协助"
                2 -> showSHFS = ""
                3 -> showSHFS = "自动上号"
                4 -> showSHFS = "号主协助"
                5 -> showSHFS = "自动上号"
                6 -> showSHFS = "自动上号"
                7 -> showSHFS = "号主协助"
                50 -> showSHFS = "自动上号"
            }

            if (showSHFS!=""){

                holder.setGone(R.id.tvSHFS,false)
                holder.setText(R.id.tvSHFS,showSHFS)
            }
            // startHireLen is printed directly, so 2 gives "2小时起租".
            holder.setText(R.id.tvQZSC,"${item?.startHireLen}小时起租")
                .setGone(R.id.rl_QZSC,false)


        }else if (item?.orderType == 4 || item?.orderType == 5|| item?.orderType == 6
            || item?.orderType == 7|| item?.orderType == 8|| item?.orderType == 9
            || item?.orderType == 10)
        {

            holder.setGone(R.id.tvHr,true)
            holder.setGone(R.id.llStatus,false)
            holder.setText(R.id.tvUserWants, "${item?.payAmount}人付款")

            if (item?.showMerSend == 1){
                holder.setGone(R.id.tvShowMerSend,false)
                holder.setText(R.id.tvShowMerSend,"商家发货")
            }else{
                holder.setGone(R.id.tvShowMerSend,true)
            }

        }
        //游戏标签
        var marks = item?.gameLabels
        var titles = ""
        // Labels are joined with " | " except after the last index, so ["A","B","C"] gives "A | B
        // | C"; a null or empty list gives an empty string.
        marks?.forEachIndexed(){ index,it ->
            if (index == (item?.gameLabels?.size ?: 0) -1) {
                titles = "${titles}${it}"

            }else{
                titles = "${titles}$it | "

            }

        }

        holder.setText(R.id.tvGameLabels,titles)




        // Both views are hidden first: lineState 1 reveals tvLineState, and anything else,
        // including null, reveals tvTimeDesc.
        holder.setGone(R.id.tvTimeDesc,true)
        holder.setGone(R.id.tvLineState,true)


        if (item?.lineState == 1){
            holder.setGone(R.id.tvLineState,false)
        }else{
            holder.setGone(R.id.tvTimeDesc,false)

            // "0分钟前" is replaced with "刚刚"; every other timeDesc is shown unchanged.
            if (item?.timeDesc == "0分钟前"){
                holder.setText(R.id.tvTimeDesc,"刚刚")
            }else{
                holder.setText(R.id.tvTimeDesc,item?.timeDesc)
            }
        }
    }
}
