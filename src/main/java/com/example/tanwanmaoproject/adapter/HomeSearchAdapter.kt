/*
 * Feeds hot game names into the search box's vertical banner. Null entries are removed before the
 * base adapter gets the list, each slide inflates item_homesearch, and setItem labels the slide
 * and sends its bean to the callback on tap.
 */
package com.example.tanwanmaoproject.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.view.verticalbannerview.BaseBannerAdapter
import com.example.tanwanmaoproject.view.verticalbannerview.VerticalBannerView

/**
 * 搜索框里轮播的热门游戏名，点击把当前游戏交给 onItemClickListener（去搜索页）；列表里的空项不轮播
 */
class HomeSearchAdapter(
    datas: List<QryHotGameBean?>?,
    private val onItemClickListener: (QryHotGameBean) -> Unit
) : BaseBannerAdapter<QryHotGameBean>(datas?.filterNotNull()) {

    override fun getView(parent: VerticalBannerView): View {
        // Inflated with a null parent, so layout params set on the root of item_homesearch are not
        // applied.
        return LayoutInflater.from(parent.context).inflate(R.layout.item_homesearch, null)
    }

    override fun setItem(view: View, data: QryHotGameBean?) {
        view.findViewById<TextView>(R.id.tvTitle).text = "搜索 ${data?.gameName ?: ""}"
        view.setOnClickListener {
            // Null data shows only the search prefix, and tapping it does nothing.
            data?.let { onItemClickListener(it) }
        }
    }
}
