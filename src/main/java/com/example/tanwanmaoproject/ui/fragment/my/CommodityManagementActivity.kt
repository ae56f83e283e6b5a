/*
 * Shows the seller's goods in four tabs (all, listed, delisted, sold), each backed by a
 * CommodityManagementFragment that receives its tab index as a string. initData builds the titles,
 * the fragments, the ViewPager2 adapter and the tab strip, then asks the view model for per-status
 * counts. When the counts arrive, the observer rewrites the titles with the numbers, rebuilds the
 * tab strip and reselects a tab. A ListenerManager broadcast with flag 102 starts the same reload
 * and chooses which tab to select afterwards.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.IListener
import com.example.tanwanmaoproject.adapter.ListenerManager
import com.example.tanwanmaoproject.adapter.MyFragmentStateViewPager2Adapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityCommoditymanagementBinding
import com.example.tanwanmaoproject.ui.fragment.my.commodityfgt.CommodityManagementFragment
import com.example.tanwanmaoproject.ui.viewmodel.CommodityManagementViewModel
import com.example.tanwanmaoproject.utils.ViewPagerHelperUtils
import com.example.tanwanmaoproject.view.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class CommodityManagementActivity : BaseVmActivity<ActivityCommoditymanagementBinding, CommodityManagementViewModel>(), IListener {

    companion object {
        /**
         * Starts the activity with no extras, so position stays null and the pager opens on its
         * first tab.
         */
        fun startIntent(mContext: Context) {
            val intent = Intent(mContext, CommodityManagementActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    private var commonNavigator: CommonNavigator? = null
    private var viewPagerAdapter: MyFragmentStateViewPager2Adapter? = null
    /**
     * Tab titles in pager order. The count observer overwrites them in place, so their indexes
     * must keep matching mFragmentList.
     */
    private val mDataList = ArrayList<String>()
    /**
     * Holds one fragment per title, created once in initData and handed to the pager adapter.
     * onDestroy clears it.
     */
    private val mFragmentList = ArrayList<Fragment>()
    /**
     * Tab index to reselect after the counts reload. It is set from the broadcast string, or 0
     * when that string is empty; without a broadcast the tab shown stays.
     */
    private var position:Int? = null

    override fun getViewBinding(): ActivityCommoditymanagementBinding {
        return ActivityCommoditymanagementBinding.inflate(layoutInflater)
    }

    override fun initView() {

        mBinding.myTitleBar.tvTitle.text = "商品管理"

        ListenerManager.getInstance()?.registerListtener(this)

    }

    override fun initData() {

        mDataList.apply {
            add("全部")
            add("已上架")
            add("已下架")
            add("已售出")
        }

        // Fragment i receives the string form of i, so the four tabs get "0" to "3".
        mDataList.forEachIndexed { i, _ ->
            mFragmentList.add(CommodityManagementFragment.newInstance(i.toString()))
        }

        viewPagerAdapter = MyFragmentStateViewPager2Adapter(this).apply {
            setFragmentList(mFragmentList)
        }

        mBinding.planViewPager.let {
            it.adapter = viewPagerAdapter
        }

        // The navigator must exist before initMagicIndicator runs. Every call there goes through
        // ?., so on a null navigator they would do nothing and no tab strip would show.
        commonNavigator = CommonNavigator(this)

        initMagicIndicator()

        // The first count request. Its result arrives through observe, which relabels the tabs.
        mViewModel.postQrySaleOrOffGoodsCount()

    }

    override fun setListener() {

        mBinding.clSearch.setOnClickListener {
            CommodityManagementSearchActivity.startIntent(this)
        }

    }

    /**
     * 初始化磁力导航器
     */
    private fun initMagicIndicator() {

        // Adjust mode makes the titles share the strip's width instead of scrolling.
        commonNavigator?.adjustMode = true
        // getCount and getTitleView read mDataList when the strip is built. Titles that change
        // later only show after this method runs again.
        commonNavigator?.adapter = object : CommonNavigatorAdapter() {


            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView =
                        ScaleTransitionPagerTitleView(context)

                //设置粗体
                colorTransitionPagerTitleView.typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)

                colorTransitionPagerTitleView.text = mDataList[index]
                colorTransitionPagerTitleView.textSize = 15F

                colorTransitionPagerTitleView.normalColor = ContextCompat.getColor(this@CommodityManagementActivity, R.color.color_666666)
                colorTransitionPagerTitleView.selectedColor = ContextCompat.getColor(this@CommodityManagementActivity, R.color.color_333333)

                // A tap moves the pager. The bind at the end of this method links the indicator to
                // the pager.
                colorTransitionPagerTitleView.setOnClickListener {
                    mBinding.planViewPager.currentItem = index
                }

                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    roundRadius = 10F
                    setColors(ContextCompat.getColor(this@CommodityManagementActivity, R.color.color_F6534A))
                }
                return indicator
            }
        }

        mBinding.planMagicIndicator.navigator = commonNavigator

        val titleContainer = commonNavigator?.titleContainer

        // Dividers are switched off, so the 40dp divider drawable set below is not drawn.
        titleContainer?.showDividers = LinearLayout.SHOW_DIVIDER_NONE
        titleContainer?.dividerDrawable = object : ColorDrawable() {
            override fun getIntrinsicWidth(): Int {
                return UIUtil.dip2px(this@CommodityManagementActivity, 40.0)
            }
        }

        ViewPagerHelperUtils.bind(
            mBinding.planMagicIndicator,
            mBinding.planViewPager
        )

    }

    /**
     * Sets the pager page and also tells the indicator that the page is selected, so the rebuilt
     * strip highlights the same tab as the pager.
     */
    private fun setIndicatorPosition(position: Int) {

        mBinding.planViewPager.currentItem = position
        mBinding.planMagicIndicator.onPageSelected(position)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so ListenerManager stops calling back into this
        // activity, which registered itself in initView.
        mFragmentList.clear()
        ListenerManager.getInstance()?.unRegisterListener(this)
        super.onDestroy()
    }

    override fun observe() {
        // Each count gets a "(n)" suffix only when it is above zero. For example, allNum 5 gives
        // "全部(5)" and allNum 0 gives plain "全部". The size checks skip titles that the list does
        // not hold.
        mViewModel.postQrySaleOrOffGoodsCountSuccess.observe(this) {
            if (it.allNum > 0) {
                if (mDataList.size > 0) {
                    mDataList[0] = "全部(${it.allNum})"
                }
            } else {
                if (mDataList.size > 0) {
                    mDataList[0] = "全部"
                }
            }
            if (it.onLineGoodsNum > 0) {
                if (mDataList.size > 1) {
                    mDataList[1] = "已上架(${it.onLineGoodsNum})"
                }
            } else {
                mDataList[1] = "已上架"
            }
            if (it.offGoodsNum > 0) {
                if (mDataList.size > 2) {
                    mDataList[2] = "已下架(${it.offGoodsNum})"
                }
            } else {
                mDataList[2] = "已下架"
            }
            if (it.saleGoodsNum > 0) {
                if (mDataList.size > 3) {
                    mDataList[3] = "已售出(${it.saleGoodsNum})"
                }
            } else {
                if (mDataList.size > 3) {
                    mDataList[3] = "已售出"
                }
            }
            // Rebuilds the navigator adapter so the new titles appear, then restores the
            // selection. A broadcast index takes priority over the page currently shown.
            initMagicIndicator()
            //重置IndicatorPosition
            setIndicatorPosition(position ?: mBinding.planViewPager.currentItem)
            // Cleared so that a later reload without a broadcast keeps whatever tab the user is
            // on.
            position = null
        }

    }

    override fun notifyAllActivity(flag: Int, str: String?, message: String?) {
        // Both the reload and the position write run on the main thread. The observer also runs
        // there, so it cannot run between them and always sees the position set here.
        this.runOnUiThread {
            if (flag == 102) {
                mViewModel.postQrySaleOrOffGoodsCount()

                if (!TextUtils.isEmpty(str)) {
                    // For example, str "2" selects the delisted tab after the counts come back,
                    // while an empty or null str selects tab 0.
                    position = str?.toInt()
                } else {
                    position = 0
                }
            }
        }

    }

    override fun viewModelClass(): Class<CommodityManagementViewModel> = CommodityManagementViewModel::class.java

}
