/*
 * Connects a QryBannerBean list to the youth banner library. onCreateHolder inflates banner_image
 * into a NewHomeBannerImageHolder, and onBindView loads that bean's bannerImg into the holder's
 * imageView with rounded corners.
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

class NewMyBannerAdapter(
    var mContext: Context,
    mDatas: List<QryBannerBean>
) : BannerAdapter<QryBannerBean, NewHomeBannerImageHolder>(mDatas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): NewHomeBannerImageHolder {
        return NewHomeBannerImageHolder(
            BannerUtils.getView(
                parent,
                R.layout.banner_image
            )
        )
    }

    override fun onBindView(
        holder: NewHomeBannerImageHolder,
        data: QryBannerBean?,
        position: Int,
        size: Int
    ) {

        // A null bean or bannerImg passes an empty string to GlideUtils; the position and size
        // arguments are not used.
        GlideUtils.loadFilletedCorner(
            holder.imageView,
            data?.bannerImg ?: ""
        )


    }
}
