/*
 * An indicator title that scales between 0.85 and 1 as pages change, on top of the colour blending
 * it inherits.
 */
package com.example.tanwanmaoproject.view

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 磁力导航的标题：颜色随翻页在 normalColor 和 selectedColor 之间渐变，
 * 同时选中的标题是原大小，未选中的缩小到 minScale
 */
class ScaleTransitionPagerTitleView(context: Context) : ColorTransitionPagerTitleView(context) {

    private val minScale = 0.85f

    /**
     * Titles start small and stay that way until onEnter scales the selected one up.
     */
    init {
        scaleX = minScale
        scaleY = minScale
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        // Scales linearly from minScale to 1: halfway in (enterPercent 0.5) gives 0.85 + 0.15 *
        // 0.5 = 0.925.
        val scale = minScale + (1.0f - minScale) * enterPercent
        scaleX = scale
        scaleY = scale
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        // Mirrors onEnter: a leavePercent of 0.5 gives 0.925 and a full leave gives 0.85.
        val scale = 1.0f + (minScale - 1.0f) * leavePercent
        scaleX = scale
        scaleY = scale
    }
}
