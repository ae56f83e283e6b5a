/*
 * A WebView that reports each scroll as a change in position to one optional
 * onScrollChangeCallback.
 */
package com.example.tanwanmaoproject.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * 能回调滚动位移的 WebView（activity_new_hirewebview 的 myWebView）：
 * 每次滚动把相对上次的 dx、dy 交给 onScrollChangeCallback
 */
class ScrollWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {

    private var scrollChangeCallback: onScrollChangeCallback? = null

    fun setScrollChangeCallback(callback: onScrollChangeCallback?) {
        scrollChangeCallback = callback
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Each delta is new minus old: scrolling from 100 to 160 gives dy 60, and scrolling back
        // up gives a negative value.
        scrollChangeCallback?.onScroll(l - oldl, t - oldt)
    }
}
