package com.example.tanwanmaoproject.view

/**
 * ScrollWebView 的滚动回调：dx、dy 是这次滚动相对上次的位移（像素，向下为正）
 */
interface onScrollChangeCallback {
    fun onScroll(dx: Int, dy: Int)
}
