package com.example.tanwanmaoproject.buy

import android.view.View
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.ConfirmOrderBean
import com.example.tanwanmaoproject.screenshot
import com.example.tanwanmaoproject.server.RecvQuote
import com.example.tanwanmaoproject.ui.fragment.home.CashierActivity
import com.example.tanwanmaoproject.ui.fragment.home.NewCashierActivity
import com.example.tanwanmaoproject.ui.fragment.home.NewPurchaseNumberConfirmOrderActivity
import com.example.tanwanmaoproject.ui.fragment.home.OfficialRechargeActivity
import com.example.tanwanmaoproject.ui.fragment.home.PaymentStatusActivity
import com.example.tanwanmaoproject.ui.fragment.home.PurchaseNumberConfirmOrderActivity
import com.example.tanwanmaoproject.ui.fragment.home.RentNumberConfirmOrderActivity
import com.example.tanwanmaoproject.ui.fragment.home.WaitingForPaymentFromTheRecyclerActivity
import com.example.tanwanmaoproject.viewTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** One test per job of buying and paying, each from the screen's startIntent with the server stand-in up. */
class BuyJobsTest : BuyTestBase() {

    @Test
    fun confirmAPurchaseWithAnAccountCover() {
        signIn("13900006001")
        val from = host()
        NewPurchaseNumberConfirmOrderActivity.startIntent(from, "20002", "20002", 1) // as goods details does
        val a = startedBy(from) as NewPurchaseNumberConfirmOrderActivity
        val b = a.mBinding
        idleUntil { b.tvPriceAll.text.isNotEmpty() }
        // 699.00 + trade fee 5% 34.95 + the first cover (永久包赔, 10%) chosen by default 69.90
        assertEquals(listOf("699.00", "34.95", "69.90", "803.85"),
            listOf(b.tvOrderPrice, b.tvServicePrice, b.tvAccountInsurancePrice, b.tvPrice).map { it.text.toString() })
        assertEquals("无包赔保障", b.tvEnsure.text.toString())
        println("== NewPurchaseNumberConfirmOrderActivity ==\n" + viewTree(a.window.decorView))
        screenshot(a.window.decorView, "buy_confirm_order")
        // the second cover (一年包赔, 5%)
        tapRow(b.myInsureRecyclerView, 1)
        assertEquals("768.90", b.tvPrice.text.toString())
        b.tvPay.performClick()
        val order = bean(assertStarted(a, NewCashierActivity::class.java))
        assertEquals(listOf("1", "20002", "699.00", "768.90", "34.95"), listOf(order.type, order.goodsId, order.orderAmt, order.allPrice, order.changeBindAmt))
        assertEquals(2, order.permCoverBean!!.id)
    }

    @Test
    fun payARecyclersAcceptedQuote() {
        val recycler = signIn("13800000001") // 100001, whose quote on 20015 the seller accepted
        val from = host()
        PurchaseNumberConfirmOrderActivity.startIntent(from, "20015", "20015", 2) // as the web page's goToConfirmOrder does
        val a = startedBy(from) as PurchaseNumberConfirmOrderActivity
        val b = a.mBinding
        idleUntil { b.tvHeJiPrice.text.isNotEmpty() }
        assertEquals("2位回收商报价", b.tvExplain.text.toString())
        // quote 200.00 × 1.1 (platform fee 20.00) + cover 10.00
        assertEquals(listOf("200.00", "20.00", "10.00", "230.00"),
            listOf(b.tvOrderPrice, b.tvServicePrice, b.tvAccountInsurancePrice, b.tvPrice).map { it.text.toString() })
        assertTrue(b.tvPayShowMessage.text.toString(), b.tvPayShowMessage.text.startsWith("剩余支付时间"))
        b.tvPay.performClick()
        val order = bean(assertStarted(a, CashierActivity::class.java))
        assertEquals(listOf("230.00", "20.00", "9999"), listOf(order.allPrice, order.plateFee, order.permCoverBean!!.id.toString()))
        // the old cashier charges what the screen showed
        val cashier = oldCashier(order)
        choose(cashier.mBinding.rcPayType, 11)
        cashier.mBinding.tvPay.performClick()
        idleUntil { orders(recycler).any { it.goodsId == 20015L } }
        val pending = orders(recycler).single { it.goodsId == 20015L }
        assertEquals(listOf(5, "230.00"), listOf(pending.state, pending.orderAmt))
    }

    @Test
    fun recyclersTotalAddsTheServiceFeeItShows() {
        signIn("13800000001")
        pay.recvPlateRate = 0.08 // a platform fee that is not 10% of the quote
        val from = host()
        PurchaseNumberConfirmOrderActivity.startIntent(from, "20015", "20015", 2)
        val a = (startedBy(from) as PurchaseNumberConfirmOrderActivity).mBinding
        NewPurchaseNumberConfirmOrderActivity.startIntent(from, "20015", "20015", 2)
        val b = (startedBy(from) as NewPurchaseNumberConfirmOrderActivity).mBinding
        idleUntil { a.tvPrice.text.isNotEmpty() && b.tvPrice.text.isNotEmpty() }
        // what the server charges: quote 200.00 + platform fee 16.00 + cover 10.00
        assertEquals(listOf("16.00", "226.00", "16.00", "226.00"),
            listOf(a.tvServicePrice, a.tvPrice, b.tvServicePrice, b.tvPrice).map { it.text.toString() })
    }

    @Test
    fun payAtTheCashierAndStayUnpaid() {
        val u = signIn("13900006002")
        // 20003: 238.00 + trade fee 11.90, no cover
        val a = newCashier(ConfirmOrderBean("1", "20003", "238.00", "249.90", "11.90", orderType = 1))
        val b = a.mBinding
        assertEquals(listOf("249.90", "11.90"), listOf(b.tvPrice1.text.toString(), b.tvSerVicePrice.text.toString()))
        assertEquals(View.GONE, b.clAccountInsurance.visibility)
        assertTrue(texts(b.rcPayType).containsAll(listOf("支付宝支付", "支付宝扫码", "微信扫码", "余额支付（可用0.00 ）")))
        println("== NewCashierActivity ==\n" + viewTree(a.window.decorView))
        screenshot(a.window.decorView, "buy_cashier")
        // Alipay: the server answers with an order string, the Alipay stand-in answers "cancelled"
        choose(b.rcPayType, 11)
        b.tvPay.performClick()
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        val result = assertStarted(a, PaymentStatusActivity::class.java)
        assertEquals(listOf("1", "2"), listOf(result.getStringExtra("type"), result.getStringExtra("payStatus")))
        val payId = result.getStringExtra("payId")!!
        val order = server.state.order(payId)!!
        assertEquals(listOf(u.uid, 20003L, 5, "249.90"), listOf(order.buyerUid, order.goodsId, order.state, order.orderAmt))
        // the cashier reported the unfinished payment back: the pay record is closed, the order waits for payment
        idleUntil { payments(u).single().payState == "4" }
        val status = Robolectric.buildActivity(PaymentStatusActivity::class.java, result).setup().get()
        assertEquals(View.VISIBLE, status.mBinding.clPaymentFailed.visibility)
        assertTrue(texts(status.window.decorView).containsAll(listOf("支付未完成", "重新支付", "再想想")))
        screenshot(status.window.decorView, "buy_payment_result")
    }

    @Test
    fun rentAnAccountForSomeHours() {
        val u = signIn("13900006003")
        val from = host()
        RentNumberConfirmOrderActivity.startIntent(from, "20020") // as goods details does
        val a = startedBy(from) as RentNumberConfirmOrderActivity
        val b = a.mBinding
        idleUntil { b.tvPrice.text.isNotEmpty() }
        assertEquals(listOf("按小时\n¥5.00/小时", "10小时\n¥45.00", "包天\n¥80.00"), listOf(b.tvHour, b.tvTenHour, b.tvDay).map { it.text.toString() })
        assertEquals(listOf(View.GONE, View.GONE), listOf(b.tvEvening.visibility, b.tvWeek.visibility))
        // 2 hours at least: 10.00; one more hour: 15.00
        assertEquals("10.00", b.tvPrice.text.toString())
        b.tvMinus.performClick()
        assertEquals("2小时起租", toast())
        b.tvPlus.performClick()
        assertEquals(listOf("3", "15.00"), listOf(b.tvHourNum.text.toString(), b.tvPrice.text.toString()))
        screenshot(a.window.decorView, "buy_rent_confirm")
        b.tvPay.performClick()
        val order = bean(assertStarted(a, CashierActivity::class.java))
        assertEquals(listOf("2", "20020", "1", "3", "15.00"), listOf(order.type, order.goodsId, order.hireType, order.hireHour, order.allPrice))
        // pay by scanning a QR code: the popup shows it while the cashier polls the pay result
        val cashier = oldCashier(order)
        choose(cashier.mBinding.rcPayType, 31)
        cashier.mBinding.tvPay.performClick()
        idleUntil { cashier.findViewById<View>(R.id.ivRenZhen) != null }
        val hire = orders(u).single()
        assertEquals(listOf(20020L, 3, "15.00", 5), listOf(hire.goodsId, hire.hireHour, hire.orderAmt, hire.state))
        settle(4_000) // two polls: still unpaid, the cashier stays
        assertEquals("1", payments(u).single().payState)
        assertEquals(null, shadowOf(cashier).peekNextStartedActivity())
        screenshot(cashier.window.decorView, "buy_rent_qr")
    }

    @Test
    fun seeThePaymentResultRetryAndGetHelp() {
        val u = signIn("13900006004")
        val cashier = newCashier(ConfirmOrderBean("1", "20003", "238.00", "249.90", "11.90", orderType = 1))
        PaymentStatusActivity.startIntent(cashier, "1", "2", "", "20003", "2", "11", "0") // as the cashier does after a failure
        val status = startedBy(cashier) as PaymentStatusActivity
        assertEquals(View.VISIBLE, status.mBinding.payFailManual.visibility)
        // retry with the same channel from the result screen: unpaid again, a new result screen replaces this one
        status.mBinding.tvRepayment.performClick()
        idleUntil { status.isFinishing }
        val again = assertStarted(status, PaymentStatusActivity::class.java)
        assertEquals("2", again.getStringExtra("payStatus"))
        assertEquals(listOf(20003L), orders(u).map { it.goodsId })
        val second = Robolectric.buildActivity(PaymentStatusActivity::class.java, again).setup().get()
        // manual recharge: the service's QR code from the system config
        second.mBinding.payFailManual.performClick()
        val help = startedBy(second) as OfficialRechargeActivity
        idleUntil { help.QRCodeUrl != null }
        assertEquals(server.baseUrl + pay.cusQrCode, help.QRCodeUrl)
        println("== OfficialRechargeActivity ==\n" + viewTree(help.window.decorView))
        // "think again" closes the result and, through result 101, the screen under it
        second.mBinding.tvThinkAboutItAgain.performClick()
        assertEquals(101, shadowOf(second).resultCode)
        assertTrue(second.isFinishing)
    }

    @Test
    fun payAgainAfterACancelledAlipayRetry() {
        val u = signIn("13900006005")
        val from = host()
        // as the cashier opens the result screen after a cancelled Alipay payment
        PaymentStatusActivity.startIntent(from, "1", "2", buyPerm = "", goodsId = "20003", payType = "2", paySubType = "11", balancePay = "0")
        val status = startedBy(from) as PaymentStatusActivity
        status.mBinding.tvRepayment.performClick()
        // the retry reaches Alipay's channel again (cancelled by the stand-in): unpaid, a new result screen
        // that can retry the same way
        idleUntil { status.isFinishing }
        val again = assertStarted(status, PaymentStatusActivity::class.java)
        assertEquals(listOf("2", "11", "0"), listOf("payStatus", "paySubType", "balancePay").map { again.getStringExtra(it) })
        val p = payments(u).single()
        assertEquals(listOf("2", "11", "249.90", "1"), listOf(p.payType, p.paySubType, p.amount, p.payState))
        assertEquals(listOf(20003L to 5), orders(u).map { it.goodsId to it.state })
        // a renewal's result screen ("5") retries the same way
        PaymentStatusActivity.startIntent(from, "5", "2", buyPerm = "", goodsId = "20003", payType = "2", paySubType = "11", balancePay = "0")
        val renewal = startedBy(from) as PaymentStatusActivity
        renewal.mBinding.tvRepayment.performClick()
        idleUntil { renewal.isFinishing }
        assertEquals("2", assertStarted(renewal, PaymentStatusActivity::class.java).getStringExtra("payStatus"))
    }

    @Test
    fun waitForTheRecyclerThenCancel() {
        signIn("13800000001") // 100001 sells 20010
        val quote = RecvQuote("QT" + server.state.nextId(), 20010, "100002", "300.00", 1, server.state.nowStr())
        pay.quotes.add(quote)
        val from = host()
        WaitingForPaymentFromTheRecyclerActivity.startIntent(from, "20010", quote.id) // as the web page does
        val a = startedBy(from) as WaitingForPaymentFromTheRecyclerActivity
        val b = a.mBinding
        idleUntil { b.tvPrice1.text.isNotEmpty() }
        // the recycler's quote less the rebinding fee
        assertEquals(listOf("老王账号铺", "300.00", "10.00", "290.00"),
            listOf(b.tvNickName1, b.tvAccountInsurancePrice, b.tvServicePrice, b.tvPrice1).map { it.text.toString() })
        screenshot(a.window.decorView, "buy_waiting_recycler")
        b.tvPay.performClick()
        assertEquals("确认报价即代表您已阅读并确认签署勾选", toast())
        b.llTransferAgreement.performClick()
        b.tvPay.performClick()
        idleUntil { a.isFinishing }
        assertEquals("取消等待成功", toast())
        assertEquals(0, quote.state)
        assertFalse(pay.quotes.any { it.goodsId == 20010L && it.state == 1 })
    }
}
