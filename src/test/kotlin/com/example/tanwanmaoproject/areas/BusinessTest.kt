/*
 * Drives the business pages end to end against the in-process server: it signs in, sets a balance
 * in `server.state`, opens a page and then the cashier it starts, and checks the deposits, opened
 * businesses, balances and stored files the routes leave behind. `cashier` and `pay` are always
 * used in that order. `cashier` takes the intent the page started last, so it must run right after
 * the click that opens the cashier. `pay` waits until the cashier finishes or its progress dialog
 * closes, so it works for payments that succeed and payments that fail.
 */
package com.example.tanwanmaoproject.areas

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.MealDataBean
import com.example.tanwanmaoproject.bean.RulesInventoryBean
import com.example.tanwanmaoproject.screenshot
import com.example.tanwanmaoproject.server.AreasRoutes
import com.example.tanwanmaoproject.server.PayRoutes
import com.example.tanwanmaoproject.ui.fragment.home.BusinessCertificationActivity
import com.example.tanwanmaoproject.ui.fragment.home.BusinessPaymentActivity
import com.example.tanwanmaoproject.ui.fragment.home.RulesInventoryActivity
import com.example.tanwanmaoproject.ui.fragment.home.SelfDrawnBusinessMajorMerchantsActivity
import com.example.tanwanmaoproject.ui.zhangHaoHuiShouDaMaiJiaBlock
import com.example.tanwanmaoproject.viewTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Big-seller packages and deposit, opening a business, stock and specs, then their rules. */
class BusinessTest : AreasTestBase() {

    /**
     * These are getters, so each read takes the route data from the current server state. A read
     * after a payment sees what that payment stored. Keys join the uid and the type the page was
     * opened with, as in "100001|4".
     */
    private val deposits get() = AreasRoutes.data(server.state).deposits
    private val opened get() = AreasRoutes.data(server.state).opened
    /**
     * Balances are strings, so the tests compare them as text, such as "1280.50".
     */
    private fun balance(uid: String) = server.state.user(uid)!!.balance

    /** Balances start at 0 on the server stand-in: a test that pays from the balance puts the money there. */
    private fun fund(uid: String, amount: String) {
        // Written straight into the server state before the page loads, so the page and the
        // cashier read this amount from their first request.
        server.state.user(uid)!!.balance = amount
    }

    /** The cashier the screen [from] opened last, once its pay channels (and the balance row) show. */
    private fun cashier(from: Activity): BusinessPaymentActivity {
        // `assertStarted` consumes the started intent, so a second `cashier` call needs a new
        // click on the page first.
        val pay = start(BusinessPaymentActivity::class.java, assertStarted(from, BusinessPaymentActivity::class.java))
        // Both rows must be present: the pay channels arrive before the balance row. The balance
        // row's text only starts with 余额支付, so it is matched by prefix.
        idleUntil { texts(pay.mBinding.rcPayType).any { it.startsWith("余额支付") } && texts(pay.mBinding.rcPayType).contains("支付宝支付") }
        return pay
    }

    /** Picks the channel shown as [text] (or the balance row) and pays; waits for the answer. */
    private fun pay(pay: BusinessPaymentActivity, text: String?) {
        // A null `text` picks the balance row by its prefix, because the full text of that row is
        // not fixed.
        val row = text ?: texts(pay.mBinding.rcPayType).first { it.startsWith("余额支付") }
        tap(pay.mBinding.rcPayType, row)
        pay.mBinding.tvPay.performClick()
        // This is checked right after the click, before the main looper runs, so the dialog is the
        // one the payment opened.
        assertTrue(ShadowDialog.getLatestDialog().isShowing) // "支付数据提交中..." until the answer
        // A successful payment finishes the cashier; a refused one only dismisses the dialog, so
        // the test waits for either.
        idleUntil { pay.isFinishing || !ShadowDialog.getLatestDialog().isShowing }
        settle()
    }

    @Test
    fun becomeABigSellerPayingTheDeposit() {
        signIn("13800000001")
        fund("100001", "3280.50")
        // `openCtl` keeps the controller so the page can be paused and resumed later to reload its
        // amounts.
        val ctl = openCtl(SelfDrawnBusinessMajorMerchantsActivity::class.java) { zhangHaoHuiShouDaMaiJiaBlock("4", it) }
        val page = ctl.get()
        val b = page.mBinding
        idleUntil { b.tvBusinessDepositPrice.text.toString() == "2000.00" }
        settle()
        assertEquals("综合业务大卖家", b.myTitleBar.tvTitle.text.toString())
        // This is the paid deposit and the deposit still due, before any payment.
        assertEquals(listOf("0.00", "2000.00"), listOf(b.tvHasPayDepositAmt.text.toString(), b.tvNeedDepositAmt.text.toString()))
        assertTrue(texts(b.root).containsAll(listOf("业务丰富", "专人服务", "1个月", "88.00", "3个月", "238.00", "12个月")))
        println("== SelfDrawnBusinessMajorMerchantsActivity ==\n" + viewTree(page.window.decorView))
        screenshot(page.window.decorView, "areas_big_seller")
        // the deposit, paid from the balance
        b.tvJiaoNao.performClick()
        val pay = cashier(page)
        assertEquals("收银台", pay.mBinding.myTitleBar.tvTitle.text.toString())
        assertEquals("2000.00", pay.mBinding.edAmt.text.toString())
        screenshot(pay.window.decorView, "areas_business_payment")
        pay(pay, null)
        assertTrue(pay.isFinishing)
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        // 3280.50 minus the 2000.00 deposit leaves 1280.50.
        assertEquals("1280.50", balance("100001"))
        assertEquals("2000.00", deposits["100001|4"].toString())
        // back on the page the deposit shows as paid; nothing is left to pay
        ctl.pause().resume()
        idleUntil { b.tvNeedDepositAmt.text.toString() == "0.00" }
        assertEquals("2000.00", b.tvHasPayDepositAmt.text.toString())
        b.tvJiaoNao.performClick()
        assertEquals("没有待缴纳的保证金费用", ShadowToast.getTextOfLatestToast())
        // With nothing left to pay, the click only shows the toast and starts no cashier.
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun openABusinessFromTheWebBridge() {
        signIn("13800000002")
        fund("100002", "860.00")
        val page = open(BusinessCertificationActivity::class.java) { zhangHaoHuiShouDaMaiJiaBlock("2", it) }
        val b = page.mBinding
        idleUntil { b.tvBusinessDepositPrice.text.toString() == "500.00" }
        settle()
        assertEquals("租号大卖家", b.myTitleBar.tvTitle.text.toString())
        assertTrue(texts(b.mySetmealRecyclerView).containsAll(listOf("1个月", "48.00", "3个月", "128.00", "12个月", "398.00")))
        screenshot(page.window.decorView, "areas_business_certification")
        // the deposit first
        b.tvJiaoNao.performClick()
        // The deposit is paid before the package, since without it the package payment is refused
        // (see `openingNeedsTheDepositAndTheMoney`).
        pay(cashier(page), null)
        assertEquals("500.00", deposits["100002|2"].toString())
        // then the 3-month package: the cashier shows it, the balance pays it, the page closes on 101
        tap(b.mySetmealRecyclerView, "3个月")
        b.tvCommit.performClick()
        val pay = cashier(page)
        assertEquals("业务缴费", pay.mBinding.myTitleBar.tvTitle.text.toString())
        assertEquals("￥128.00", pay.mBinding.tvBusinessTariffPrice.text.toString())
        assertEquals("（3个月）", pay.mBinding.tvMonth.text.toString())
        pay(pay, null)
        assertTrue(pay.isFinishing)
        assertEquals(101, shadowOf(pay).resultCode)
        // 860.00 minus the 500.00 deposit and the 128.00 package leaves 232.00.
        assertEquals("232.00", balance("100002"))
        assertTrue(opened.containsKey("100002|2"))
        assertEquals(1, server.state.store("100002")!!.hireBigSeller)
        // The page started the cashier for a result. Here the test hands the page that result with
        // code 101 itself, as the framework would, and the page then closes.
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, 101, null)
        assertTrue(page.isFinishing)
    }

    @Test
    fun openingNeedsTheDepositAndTheMoney() {
        signIn("13800000003")
        fund("100003", "52.30")
        // This page is opened through its own `startIntent` with type "1", not through the web
        // bridge block.
        val page = open(BusinessCertificationActivity::class.java) { BusinessCertificationActivity.startIntent(it, "1") }
        val b = page.mBinding
        idleUntil { b.tvNeedDepositAmt.text.toString() == "1000.00" }
        settle()
        assertEquals("账号大卖家", b.myTitleBar.tvTitle.text.toString())
        // without the deposit the business isn't opened, whatever the balance
        b.tvCommit.performClick()
        var pay = cashier(page)
        // No package was tapped, so the meal sent to the cashier is the one chosen by default,
        // with id "101".
        assertEquals("101", (pay.intent.getSerializableExtra("mealDataBean") as MealDataBean).id)
        pay(pay, null)
        // The cashier stays open after the refusal, and the balance is unchanged.
        assertFalse(pay.isFinishing)
        assertTrue(opened.isEmpty())
        assertEquals("52.30", balance("100003"))
        // a balance short of the deposit pays nothing
        b.tvJiaoNao.performClick()
        pay = cashier(page)
        pay(pay, null)
        assertFalse(pay.isFinishing)
        assertTrue(deposits.isEmpty())
    }

    @Test
    fun aChannelPaymentStaysUnpaid() {
        signIn("13800000001")
        fund("100001", "3280.50")
        val page = open(SelfDrawnBusinessMajorMerchantsActivity::class.java) { SelfDrawnBusinessMajorMerchantsActivity.startIntent(it, "4") }
        idleUntil { page.mBinding.tvNeedDepositAmt.text.toString() == "2000.00" }
        page.mBinding.tvJiaoNao.performClick()
        val pay = cashier(page)
        // no channel chosen: nothing is sent
        pay.mBinding.tvPay.performClick()
        // The check happens before any request, so no payment record is made.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast())
        // Alipay: the payment is recorded unpaid, the Alipay stand-in answers cancelled, the cashier stays
        showsToast("支付失败") { pay(pay, "支付宝支付") }
        assertFalse(pay.isFinishing)
        val record = PayRoutes.data(server.state).payments.last()
        // The payment record is kept even though the channel did not complete.
        assertEquals(listOf("deposit", "2000.00", "1"), listOf(record.kind, record.amount, record.payState))
        assertTrue(deposits.isEmpty())
        assertEquals("3280.50", balance("100001"))
    }

    @Test
    fun setStockAndSpecifications() {
        signIn("13800000001")
        val page = open(RulesInventoryActivity::class.java) { RulesInventoryActivity.startIntent(it) }
        val b = page.mBinding
        // The view model's token must have arrived before saving, or the spec picture could not be
        // uploaded.
        idleUntil { page.mViewModel.postStsTokenSuccess.value != null } // it can upload the specs' pictures
        // several specifications: add one with a picture, name, price and stock
        b.llDuoXuan.performClick()
        assertTrue(b.ivDuoXuan.isSelected)
        b.tvAddSpecifications.performClick()
        val popup = popup(page)
        // This writes a real 4×4 PNG so the upload carries bytes whose count can be checked on the
        // server.
        val picture = File.createTempFile("spec", ".png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The popup's path is set directly, skipping the picture picker.
        page.setSpecificationInventoryPopupView!!.setPath(picture.path) // what the picture picker hands back
        popup.findViewById<EditText>(R.id.edName).setText("648钻石")
        popup.findViewById<EditText>(R.id.edCommodityPrice).setText("60.00")
        popup.findViewById<EditText>(R.id.edKuCun).setText("5")
        // The popup takes the name, price and stock as they are typed, and the new spec shows as a
        // row in the page's list.
        popup.findViewById<View>(R.id.tvCommit).performClick()
        settle()
        assertTrue(texts(b.myRecyclerView).contains("648钻石"))
        screenshot(page.window.decorView, "areas_rules_inventory")
        // saving uploads the picture and hands the specs back
        b.tvTitleRight.performClick()
        idleUntil { page.isFinishing }
        assertEquals(101, shadowOf(page).resultCode)
        val bean = shadowOf(page).resultIntent.getSerializableExtra("rulesInventoryBean") as RulesInventoryBean
        val spec = bean.spec!!.single()
        assertEquals(listOf(1, "648钻石", "60.00", 5), listOf(bean.type, spec.title, spec.price, spec.stock))
        // The stored URL lies under the server's base URL, in the `files/app/guigeimg/` folder.
        assertTrue(spec.img, spec.img.startsWith(server.baseUrl + "files/app/guigeimg/"))
        // Server files are keyed by the URL minus `baseUrl + "files/"`, and the stored bytes equal
        // the temp file's length.
        assertEquals(picture.length().toInt(), server.state.files[spec.img.removePrefix(server.baseUrl + "files/")]!!.bytes.size)
    }

    @Test
    fun singleStockStaysBetweenOneAndAHundred() {
        signIn("13800000001")
        // This starts with upType "2" and a bean holding type 0 and stock 99.
        val page = open(RulesInventoryActivity::class.java) { RulesInventoryActivity.startIntent(it, "2", RulesInventoryBean(0, 99)) }
        val b = page.mBinding
        assertEquals("99", b.tvNumber.text.toString())
        b.tvJia.performClick()
        b.tvJia.performClick()
        // 99 plus two taps would be 101, but the count stops at 100.
        assertEquals("100", b.tvNumber.text.toString())
        // upType "2" keeps the mode of the listing
        b.llDuoXuan.performClick()
        assertTrue(b.ivDanXuan.isSelected)
        // Clearing the field puts "1" back, so the stock is never empty.
        b.tvNumber.setText("")
        assertEquals("1", b.tvNumber.text.toString())
        // Minus at 1 leaves 1, the lower bound.
        b.tvJian.performClick()
        assertEquals("1", b.tvNumber.text.toString())
        b.tvTitleRight.performClick()
        val bean = shadowOf(page).resultIntent.getSerializableExtra("rulesInventoryBean") as RulesInventoryBean
        // The saved bean keeps type 0 (single) with the clamped stock of 1.
        assertEquals(listOf(0, 1), listOf(bean.type, bean.stock))
    }
}
