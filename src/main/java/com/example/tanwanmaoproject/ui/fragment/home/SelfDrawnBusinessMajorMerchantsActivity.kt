/*
 * Shows a merchant upgrade screen for one meal type: a fixed grid of six privilege cards and a
 * selectable list of meal packages loaded through the view model. initView reads the meal type
 * from the intent, and each onResume asks for package info again. The observer preselects the
 * first package, fills in the deposit figures and caches the unpaid amount. Package taps and both
 * payment buttons share the mealDataBean and nonPayDepositAmt fields and pass them to
 * BusinessPaymentActivity, with "1" from the deposit button and "2" from the commit button.
 * onActivityResult closes the screen when the request and result codes are both 101.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.SelfDrawnBusinessTaoCanAdapter
import com.example.tanwanmaoproject.adapter.SelfDrawnBusinessYeWuTeQuanAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.MealDataBean
import com.example.tanwanmaoproject.bean.QryMealInfoBean
import com.example.tanwanmaoproject.bean.SelfDrawnBusinessYeWuTeQuanBean
import com.example.tanwanmaoproject.databinding.ActivitySelfdrawnbusinessmajormerchantsBinding
import com.example.tanwanmaoproject.ui.MyGgreementWebViewActivity
import com.example.tanwanmaoproject.ui.viewmodel.BusinessCertificationViewModel
import com.yechaoa.yutilskt.ToastUtil

class SelfDrawnBusinessMajorMerchantsActivity :
    BaseVmActivity<ActivitySelfdrawnbusinessmajormerchantsBinding, BusinessCertificationViewModel>() {
    companion object {
        /**
         * mealType defaults to "4" when the caller omits it, and travels as the "mealType" extra
         * that initView reads back.
         */
        fun startIntent(mContext: Context, mealType: String = "4") {
            mContext.startActivity(Intent(mContext, SelfDrawnBusinessMajorMerchantsActivity::class.java).apply {
                putExtra("mealType", mealType)
            })
        }
    }

    override fun getViewBinding(): ActivitySelfdrawnbusinessmajormerchantsBinding {
        return ActivitySelfdrawnbusinessmajormerchantsBinding.inflate(layoutInflater)
    }

    override fun viewModelClass(): Class<BusinessCertificationViewModel> {
        return BusinessCertificationViewModel::class.java
    }

    override fun setListener() {
        mBinding.apply {
            tvSJKTXY.setOnClickListener {
                // Both agreement links open the same web view activity and differ only in the
                // string argument, "3" or "4".
                MyGgreementWebViewActivity.startIntent(this@SelfDrawnBusinessMajorMerchantsActivity, "3")
            }
            tvSJCNH.setOnClickListener {
                MyGgreementWebViewActivity.startIntent(this@SelfDrawnBusinessMajorMerchantsActivity, "4")
            }
            tvJiaoNao.setOnClickListener {
                // The deposit step is blocked only when the cached amount is non-empty and parses
                // to zero or less, such as "0.00". The field starts as an empty string, so a tap
                // before the first response goes straight on to the payment screen.
                if (nonPayDepositAmt.isNotEmpty() &&
                    nonPayDepositAmt.toDouble() <= 0
                ) {
                    ToastUtil.show("没有待缴纳的保证金费用")
                } else {
                    // Passes "1" together with the unpaid amount and the currently selected
                    // package.
                    BusinessPaymentActivity.startIntent(
                        this@SelfDrawnBusinessMajorMerchantsActivity,
                        mealType,
                        "1",
                        nonPayDepositAmt,
                        mealDataBean
                    )
                }
            }
        }
        // The safe calls mean no listener is registered if the adapter is still null when
        // setListener runs.
        selfDrawnBusinessTaoCanAdapter?.setOnItemClickListener { _, _, position ->
            selfDrawnBusinessTaoCanAdapter?.data?.forEach { it?.myStatus = false }
            selfDrawnBusinessTaoCanAdapter?.data?.get(position)?.myStatus = true
            mealDataBean = selfDrawnBusinessTaoCanAdapter?.data?.get(position)
            selfDrawnBusinessTaoCanAdapter?.notifyDataSetChanged()
        }
        // Sends "2" and the selected package only, so the amount argument keeps its default.
        mBinding.tvCommit.setOnClickListener {
            BusinessPaymentActivity.startIntent(
                this@SelfDrawnBusinessMajorMerchantsActivity,
                mealType, "2", mealDataBean = mealDataBean
            )
        }
    }

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "综合业务大卖家"
        // toString turns a missing extra into the text "null" instead of a null value.
        mealType = intent.getStringExtra("mealType").toString()
        selfDrawnBusinessYeWuTeQuanAdapter = SelfDrawnBusinessYeWuTeQuanAdapter()
        mBinding.myTeQuanRecyclerView.adapter = selfDrawnBusinessYeWuTeQuanAdapter
        selfDrawnBusinessTaoCanAdapter = SelfDrawnBusinessTaoCanAdapter()
        mBinding.mySetmealRecyclerView.adapter = selfDrawnBusinessTaoCanAdapter
    }

    override fun initData() {
        // The privilege cards are static: six icon, title and subtitle entries are built here and
        // handed to the adapter once.
        val mySelfDrawnBusinessYeWuTeQuanBeans: ArrayList<SelfDrawnBusinessYeWuTeQuanBean> = ArrayList()
        mySelfDrawnBusinessYeWuTeQuanBeans.add(
            SelfDrawnBusinessYeWuTeQuanBean(
                R.mipmap.ic_yewutequn1,
                "业务丰富",
                "发布自抽/原始/金币号"
            )
        )
        mySelfDrawnBusinessYeWuTeQuanBeans.add(
            SelfDrawnBusinessYeWuTeQuanBean(
                R.mipmap.ic_yewutequn2,
                "流量扶持",
                "发布商品优先展示"
            )
        )
        mySelfDrawnBusinessYeWuTeQuanBeans.add(
            SelfDrawnBusinessYeWuTeQuanBean(
                R.mipmap.ic_yewutequn3,
                "更低费率",
                "收取更低的平台服务费"
            )
        )
        mySelfDrawnBusinessYeWuTeQuanBeans.add(
            SelfDrawnBusinessYeWuTeQuanBean(
                R.mipmap.ic_yewutequn4,
                "头像标签",
                "头像上携带认证标签"
            )
        )
        mySelfDrawnBusinessYeWuTeQuanBeans.add(
            SelfDrawnBusinessYeWuTeQuanBean(
                R.mipmap.ic_yewutequn5,
                "商家身份",
                "在商品主页彰显商家身份"
            )
        )
        mySelfDrawnBusinessYeWuTeQuanBeans.add(
            SelfDrawnBusinessYeWuTeQuanBean(
                R.mipmap.ic_yewutequn6,
                "专人服务",
                "问题处理更快,平台规则先知"
            )
        )
        selfDrawnBusinessYeWuTeQuanAdapter?.setList(mySelfDrawnBusinessYeWuTeQuanBeans)
    }

    override fun onResume() {
        super.onResume()
        // Requesting here refreshes the deposit figures every time the screen comes back to the
        // foreground, for example after returning from the payment screen.
        mViewModel.postQryMealInfo(mealType)
    }

    private var qryMealInfoBean: QryMealInfoBean? = null
    override fun observe() {
        mViewModel.postQryMealInfoSuccess.observe(this) {
            qryMealInfoBean = it
            // Preselect the first meal package
            if ((qryMealInfoBean?.mealData?.size ?: 0) > 0) {
                qryMealInfoBean?.mealData?.get(0)?.myStatus = true
                mealDataBean = qryMealInfoBean?.mealData?.get(0)
            }
            selfDrawnBusinessTaoCanAdapter?.setList(it?.mealData)
            mBinding.tvBusinessDepositPrice.text = it?.busiDepositAmt
            mBinding.tvHasPayDepositAmt.text = it?.hasPayDepositAmt ?: "0.00"
            mBinding.tvNeedDepositAmt.text = it?.nonPayDepositAmt ?: "0.00"
            // Cached for the deposit button's check. A null field becomes "0.00", which that check
            // treats as nothing owed.
            nonPayDepositAmt = it?.nonPayDepositAmt ?: "0.00"
        }
    }

    private var selfDrawnBusinessTaoCanAdapter: SelfDrawnBusinessTaoCanAdapter? = null
    private var selfDrawnBusinessYeWuTeQuanAdapter: SelfDrawnBusinessYeWuTeQuanAdapter? = null
    private var mealType = ""
    private var nonPayDepositAmt = ""
    /**
     * The currently selected package. It stays null until a response with at least one package
     * arrives or the user taps an item.
     */
    private var mealDataBean: MealDataBean? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == 101) {
            finish()
        }
    }
}
