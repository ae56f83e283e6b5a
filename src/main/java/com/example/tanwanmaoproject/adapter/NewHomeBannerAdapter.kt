/*
 * Home-page banner adapter. Each page gets a NewHomeBannerImageHolder built from banner_image
 * through BannerUtils.getView, and binding loads the bean's bannerImg with corner value 8, using
 * an empty string when the data or bannerImg is null.
 */
package com.example.tanwanmaoproject.adapter

import android.content.Context
import android.view.ViewGroup
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.QryBannerBean
import com.example.tanwanmaoproject.utils.GlideUtils
import com.example.tanwanmaoproject.utils.NewHomeBannerImageHolder
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

/**
 * 首页轮播图，每页一张 banner_image
 */
class NewHomeBannerAdapter(
    var mContext: Context,
    mDatas: List<QryBannerBean>
) : BannerAdapter<QryBannerBean, NewHomeBannerImageHolder>(mDatas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): NewHomeBannerImageHolder {
        return NewHomeBannerImageHolder(BannerUtils.getView(parent, R.layout.banner_image))
    }

    /**
     * position and size are not used; each page is bound from its own data alone.
     */
    override fun onBindView(holder: NewHomeBannerImageHolder, data: QryBannerBean?, position: Int, size: Int) {
        GlideUtils.loadFilletedCorner(holder.imageView, data?.bannerImg ?: "", 8)
    }
}
