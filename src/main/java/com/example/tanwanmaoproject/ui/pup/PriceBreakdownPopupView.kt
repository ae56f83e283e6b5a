/*
 * Bottom sheet in which a seller edits a goods price, picks one compensation plan and sees the fee
 * and expected income update live. initPopupContent builds permCovers with a leading no-cover
 * entry and inflates one row per entry into llPermCovers. It sends row clicks and price edits to
 * refresh, which redraws the highlights and both money labels. Rows and permCovers share indexes,
 * and refresh depends on that. Commit checks that the price parses as a number before it dismisses
 * and hands back the chosen plan and the trimmed price text.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.PermCover
import com.example.tanwanmaoproject.bean.QryFeeConfBean
import com.lxj.xpopup.core.BottomPopupView
import com.yechaoa.yutilskt.ToastUtil
import java.math.BigDecimal

/**
 * 价格明细弹窗（编辑旧版发布的商品时用；新版发布用其子类 NewPriceBreakdownPopupView）：可改价格、选包赔方案，显示包赔费用和预计到手。
 * 包赔方案取自 qryFeeConfBean.permCovers，最前面加一项"不需要包赔"（id 为 -1）；
 * 包赔费用 = 商品价格 × feeRate，预计到手 = 商品价格 − 包赔费用。确定后回传所选方案和价格
 */
open class PriceBreakdownPopupView(
    mContext: Context,
    var goodsBean: Any? = null,
    var upType: String? = null,
    var price: String,
    var stSelectPer: String,
    var qryFeeConfBean: QryFeeConfBean?,
    /** 为 true 时价格不可修改 */
    var isLockPrice: Boolean = false,
    /** 是否选择了诚心卖 */
    var sincereSell: Boolean = false,
    var onClickCommit: OnClickCommit
) : BottomPopupView(mContext) {

    /**
     * Holds the plans in row order: index 0 is the no-cover entry, then copies of the server
     * plans, and row i in llPermCovers shows entry i.
     */
    private val permCovers = mutableListOf<PermCover>()
    /**
     * The current choice; it starts as the no-cover entry and is passed to the callback unchanged
     * on commit.
     */
    private var chosePermCover: PermCover? = null
    private var edPrice: EditText? = null

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_pricebreakdown
    }

    override fun initPopupContent() {
        super.initPopupContent()
        edPrice = findViewById(R.id.edPrice)
        edPrice?.setText(price)
        edPrice?.isEnabled = !isLockPrice
        findViewById<TextView>(R.id.tvSincereSell).text = if (sincereSell) "已选择" else "未选择"
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }

        permCovers.add(PermCover(id = -1, name = "不需要包赔", choseStatus = true))
        // Copies are marked unselected, so selection flags set later stay off the objects inside
        // qryFeeConfBean. A null bean or list leaves only the no-cover entry.
        qryFeeConfBean?.permCovers?.forEach { permCovers.add(it.copy(choseStatus = false)) }
        chosePermCover = permCovers[0]
        val llPermCovers = findViewById<LinearLayout>(R.id.llPermCovers)
        permCovers.forEach { permCover ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_newpricebreakdown, llPermCovers, false)
            // The rate is turned into a percentage through BigDecimal built from its string form:
            // feeRate 0.05 gives 5.00, which stripTrailingZeros shows as 5, and 0.125 shows as
            // 12.5.
            itemView.findViewById<TextView>(R.id.tvTitle).text = if (permCover.id == -1) {
                permCover.name
            } else {
                "${permCover.name ?: ""}（费率 ${BigDecimal(permCover.feeRate.toString()).multiply(BigDecimal(100)).stripTrailingZeros().toPlainString()}%）"
            }
            // Single choice: clear every flag, set this row's flag, remember the plan and redraw.
            itemView.setOnClickListener {
                permCovers.forEach { it.choseStatus = false }
                permCover.choseStatus = true
                chosePermCover = permCover
                refresh(llPermCovers)
            }
            llPermCovers.addView(itemView)
        }
        // 已选择永久封号赔付方案时不再另选包赔
        if (stSelectPer.isNotEmpty()) {
            // With a permanent plan already chosen, the list is hidden and refresh charges no fee
            // whatever chosePermCover holds.
            findViewById<TextView>(R.id.tvPermCoverTitle).text = "包赔服务（已选择永久包赔方案）"
            llPermCovers.visibility = View.GONE
        }
        // The first pass draws the default highlight and the fees before any input.
        refresh(llPermCovers)

        edPrice?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs on every edit; text that does not parse counts as zero, so the labels show
            // ¥0.00.
            override fun afterTextChanged(s: Editable?) {
                refresh(llPermCovers)
            }
        })

        findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            val goodsPrice = edPrice?.text.toString().trim()
            // toBigDecimalOrNull rejects empty or non-numeric text such as "12a". The trimmed
            // string is what gets passed back, not the parsed number, so "100.50" stays as typed.
            if (goodsPrice.toBigDecimalOrNull() == null) {
                ToastUtil.show("请输入商品价格")
                return@setOnClickListener
            }
            // Dismisses before the callback, as the other popups do.
            dismiss()
            onClickCommit.commit(chosePermCover, goodsPrice)
        }
    }

    /** 刷新选中状态和费用 */
    private fun refresh(llPermCovers: LinearLayout) {
        // Expects childCount to equal permCovers.size, which holds because each entry adds exactly
        // one row.
        for (i in 0 until llPermCovers.childCount) {
            llPermCovers.getChildAt(i).isSelected = permCovers[i].choseStatus
            llPermCovers.getChildAt(i).findViewById<TextView>(R.id.tvTitle).isSelected = permCovers[i].choseStatus
        }
        // If edPrice is null, the text becomes the string "null", which also falls back to zero.
        val goodsPrice = edPrice?.text.toString().trim().toBigDecimalOrNull() ?: BigDecimal.ZERO
        // The fee is zero with no plan, with the no-cover entry, or when a permanent plan is set;
        // otherwise it is price × feeRate rounded half-up to cents. Example: 199.99 × 0.05 =
        // 9.9995 → ¥10.00.
        val fee = if (chosePermCover == null || chosePermCover?.id == -1 || stSelectPer.isNotEmpty()) {
            BigDecimal.ZERO
        } else {
            goodsPrice.multiply(BigDecimal(chosePermCover?.feeRate.toString()))
        }.setScale(2, BigDecimal.ROUND_HALF_UP)
        findViewById<TextView>(R.id.tvCoverFee).text = "¥${fee.toPlainString()}"
        // Income subtracts the already rounded fee: 199.99 − 10.00 gives ¥189.99.
        findViewById<TextView>(R.id.tvIncome).text = "¥${goodsPrice.subtract(fee).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()}"
    }

    /**
     * Gets the chosen plan (id -1 means no cover) and the trimmed price. When the list is hidden
     * this is still the no-cover entry.
     */
    interface OnClickCommit {
        fun commit(permCover: PermCover?, goodsPrice: String)
    }
}
