/*
 * On each touch down, asks its ancestors not to intercept. It hands interception back once a drag
 * passes the touch slop and is more horizontal than vertical, or when the gesture ends. Vertical
 * drags therefore stay with the refresh layout and list inside, while sideways drags reach the
 * pager.
 */
package com.example.tanwanmaoproject.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * 放在可左右翻页的容器（ViewPager2）里的下拉刷新列表外层：
 * 手指明显竖向滑动时不让外层拦截，交给里面的刷新和列表；横向滑动时放给外层翻页
 */
class RefreshSlideLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                // requestDisallowInterceptTouchEvent passes up through every ancestor, so the
                // pager cannot take the gesture at its start.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - downX)
                val dy = abs(ev.y - downY)
                // Distances are measured from the down point. With a slop of 16 px, 20 px sideways
                // and 10 px down releases the claim, while 20 sideways and 25 down keeps it. Once
                // released, the claim is not taken back before the next down.
                if (dx > touchSlop && dx > dy) {
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
