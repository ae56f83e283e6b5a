/*
 * Holds the ViewPager2 page list in a field that can be replaced; setFragmentList swaps in a new
 * list and refreshes, and the item count and page creation both read that field.
 */
package com.example.tanwanmaoproject.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 的页面适配器，页面由 setFragmentList 给出
 */
class MyFragmentStateViewPager2Adapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    private var fragmentList: MutableList<Fragment> = mutableListOf()

    fun setFragmentList(list: MutableList<Fragment>) {
        // The caller's list object is kept as is, so later edits to it show up in the pager after
        // the next refresh.
        fragmentList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = fragmentList.size

    override fun createFragment(position: Int): Fragment = fragmentList[position]
}
