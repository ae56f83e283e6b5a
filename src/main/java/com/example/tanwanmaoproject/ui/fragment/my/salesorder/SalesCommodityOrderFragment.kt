/*
 * Hosts the seller's commodity orders as tabs, one SalesCommodityOrderChildFragment per status
 * code, each paired by index with a title. The payStatus argument chooses which tab is shown
 * first.
 */
package com.example.tanwanmaoproject.ui.fragment.my.salesorder

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.base.BaseVmFragment
import com.example.tanwanmaoproject.databinding.FragmentBuycommodityorderBinding
import com.example.tanwanmaoproject.ui.fragment.my.salesorder.salescommodityorderfgt.SalesCommodityOrderChildFragment
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 我卖出的商品订单：按订单状态分页（payStatus 同买家订单）
 */
class SalesCommodityOrderFragment : BaseVmFragment<FragmentBuycommodityorderBinding, BaseViewModel>() {

    companion object {
        fun newInstance(payStatus: String): SalesCommodityOrderFragment {
            val args = Bundle()
            args.putString("payStatus", payStatus)
            val fragment = SalesCommodityOrderFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val titles = arrayOf("全部", "待收款", "待发货", "待收货", "已完成", "已取消")
    /**
     * This array must keep the same length and order as titles. The tab count comes from codes,
     * and each tab's label comes from titles at the same index.
     */
    private val codes = arrayOf("", "1", "2", "0", "4", "3")

    override fun getViewBinding() = FragmentBuycommodityorderBinding.inflate(layoutInflater)

    override fun viewModelClass() = BaseViewModel::class.java

    override fun initView() {
        mBinding.myViewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = codes.size
            override fun createFragment(position: Int): Fragment = SalesCommodityOrderChildFragment.newInstance(codes[position])
        }
        TabLayoutMediator(mBinding.myTabLayout, mBinding.myViewPager2) { tab, position ->
            tab.text = titles[position]
        }.attach()
        // 从"我的"页各状态入口进来时打开对应的状态页
        val index = codes.indexOf(arguments?.getString("payStatus") ?: "")
        // Index 0 is the all tab and is already current. An unknown or missing status gives -1 and
        // also stays there. Passing false switches tabs without the scroll animation.
        if (index > 0) mBinding.myViewPager2.setCurrentItem(index, false)
    }
}
