/*
 * Loads each image address of the detail-page banner into the holder's ImageView with corner value
 * 1, using an empty string when the address is null.
 */
package com.example.tanwanmaoproject.adapter

import com.example.tanwanmaoproject.utils.GlideUtils
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * 商品详情顶部的图片轮播，数据是图片地址
 */
class ImageAdapter(mDatas: ArrayList<String>) : BannerImageAdapter<String>(mDatas) {
    override fun onBindView(holder: BannerImageHolder, data: String?, position: Int, size: Int) {
        GlideUtils.loadFilletedCorner(holder.imageView, data ?: "", 1)
    }
}
