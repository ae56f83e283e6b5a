/*
 * Loads the rental goods by goodsId, shows only the rental tiers that have a price, and computes
 * the amount for the chosen tier. It then hands a ConfirmOrderBean of order type "2" to
 * CashierActivity. The content and the pay bar stay hidden until the query succeeds, and a failure
 * shows the error text instead. Every tier tap and hour change goes through selectHireType, which
 * does nothing until goodBean is set and otherwise refreshes the highlight, the hour stepper and
 * allPrice. The hour count starts at the goods' minimum rental length and cannot go below it.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.ConfirmOrderBean
import com.example.tanwanmaoproject.bean.OrderConfirmOrderQryBean
import com.example.tanwanmaoproject.databinding.ActivityRentnumberconfirmorderBinding
import com.example.tanwanmaoproject.ui.MyGgreementWebViewActivity
import com.example.tanwanmaoproject.ui.viewmodel.ConfirmOrderViewModel
import com.example.tanwanmaoproject.utils.GlideUtils
import com.yechaoa.yutilskt.ToastUtil
import java.math.BigDecimal

/**
 * 租号确认订单：选择租期（按小时、10小时、包天、包夜、包周），同意租赁协议后去收银台支付（订单类型 "2"）。
 * 支付成功后 PaymentStatusActivity 关闭本页
 */
class RentNumberConfirmOrderActivity : BaseVmActivity<ActivityRentnumberconfirmorderBinding, ConfirmOrderViewModel>() {

    companion object {
        fun startIntent(mContext: Context, goodsId: String) {
            val intent = Intent(mContext, RentNumberConfirmOrderActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            mContext.startActivity(intent)
        }
    }

    private var goodsId = ""
    /**
     * Null until the query succeeds. While it is null, selectHireType and the pay button both
     * return early.
     */
    private var goodBean: OrderConfirmOrderQryBean? = null

    //租期："1" 按小时，"2" 10小时，"3" 包天，"4" 包夜，"5" 包周
    private var hireType = "1"

    //按小时租用的时长
    private var hireHour = 1

    //起租时长
    private var startHireLen = 1

    //实付金额
    private var allPrice = ""

    override fun getViewBinding() = ActivityRentnumberconfirmorderBinding.inflate(layoutInflater)

    override fun viewModelClass() = ConfirmOrderViewModel::class.java

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "确认租号订单"
        goodsId = intent.getStringExtra("goodsId") ?: ""
        //默认同意租赁协议
        mBinding.ivRadio.isSelected = true
        mBinding.nsShowView.visibility = View.GONE
        mBinding.clBut.visibility = View.GONE
    }

    override fun initData() {
        mViewModel.postOrderConfirmOrderQry(goodsId)
    }

    override fun setListener() {
        mBinding.tvHour.setOnClickListener { selectHireType("1") }
        mBinding.tvTenHour.setOnClickListener { selectHireType("2") }
        mBinding.tvDay.setOnClickListener { selectHireType("3") }
        mBinding.tvEvening.setOnClickListener { selectHireType("4") }
        mBinding.tvWeek.setOnClickListener { selectHireType("5") }
        mBinding.tvMinus.setOnClickListener {
            // Example: with startHireLen 3 and hireHour 3, the tap only shows the 3-hour minimum
            // toast. At 4, it drops to 3 and reprices.
            if (hireHour <= startHireLen) {
                ToastUtil.show("${startHireLen}小时起租")
                return@setOnClickListener
            }
            hireHour--
            selectHireType("1")
        }
        mBinding.tvPlus.setOnClickListener {
            // Adding an hour also switches the tier back to hourly, because the stepper affects
            // only the hourly price.
            hireHour++
            selectHireType("1")
        }
        mBinding.llTransferAgreement.setOnClickListener {
            mBinding.ivRadio.isSelected = !mBinding.ivRadio.isSelected
        }
        //虚拟物品租赁协议
        mBinding.tvTransferAgreement.setOnClickListener {
            MyGgreementWebViewActivity.startIntent(this, "6")
        }
        mBinding.tvPay.setOnClickListener {
            if (!mBinding.ivRadio.isSelected) {
                ToastUtil.show("请同意虚拟物品租赁协议")
                return@setOnClickListener
            }
            // allPrice is empty until selectHireType has run once with goods data, so a tap before
            // the query succeeds is ignored without a message.
            if (goodBean == null || allPrice.isEmpty()) {
                return@setOnClickListener
            }
            // Both amount arguments get the same computed allPrice. hireHour is sent with every
            // tier, not only with hourly.
            val confirmOrderBean = ConfirmOrderBean(
                "2",
                goodsId,
                allPrice,
                allPrice,
                hireType = hireType,
                hireHour = hireHour.toString(),
                goodsTitle = goodBean?.goodsTitle
            )
            CashierActivity.startIntent(this, confirmOrderBean)
        }
    }

    override fun observe() {
        mViewModel.postOrderConfirmOrderQrySuccess.observe(this) { bean ->
            goodBean = bean
            mBinding.nsShowView.visibility = View.VISIBLE
            mBinding.clBut.visibility = View.VISIBLE
            mBinding.tvErrorMessage.visibility = View.GONE
            // Only the first comma-separated image is shown on the goods card.
            val split = bean.imgs.split(",")
            if (split.isNotEmpty()) {
                GlideUtils.loadFilletedCorner(mBinding.itemImg, split[0], 1)
            }
            GlideUtils.loadFilletedCorner(mBinding.myHeader, bean.headImg, 1)
            mBinding.tvNickName.text = bean.merName
            mBinding.tvGoodsTitle.text = bean.goodsTitle
            mBinding.tvExplain.text = "${bean.gameName} · ${bean.areaName} · ${bean.startHireLen}小时起租"
            // A non-positive minimum from the server becomes 1. The hour count is reset to it on
            // every result, which drops any earlier stepper value.
            startHireLen = if (bean.startHireLen > 0) bean.startHireLen else 1
            hireHour = startHireLen
            //没有设置价格的租期不显示
            showTier(mBinding.tvHour, "按小时", bean.hourPrice, "/小时")
            showTier(mBinding.tvTenHour, "10小时", bean.tenHourPrice, "")
            showTier(mBinding.tvDay, "包天", bean.dayHirePrice, "")
            showTier(mBinding.tvEvening, "包夜", bean.eveningHirePrice, "")
            showTier(mBinding.tvWeek, "包周", bean.weekHirePrice, "")
            // Runs after startHireLen and hireHour are set, so the initial hourly amount uses the
            // minimum number of hours.
            selectHireType("1")
        }
        mViewModel.postOrderConfirmOrderQryFail.observe(this) {
            mBinding.nsShowView.visibility = View.GONE
            mBinding.clBut.visibility = View.GONE
            mBinding.tvErrorMessage.visibility = View.VISIBLE
            mBinding.tvErrorMessage.text = it
            ToastUtil.show(it)
        }
    }

    private fun showTier(tv: TextView, name: String, price: String?, unit: String) {
        if (price.isNullOrEmpty()) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
            // Example: ("包天", "30", "") renders the name on one line and ¥30 on the next. The
            // hourly tier appends the /小时 unit.
            tv.text = "$name\n¥$price$unit"
        }
    }

    /**
     * 选中租期并计算实付金额：按小时为单价 × 时长，其余为套餐价
     */
    private fun selectHireType(type: String) {
        val bean = goodBean ?: return
        hireType = type
        mBinding.tvHour.isSelected = type == "1"
        mBinding.tvTenHour.isSelected = type == "2"
        mBinding.tvDay.isSelected = type == "3"
        mBinding.tvEvening.isSelected = type == "4"
        mBinding.tvWeek.isSelected = type == "5"
        // The hour stepper is shown only for the hourly tier, and hireHour keeps its value while
        // other tiers are chosen.
        mBinding.llHourNum.visibility = if (type == "1") View.VISIBLE else View.GONE
        mBinding.tvHourNum.text = "$hireHour"
        // Example: hourPrice "2.5" with hireHour 3 gives 7.5. A null tier price counts as "0".
        val price = when (type) {
            "1" -> BigDecimal(bean.hourPrice ?: "0").multiply(BigDecimal(hireHour))
            "2" -> BigDecimal(bean.tenHourPrice ?: "0")
            "3" -> BigDecimal(bean.dayHirePrice ?: "0")
            "4" -> BigDecimal(bean.eveningHirePrice ?: "0")
            else -> BigDecimal(bean.weekHirePrice ?: "0")
        }
        // Two decimals with half-down rounding: 7.5 becomes "7.50", 1.005 becomes "1.00" and 1.006
        // becomes "1.01".
        allPrice = price.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString()
        mBinding.tvPrice.text = allPrice
    }
}
