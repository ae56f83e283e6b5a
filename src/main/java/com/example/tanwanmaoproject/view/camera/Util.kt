package com.example.tanwanmaoproject.view.camera

import android.content.Context
import android.view.View

/**
 * 相机界面小工具
 */
object Util {

    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 对焦框动画：显示出来从 1.3 倍缩到原大小，停一下后淡出隐藏
     */
    @JvmStatic
    fun scale(view: View) {
        view.animate().cancel()
        view.visibility = View.VISIBLE
        view.alpha = 1f
        view.scaleX = 1.3f
        view.scaleY = 1.3f
        view.animate().scaleX(1f).scaleY(1f).setStartDelay(0).setDuration(300)
            .withEndAction {
                view.animate().alpha(0f).setStartDelay(500).setDuration(200)
                    .withEndAction { view.visibility = View.INVISIBLE }
                    .start()
            }
            .start()
    }
}
