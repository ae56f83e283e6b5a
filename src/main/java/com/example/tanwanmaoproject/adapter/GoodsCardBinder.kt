/*
 * Binds one RecordBean into the shared item_home goods card as an extension on BaseViewHolder, so
 * several list adapters can call it from convert. It sets the first image, the merchant avatar,
 * title, name and price, then hides every tag view and shows again only those the orderType branch
 * allows. It ends with the game labels and the online or last-active state.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.RecordBean
import com.example.tanwanmaoproject.utils.GlideUtils

/**
 * 商品卡片（item_home）的绑定，供求购、租号专区、限售专区和店铺商品列表共用，规则与 HomeAdapter 相同
 */
internal fun BaseViewHolder.bindGoodsCard(item: RecordBean) {
    // A null imgs gives an empty list, but a non-null string always splits into at least one
    // piece, so even an empty string reaches the loader as the first image.
    val imgs = item.imgs?.split(",") ?: ArrayList()
    if (imgs.isNotEmpty()) {
        GlideUtils.loadFilletedCorner(getView<ImageView>(R.id.ivGoodsImg), imgs[0], 8)
    }
    // 商家头像
    if ((item.merCover?.length ?: 0) > 0) {
        setGone(R.id.myHeader, false)
        GlideUtils.loadFilletedCorner(getView<ImageView>(R.id.myHeader), item.merCover ?: "", 30)
    } else {
        setGone(R.id.myHeader, true)
    }
    // A null orderFee shows as 0.00. After the text, the verified badge appears when either
    // merPermCo or businessman equals 1; for example, merPermCo 0 with businessman 1 still shows
    // it.
    setText(R.id.tvTitle, item.goodsTitle)
        .setText(R.id.tvMerName, item.merName)
        .setText(R.id.tvPrice, item.orderFee ?: "0.00")
    //商家是否认证标志  0无 1有
    setGone(R.id.ivMerStatus, !(item.merPermCo == 1 || item.businessman == 1))
    // 标签先全部隐藏，再按订单类型显示
    setGone(R.id.rl_QZSC, true)
    // Holders are recycled between rows, so every tag, the status row and the want text are
    // cleared first; without this a rental card's tags could stay on a later sale card.
    setGone(R.id.tvSHFS, true)
    setGone(R.id.ivFXG, true)
    setGone(R.id.ivXDTM, true)
    setGone(R.id.ivYJBPSJ, true)
    setGone(R.id.ivYJBP, true)
    setGone(R.id.ivKTB, true)
    setGone(R.id.ivCXM, true)
    setGone(R.id.tvShowMerSend, true)
    setGone(R.id.tvHr, true)
    setGone(R.id.llStatus, true)
    setText(R.id.tvUserWants, "")
    // Types 1 and 2 show the want count plus five badges, each gated on its own flag equal to 1.
    // Type 3 is rental. Types 4 to 10 show a paid count. Any other value keeps the status row
    // hidden.
    when (item.orderType) {
        1, 2 -> {
            // A null userWants shows as 0, giving 0人想要.
            setText(R.id.tvUserWants, "${item.userWants ?: "0"}人想要")
            setGone(R.id.llStatus, false)
            setGone(R.id.ivFXG, item.showEaseBuy != 1)
            setGone(R.id.ivXDTM, item.showRestSale != 1)
            setGone(R.id.ivYJBP, item.showGoodsPerm != 1)
            setGone(R.id.ivKTB, item.showCanPerm != 1)
            setGone(R.id.ivCXM, item.sincereSell != 1)
        }
        3 -> {// 租号
            setText(R.id.tvUserWants, "${item.userWants ?: "0"}人想要")
            setGone(R.id.llStatus, false)
            setGone(R.id.tvHr, false)
            // A null loginType counts as 0 and shows the assisted text. A value such as 2 is in
            // neither list, so the text is empty and tvSHFS stays hidden from the reset.
            val showSHFS = when (item.loginType ?: 0) {
                0, 1, 4, 7 -> "号主协助"
                3, 5, 6, 50 -> "自动上号"
                else -> ""
            }
            if (showSHFS != "") {
                setGone(R.id.tvSHFS, false)
                setText(R.id.tvSHFS, showSHFS)
            }
            // startHireLen goes into the minimum-hours text unchanged, and the minimum rental box
            // is then shown.
            setText(R.id.tvQZSC, "${item.startHireLen}小时起租")
                .setGone(R.id.rl_QZSC, false)
        }
        4, 5, 6, 7, 8, 9, 10 -> {
            setGone(R.id.llStatus, false)
            setText(R.id.tvUserWants, "${item.payAmount}人付款")
            // Only showMerSend equal to 1 reveals the merchant shipping tag; otherwise it stays
            // hidden from the reset.
            if (item.showMerSend == 1) {
                setGone(R.id.tvShowMerSend, false)
                setText(R.id.tvShowMerSend, "商家发货")
            }
        }
        else -> setGone(R.id.llStatus, true)
    }
    //游戏标签
    setText(R.id.tvGameLabels, item.gameLabels.joinToString(" | "))
    // 在线时显示在线，否则显示最近活跃时间
    setGone(R.id.tvLineState, item.lineState != 1)
    // lineState 1 shows the online label and hides the time; any other value does the reverse.
    setGone(R.id.tvTimeDesc, item.lineState == 1)
    // A timeDesc of exactly 0分钟前 is shown as 刚刚; any other value is passed on unchanged.
    if (item.lineState != 1) {
        setText(R.id.tvTimeDesc, if (item.timeDesc == "0分钟前") "刚刚" else item.timeDesc)
    }
}
