/*
 * Hosts the seller's rented-out account orders as four tabs. Each tab is a
 * SalesRentOrderChildFragment given the qryHireState code at the same index as its title. There is
 * no argument to pick a tab, so it always opens on the first one.
 */
package com.example.tanwanmaoproject.ui.fragment.my.salesorder

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.base.BaseVmFragment
import com.example.tanwanmaoproject.databinding.FragmentBuycommodityorderBinding
import com.example.tanwanmaoproject.ui.fragment.my.salesorder.salesrentorderfgt.SalesRentOrderChildFragment
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 我出租的账号订单：按订单状态（qryHireState）分页
 */
class SalesRentOrderFragment : BaseVmFragment<FragmentBuycommodityorderBinding, BaseViewModel>() {

    private val titles = arrayOf("全部", "租用中", "已完成", "已取消")
    /**
     * This array is paired by index with titles. The tab count comes from this array, so both must
     * keep the same length.
     */
    private val codes = arrayOf("", "4", "3", "0")

    override fun getViewBinding() = FragmentBuycommodityorderBinding.inflate(layoutInflater)

    override fun viewModelClass() = BaseViewModel::class.java

    override fun initView() {
        mBinding.myViewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = codes.size
            override fun createFragment(position: Int): Fragment = SalesRentOrderChildFragment.newInstance(codes[position])
        }
        TabLayoutMediator(mBinding.myTabLayout, mBinding.myViewPager2) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }
}
