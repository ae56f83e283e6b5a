/*
 * Forwards a ViewPager2's scroll, selection and scroll-state events to a MagicIndicator. One
 * callback is remembered per pager, so binding the same pager again first unregisters the old
 * callback. This leaves exactly one forwarding callback per pager.
 */
package com.example.tanwanmaoproject.utils

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator
import java.util.WeakHashMap

/**
 * 把磁力导航（MagicIndicator）和 ViewPager2 绑在一起：翻页的滚动、选中、状态变化都转给导航。
 * 同一个 ViewPager2 再次绑定时先解除上一次的绑定
 */
object ViewPagerHelperUtils {

    /**
     * Keys are weak, so an entry goes away once its ViewPager2 is no longer referenced anywhere
     * else.
     */
    private val callbacks = WeakHashMap<ViewPager2, ViewPager2.OnPageChangeCallback>()

    @JvmStatic
    fun bind(magicIndicator: MagicIndicator, viewPager: ViewPager2) {
        // Without this step a second bind would add another callback, and the indicator would
        // receive every event twice.
        callbacks.remove(viewPager)?.let { viewPager.unregisterOnPageChangeCallback(it) }
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }
        }
        callbacks[viewPager] = callback
        viewPager.registerOnPageChangeCallback(callback)
    }
}
