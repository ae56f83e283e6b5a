/*
 * Holds one banner page by casting the root view straight to ImageView, so any other root type
 * throws ClassCastException when the holder is built.
 */
package com.example.tanwanmaoproject.utils

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * 轮播图的一页：布局 banner_image 的根布局就是这张 ImageView
 */
class NewHomeBannerImageHolder(view: View) : RecyclerView.ViewHolder(view) {

    val imageView: ImageView = view as ImageView
}
