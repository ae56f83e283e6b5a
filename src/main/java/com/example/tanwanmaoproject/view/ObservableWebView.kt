/*
 * A WebView that reports each scroll to one optional callback, passing the new and old offsets
 * together with the content's full scroll height and width.
 */
package com.example.tanwanmaoproject.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * 能回调滚动位置的 WebView（activity_new_webview 的 myWebView）：
 * 每次滚动回调新旧位置，以及网页内容当前的总高度和总宽度（像素），可用来判断是否滚到底
 */
class ObservableWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {

    fun interface ScrollChangeCallback {
        fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int, contentHeight: Int, contentWidth: Int)
    }

    private var scrollChangeCallback: ScrollChangeCallback? = null

    fun setScrollChangeCallback(callback: ScrollChangeCallback?) {
        scrollChangeCallback = callback
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // The two ranges cover the whole content in pixels, so t plus the view's height reaching
        // contentHeight means the page is scrolled to the bottom.
        scrollChangeCallback?.onScrollChanged(
            l, t, oldl, oldt,
            computeVerticalScrollRange(), computeHorizontalScrollRange()
        )
    }
}
