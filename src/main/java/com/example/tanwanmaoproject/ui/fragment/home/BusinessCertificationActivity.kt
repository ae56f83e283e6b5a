/*
 * Shows the meals and deposit figures for one merchant business type and sends the user to
 * BusinessPaymentActivity, either to pay the outstanding deposit or to buy the selected meal. The
 * "mealType" extra sets the title and intro text, and the same string goes to the meal query and
 * to both payment launches. The query runs on every onResume, and its success handler preselects
 * the first meal and stores the outstanding deposit for the deposit button. The page finishes only
 * when request code 101 returns with result code 101.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.adapter.SetMealAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.MealDataBean
import com.example.tanwanmaoproject.databinding.ActivityBusinesscertificationBinding
import com.example.tanwanmaoproject.ui.MyGgreementWebViewActivity
import com.example.tanwanmaoproject.ui.viewmodel.BusinessCertificationViewModel
import com.yechaoa.yutilskt.ToastUtil

/**
 * 商家认证 / 开通业务（网页里“开通业务”、“账号回收大卖家”进入）：
 * 选套餐开通业务，缴纳保证金；都去 BusinessPaymentActivity 支付，业务缴费成功后关闭本页
 */
class BusinessCertificationActivity :
    BaseVmActivity<ActivityBusinesscertificationBinding, BusinessCertificationViewModel>() {

    companion object {
        /**
         * @param mealType 1 账号大卖家，2 租号大卖家，3 永久包赔商家，4 综合业务大卖家
         */
        fun startIntent(mContext: Context, mealType: String) {
            mContext.startActivity(Intent(mContext, BusinessCertificationActivity::class.java).apply {
                putExtra("mealType", mealType)
            })
        }
    }

    private var setMealAdapter: SetMealAdapter? = null
    private var mealType = ""
    /**
     * Stays "" until a query succeeds, and while it is empty the deposit button opens the payment
     * page instead of showing the nothing-to-pay toast.
     */
    private var nonPayDepositAmt = ""
    /**
     * Set by the default selection on each query result and by item taps. A later result with no
     * meals does not clear it, and it stays null only while no meal has ever been offered.
     */
    private var mealDataBean: MealDataBean? = null

    override fun getViewBinding(): ActivityBusinesscertificationBinding {
        return ActivityBusinesscertificationBinding.inflate(layoutInflater)
    }

    override fun viewModelClass(): Class<BusinessCertificationViewModel> {
        return BusinessCertificationViewModel::class.java
    }

    override fun initView() {
        // A missing extra becomes "1". An unknown value such as "9" keeps its own string for
        // queries and payments but gets the else texts below.
        mealType = intent.getStringExtra("mealType") ?: "1"
        when (mealType) {
            "2" -> {
                mBinding.myTitleBar.tvTitle.text = "租号大卖家"
                mBinding.tvIntro.text = "开通后可批量发布出租账号，租号商品优先展示，头像携带租号大卖家标识"
            }
            "3" -> {
                mBinding.myTitleBar.tvTitle.text = "永久包赔商家"
                mBinding.tvIntro.text = "开通后发布的账号带永久包赔标识，进入永久包赔专区，买家找回可获赔付"
            }
            "4" -> {
                mBinding.myTitleBar.tvTitle.text = "综合业务大卖家"
                mBinding.tvIntro.text = "开通后可发布自抽号、原始号、金币等综合商品，享更低服务费率"
            }
            else -> {
                mBinding.myTitleBar.tvTitle.text = "账号大卖家"
                mBinding.tvIntro.text = "开通后发布成品号优先展示，收取更低的平台服务费，头像携带大卖家标识"
            }
        }
        setMealAdapter = SetMealAdapter()
        mBinding.mySetmealRecyclerView.adapter = setMealAdapter
    }

    override fun setListener() {
        // 选套餐：只选中一个
        setMealAdapter?.setOnItemClickListener { _, _, position ->
            setMealAdapter?.data?.forEach { it.myStatus = false }
            // Clearing every flag first keeps exactly one meal selected, and the whole list is
            // redrawn because the previously selected row can be anywhere.
            setMealAdapter?.data?.get(position)?.myStatus = true
            mealDataBean = setMealAdapter?.data?.get(position)
            setMealAdapter?.notifyDataSetChanged()
        }
        mBinding.tvSJKTXY.setOnClickListener {
            MyGgreementWebViewActivity.startIntent(this, "3")
        }
        mBinding.tvSJCNH.setOnClickListener {
            MyGgreementWebViewActivity.startIntent(this, "4")
        }
        // 缴纳保证金：待缴为 0 时不用缴
        mBinding.tvJiaoNao.setOnClickListener {
            // Example: "0.00" parses to 0.0, so the toast shows. "150.00", or "" before any
            // result, opens the payment page with type "1" and that amount.
            if (nonPayDepositAmt.isNotEmpty() && nonPayDepositAmt.toDouble() <= 0) {
                ToastUtil.show("没有待缴纳的保证金费用")
            } else {
                BusinessPaymentActivity.startIntent(this, mealType, "1", nonPayDepositAmt, mealDataBean)
            }
        }
        // 开通业务：按所选套餐缴费
        mBinding.tvCommit.setOnClickListener {
            if (mealDataBean == null) {
                ToastUtil.show("请选择套餐")
            } else {
                // Type "2" pays for the selected meal. No deposit amount is passed, so the named
                // argument leaves that parameter at its default.
                BusinessPaymentActivity.startIntent(this, mealType, "2", mealDataBean = mealDataBean)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // 每次回到本页都重新查询（缴费后保证金、套餐会变）
        mViewModel.postQryMealInfo(mealType)
    }

    override fun observe() {
        mViewModel.postQryMealInfoSuccess.observe(this) {
            // 默认选中第一个套餐
            val meals = it?.mealData
            // The default selection applies only when meals exist. An empty or null list still
            // reaches setList, and mealDataBean then keeps any earlier choice.
            if (!meals.isNullOrEmpty()) {
                meals.forEach { meal -> meal.myStatus = false }
                meals[0].myStatus = true
                mealDataBean = meals[0]
            }
            setMealAdapter?.setList(meals)
            mBinding.tvBusinessDepositPrice.text = it?.busiDepositAmt ?: "0.00"
            mBinding.tvHasPayDepositAmt.text = it?.hasPayDepositAmt ?: "0.00"
            mBinding.tvNeedDepositAmt.text = it?.nonPayDepositAmt ?: "0.00"
            // Kept as the raw string that the deposit button parses. A missing field becomes
            // "0.00", which makes that button report nothing to pay.
            nonPayDepositAmt = it?.nonPayDepositAmt ?: "0.00"
        }
        mViewModel.postQryMealInfoFail.observe(this) {
            ToastUtil.show(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 业务缴费成功（BusinessPaymentActivity 回 101）后关闭本页
        if (requestCode == 101 && resultCode == 101) {
            finish()
        }
    }
}
