/*
 * Hosts the sold-orders screen: a ViewPager2 with a commodity-order page at index 0 and a
 * rental-order page at index 1, changed only by tapping the two tab icons. startIntent carries an
 * optional start tab and a pay status. initView reads these and shows the search icon, and
 * initData builds the pages, passes the pay status to the commodity page and picks the start tab.
 * qryType tracks the visible tab and goes to the sales search screen.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment

import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.MyFragmentStateViewPager2Adapter
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivitySalesorderBinding
import com.example.tanwanmaoproject.ui.fragment.my.salesorder.SalesCommodityOrderFragment
import com.example.tanwanmaoproject.ui.fragment.my.salesorder.SalesRentOrderFragment

class SalesOrderActivity :
    BaseVmActivity<ActivitySalesorderBinding, BaseViewModel>() {
    companion object {
        /**
         * Both extras are always set; the empty defaults send initData down the else branch to the
         * commodity tab.
         */
        fun startIntent(
            mContext: Context,
            itemChoseIndex: String = "",
            payStatus: String = ""
        ) {
            val intent = Intent(mContext, SalesOrderActivity::class.java)
            intent.putExtra("itemChoseIndex", itemChoseIndex)
            intent.putExtra("payStatus", payStatus)
            mContext.startActivity(intent)
        }
    }

    private lateinit var myFragmentStateAdapter: MyFragmentStateViewPager2Adapter
    private var payStatus: String = ""
    private var itemChoseIndex: String = ""
    private val myFragmentList = mutableListOf<Fragment>()

    //qryType:订单类型:1:购买，2:租赁
    private var qryType: String = "1"
    override fun getViewBinding(): ActivitySalesorderBinding {
        return ActivitySalesorderBinding.inflate(layoutInflater)
    }

    override fun initView() {
        mBinding.tvTitle.text = "卖出订单"
        itemChoseIndex = intent.getStringExtra("itemChoseIndex").toString()
        payStatus = intent.getStringExtra("payStatus").toString()
        mBinding.ivRight.setImageResource(R.mipmap.ic_blck_sousuo)
        mBinding.ivRight.visibility = View.VISIBLE
    }

    /**
     * Depends on initView having read itemChoseIndex and payStatus. The order in which pages are
     * added defines indexes 0 and 1 used by the click handlers.
     */
    override fun initData() {
        myFragmentList.add(SalesCommodityOrderFragment.newInstance(payStatus))
        myFragmentList.add(SalesRentOrderFragment())
        myFragmentStateAdapter = MyFragmentStateViewPager2Adapter(this)
        myFragmentStateAdapter.setFragmentList(myFragmentList)
        mBinding.myViewPager2.adapter = myFragmentStateAdapter
        // With swiping disabled, the page can change only through the tab clicks, which update
        // qryType and the highlight together.
        mBinding.myViewPager2.isUserInputEnabled = false
        // A non-empty index has to be a valid Int. "1" opens the rental page with qryType "2",
        // while other numbers keep qryType "1".
        if (itemChoseIndex.isNotEmpty()) {
            setFragmentPosition(itemChoseIndex.toInt())
            qryType = if (itemChoseIndex == "1") "2" else "1"
            mBinding.myViewPager2.setCurrentItem(
                itemChoseIndex.toInt(),
                false
            )
        } else {
            qryType="1"
            setFragmentPosition(0)
        }
    }

    override fun setListener() {
        mBinding.ivRight.setOnClickListener {
            // Sends the qryType of the visible tab, so the search targets purchase-type or
            // rental-type orders accordingly.
            SalesOrderSearChActivity.startIntent(mContext = this, qryType)
        }
        mBinding.ivCommodityOrder.setOnClickListener {
            setFragmentPosition(0)
            qryType="1"
            mBinding.myViewPager2.setCurrentItem(
                0,
                false
            )
        }
        mBinding.ivRentOrder.setOnClickListener {
            setFragmentPosition(1)
            qryType="2"
            mBinding.myViewPager2.setCurrentItem(
                1,
                false
            )
        }
    }

    override fun viewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java
    /**
     * Sets isSelected on the icon and label of exactly one tab; positions other than 0 or 1 change
     * nothing.
     */
    private fun setFragmentPosition(position: Int) {
        when (position) {
            0 -> {
                mBinding.ivCommodityOrder.isSelected = true
                mBinding.tvCommodityOrder.isSelected = true
                mBinding.ivRentOrder.isSelected = false
                mBinding.tvRentOrder.isSelected = false
            }

            1 -> {
                mBinding.ivCommodityOrder.isSelected = false
                mBinding.tvCommodityOrder.isSelected = false
                mBinding.ivRentOrder.isSelected = true
                mBinding.tvRentOrder.isSelected = true
            }
        }
    }
}
