/*
 * Shows the rented-account orders as tabs over a ViewPager2, reusing the bought-goods layout. It
 * builds one BuyRentOrderChildFragment per entry in codes, labelled by the parallel titles array,
 * with "" meaning all statuses. It takes no arguments, so it always opens on the first tab.
 */
package com.example.tanwanmaoproject.ui.fragment.my.purchaseorder

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.base.BaseVmFragment
import com.example.tanwanmaoproject.databinding.FragmentBuycommodityorderBinding
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buyrentorderfgt.BuyRentOrderChildFragment
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 我租到的账号订单：按订单状态分页（payStatus："5" 租用中、"4" 已完成、"3" 已取消）
 */
class BuyRentOrderFragment : BaseVmFragment<FragmentBuycommodityorderBinding, BaseViewModel>() {

    private val titles = arrayOf("全部", "租用中", "已完成", "已取消")
    private val codes = arrayOf("", "5", "4", "3")

    override fun getViewBinding() = FragmentBuycommodityorderBinding.inflate(layoutInflater)

    override fun viewModelClass() = BaseViewModel::class.java

    override fun initView() {
        mBinding.myViewPager2.adapter = object : FragmentStateAdapter(this) {
            // The pager size follows codes; titles must match it index for index.
            override fun getItemCount() = codes.size
            override fun createFragment(position: Int): Fragment = BuyRentOrderChildFragment.newInstance(codes[position])
        }
        TabLayoutMediator(mBinding.myTabLayout, mBinding.myViewPager2) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }
}
