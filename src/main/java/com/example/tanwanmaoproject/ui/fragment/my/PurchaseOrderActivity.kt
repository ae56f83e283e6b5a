/*
 * Hosts the purchased-orders screen: a ViewPager2 with a commodity-order page at index 0 and a
 * rental-order page at index 1, switched only through two tab icons. startIntent passes an
 * optional start tab and a pay status. initView reads them, then initData builds the pages, hands
 * the pay status to the commodity page and selects the start tab. qryType follows the shown tab
 * and is handed to the search screen that the right-hand icon opens.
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
import com.example.tanwanmaoproject.databinding.ActivityPurchaseorderBinding
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.BuyCommodityOrderFragment
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.BuyRentOrderFragment

class PurchaseOrderActivity :
    BaseVmActivity<ActivityPurchaseorderBinding, BaseViewModel>() {
    companion object {
        /**
         * Both extras are always put; with the default empty strings, initData falls through to
         * the commodity tab.
         */
        fun startIntent(
            mContext: Context,
            itemChoseIndex: String = "",
            payStatus: String = ""
        ) {
            val intent = Intent(mContext, PurchaseOrderActivity::class.java)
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
    override fun getViewBinding(): ActivityPurchaseorderBinding {
        return ActivityPurchaseorderBinding.inflate(layoutInflater)
    }

    override fun initView() {
        mBinding.tvTitle.text = "买到订单"
        itemChoseIndex = intent.getStringExtra("itemChoseIndex").toString()
        payStatus = intent.getStringExtra("payStatus").toString()
    }

    /**
     * Needs initView to have filled itemChoseIndex and payStatus first; the order of the list
     * fixes the page indexes that the tab clicks rely on.
     */
    override fun initData() {
        myFragmentList.add(BuyCommodityOrderFragment.newInstance(payStatus))
        myFragmentList.add(BuyRentOrderFragment())
        myFragmentStateAdapter = MyFragmentStateViewPager2Adapter(this)
        myFragmentStateAdapter.setFragmentList(myFragmentList)
        mBinding.myViewPager2.adapter = myFragmentStateAdapter
        // Swiping is off, so only the tab clicks change the page, and they keep qryType and the
        // tab highlight in step with it.
        mBinding.myViewPager2.isUserInputEnabled = false
        mBinding.ivRight.setImageResource(R.mipmap.ic_blck_sousuo)
        mBinding.ivRight.visibility= View.VISIBLE
        // A non-empty index must parse as an Int. For "1" the rental page shows and qryType
        // becomes "2"; any other number gives qryType "1".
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
            // Passes the qryType of the tab currently shown, so the search covers purchase or
            // rental orders to match.
            PurchaseOrderSearchActivity.startIntent(mContext = this, qryType)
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
     * Marks the icon and label of exactly one tab through isSelected; any position other than 0 or
     * 1 leaves the highlight unchanged.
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
