/*
 * Bottom popup where the buyer picks a spec and a quantity. specList, choseSpec and buyNum are the
 * shared state. The spec list, minus and plus handlers change them and then call refresh, which
 * redraws the image, unit price, stock, count and total from that state. Commit dismisses the
 * popup and then reports the spec id, total and count through OnBackPrice.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.InventorySpecificationsAdapter
import com.example.tanwanmaoproject.bean.QryOrderDetailBean
import com.example.tanwanmaoproject.bean.SpecBean
import com.example.tanwanmaoproject.utils.GlideUtils
import com.lxj.xpopup.core.BottomPopupView
import com.yechaoa.yutilskt.ToastUtil
import java.math.BigDecimal

/**
 * 选择库存规格和购买数量。规格取自商品详情的 spec（无货的规格不可选），没有规格时按商品价格计；
 * 确定后回传 规格id、合计金额、购买数量
 */
class InventorySpecificationsPopupView(
    mContext: Context,
    var onBackPrice: OnBackPrice,
    var qryOrderDetailBean: QryOrderDetailBean?
) : BottomPopupView(mContext) {

    private var specList: MutableList<SpecBean> = mutableListOf()
    private var choseSpec: SpecBean? = null
    private var buyNum = 1
    private var inventorySpecificationsAdapter: InventorySpecificationsAdapter? = null

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_inventoryspecifications
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // addAll copies references, so resetting itemClickStatus also changes the SpecBean objects
        // held by qryOrderDetailBean.
        qryOrderDetailBean?.spec?.let { specList.addAll(it) }
        specList.forEach { it.itemClickStatus = false }
        // 默认选中第一个有货的规格
        choseSpec = specList.firstOrNull { it.stock > 0 }
        choseSpec?.itemClickStatus = true

        inventorySpecificationsAdapter = InventorySpecificationsAdapter()
        findViewById<RecyclerView>(R.id.myRecyclerView).adapter = inventorySpecificationsAdapter
        inventorySpecificationsAdapter?.setList(specList)
        inventorySpecificationsAdapter?.setOnItemClickListener { _, _, position ->
            val spec = specList[position]
            // Only a stock of exactly 0 is refused here.
            if (spec.stock == 0) {
                ToastUtil.show("该规格暂无库存")
                return@setOnItemClickListener
            }
            specList.forEach { it.itemClickStatus = false }
            spec.itemClickStatus = true
            choseSpec = spec
            // The quantity resets to 1 on every spec change, so it never starts above the new
            // spec's stock.
            buyNum = 1
            inventorySpecificationsAdapter?.notifyDataSetChanged()
            refresh()
        }

        findViewById<TextView>(R.id.tvMinus).setOnClickListener {
            if (buyNum > 1) {
                buyNum--
                refresh()
            }
        }
        findViewById<TextView>(R.id.tvPlus).setOnClickListener {
            val stock = choseSpec?.stock
            // Caps buyNum at the spec's stock; for example, with stock 3 the count stops at 3.
            // With no spec selected there is no cap.
            if (stock != null && buyNum >= stock) {
                ToastUtil.show("库存不足")
                return@setOnClickListener
            }
            buyNum++
            refresh()
        }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            // With no specs at all, commit goes through with an empty spec id and the product
            // price.
            if (specList.isNotEmpty() && choseSpec == null) {
                ToastUtil.show("请选择规格")
                return@setOnClickListener
            }
            dismiss()
            // The values sent are the spec id or "", the total with two decimals, and the count as
            // text.
            onBackPrice.onBackPrice(choseSpec?.id ?: "", allPrice().toPlainString(), buyNum.toString())
        }
        refresh()
    }

    /** 单价：所选规格的价格，没有规格时取商品价格 */
    private fun unitPrice(): BigDecimal {
        // A chosen spec with a null price also falls back to orderPrice. Text that fails to parse
        // gives zero.
        val price = choseSpec?.price ?: qryOrderDetailBean?.orderPrice
        return price?.toBigDecimalOrNull() ?: BigDecimal.ZERO
    }

    /**
     * Rounds half up to two places; for example, a unit price of "19.9" times 3 gives 59.7, shown
     * as "59.70".
     */
    private fun allPrice(): BigDecimal =
        unitPrice().multiply(BigDecimal(buyNum)).setScale(2, BigDecimal.ROUND_HALF_UP)

    private fun refresh() {
        // A non-empty spec image is used first. Otherwise the first comma-separated product image
        // is used, and failing that, "".
        val img = choseSpec?.img?.takeIf { it.isNotEmpty() } ?: qryOrderDetailBean?.imgs?.split(",")?.get(0) ?: ""
        GlideUtils.loadFilletedCorner(findViewById<ImageView>(R.id.ivGoodsImg), img.trim(), 6)
        findViewById<TextView>(R.id.tvPrice).text = unitPrice().setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
        // Empty when no spec is selected.
        findViewById<TextView>(R.id.tvStock).text = choseSpec?.let { "库存 ${it.stock}" } ?: ""
        findViewById<TextView>(R.id.tvNum).text = buyNum.toString()
        findViewById<TextView>(R.id.tvAllPrice).text = "¥${allPrice().toPlainString()}"
    }

    interface OnBackPrice {
        fun onBackPrice(specId: String, allPrice: String, bayStoke: String)
    }
}
