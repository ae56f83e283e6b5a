/*
 * Drives the cashier and confirm screens against the in-process server data and checks what each
 * rule leaves behind: the toast shown, the PaymentStatusActivity intent started, and the orders,
 * pay records, balances and stock. Each test signs a user in, opens a screen through its
 * startIntent, picks a pay row by its paySubType with choose, taps pay, then waits with idleUntil
 * before asserting. Some tests change shared state such as pay.showMypack or a user's balance, so
 * the order of steps inside a test matters.
 */
package com.example.tanwanmaoproject.buy

import android.view.View
import com.example.tanwanmaoproject.bean.ConfirmOrderBean
import com.example.tanwanmaoproject.ui.fragment.home.NewPurchaseNumberConfirmOrderActivity
import com.example.tanwanmaoproject.ui.fragment.home.PaymentStatusActivity
import com.example.tanwanmaoproject.ui.fragment.home.PurchaseNumberConfirmOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The rules the cashier and the confirm screens rest on: channel list, balance, order type -> pay call, jumpType -> route, errors. */
class CashierRulesTest : BuyTestBase() {

    /**
     * Goods 20003 as the cashier receives it: type "1", price 238.00, total 249.90 including the
     * trade fee of 11.90, orderType 1.
     */
    private val goods20003 = ConfirmOrderBean("1", "20003", "238.00", "249.90", "11.90", orderType = 1)

    @Test
    fun balanceRowOnlyWhenTheConfigShowsTheWallet() {
        signIn("13900006101")
        pay.showMypack = 0
        try {
            // With showMypack at 0 the list should hold only the channel rows, so the wait counts
            // pay.channels.size instead of the default, which adds showMypack.
            val a = newCashier(goods20003, rows = pay.channels.size)
            settle()
            assertFalse(texts(a.mBinding.rcPayType).any { it.startsWith("余额支付") })
        } finally {
            // Restored in finally so a failed assertion above cannot leave the wallet row hidden
            // for the rest of this test.
            pay.showMypack = 1
        }
        // The channels plus one: the balance row, which the next line expects to come last in the
        // list.
        val a = newCashier(goods20003, rows = pay.channels.size + 1)
        assertEquals("余额支付（可用0.00 ）", texts(a.mBinding.rcPayType).last())
        // no channel chosen yet
        a.mBinding.tvPay.performClick()
        // Tapping pay with no row chosen only shows a toast.
        assertEquals("请选择支付方式", toast())
    }

    @Test
    fun balancePaymentIsRefusedForWantOfFunds() {
        val u = signIn("13900006102")
        var a = newCashier(goods20003)
        // -1 is the paySubType that choose uses for the balance row.
        choose(a.mBinding.rcPayType, -1)
        a.mBinding.tvPay.performClick()
        assertEquals("您的余额不足", toast())
        // The refusal comes before any order is created, because a new user's balance shows 0.00.
        assertTrue(orders(u).isEmpty())
        // a balance equal to the goods price passes the screen's check, the server wants the fee too
        server.state.user(u.uid)!!.balance = "238.00"
        a = newCashier(goods20003)
        choose(a.mBinding.rcPayType, -1)
        a.mBinding.tvPay.performClick()
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals("余额不足，可用余额238.00元", toast())
        assertEquals("2", assertStarted(a, PaymentStatusActivity::class.java).getStringExtra("payStatus"))
        // The balance is unchanged and no pay record exists, so the refused payment took nothing.
        assertEquals("238.00", server.state.user(u.uid)!!.balance)
        assertTrue(payments(u).isEmpty())
    }

    @Test
    fun orderTypePicksThePayCall() {
        // "3": a seller pays the sincere-sell fee of their own goods (old cashier, Alipay, cancelled)
        val seller = signIn("13800000002") // 100002 sells 20003
        // A type "3" bean carries only the type and the goods id; the 10.00 fee shown is not taken
        // from the bean.
        val fee = oldCashier(ConfirmOrderBean("3", "20003"))
        assertEquals(listOf("诚心卖服务费", "10.00"), listOf(fee.mBinding.tvOderTitle.text.toString(), fee.mBinding.tvPrice1.text.toString()))
        choose(fee.mBinding.rcPayType, 11)
        fee.mBinding.tvPay.performClick()
        idleUntil { shadowOf(fee).peekNextStartedActivity() != null }
        assertEquals("2", assertStarted(fee, PaymentStatusActivity::class.java).getStringExtra("payStatus"))
        // the unfinished payment is reported back: closed, the goods stays without the mark
        idleUntil { payments(seller).singleOrNull()?.payState == "4" }
        assertEquals(listOf("sincere", "10.00"), payments(seller).single().let { listOf(it.kind, it.amount) })
        // The mark is still 0 because the payment was closed unpaid.
        assertEquals(0, server.state.goods(20003L)!!.sincereSell)

        // "5": two of a comprehensive goods' spec, paid through UnifyPay (jumpType 4): no screen follows, it stays unpaid
        val buyer = signIn("13900006103")
        // specId "1" with bayStoke "2": two units of that spec for a total of 240.00.
        val spec = oldCashier(ConfirmOrderBean("5", "20022", "240.00", "240.00", specId = "1", bayStoke = "2"))
        choose(spec.mBinding.rcPayType, 21)
        spec.mBinding.tvPay.performClick()
        idleUntil { payments(buyer).isNotEmpty() }
        settle()
        assertEquals(listOf("order", "240.00", "1"), payments(buyer).single().let { listOf(it.kind, it.amount, it.payState) })
        assertEquals(null, shadowOf(spec).peekNextStartedActivity())
        // The unpaid order leaves the spec's stock at 5.
        assertEquals(5, server.state.goods(20022L)!!.spec[0].stock)
    }

    @Test
    fun aRefusedOrderOpensTheFailureScreen() {
        val u = signIn("13900006104")
        // 20004 has been sold
        val a = newCashier(ConfirmOrderBean("1", "20004", "1580.00", "1659.00", "79.00", orderType = 1))
        // 30 is the chosen channel's paySubType; the server refuses because 20004 is sold, so no
        // order is written.
        choose(a.mBinding.rcPayType, 30)
        a.mBinding.tvPay.performClick()
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals("商品已售出", toast())
        assertEquals("2", assertStarted(a, PaymentStatusActivity::class.java).getStringExtra("payStatus"))
        assertTrue(orders(u).isEmpty())
    }

    @Test
    fun successClosesTheCashierAndConfirmScreens() {
        signIn("13900006105")
        val from = host()
        NewPurchaseNumberConfirmOrderActivity.startIntent(from, "20002", "20002", 1)
        val confirm = startedBy(from)
        val cashier = newCashier(goods20003)
        // payStatus "1" selects the success view; opening it must finish both the confirm screen
        // and the cashier beneath it.
        PaymentStatusActivity.startIntent(cashier, "1", "1", payId = "P1")
        val status = startedBy(cashier) as PaymentStatusActivity
        assertEquals(View.VISIBLE, status.mBinding.clPaymentSucceeded.visibility)
        assertEquals(listOf("去交易", "查看订单"), listOf(status.mBinding.tvToTrade.text.toString(), status.mBinding.tvViewOrder.text.toString()))
        assertTrue(confirm.isFinishing && cashier.isFinishing)
        assertFalse(status.isFinishing)
    }

    @Test
    fun aQuoteNoLongerWaitingShowsTheServersReason() {
        signIn("13800000001")
        val from = host()
        // Quote mode 2 on 20003, which has no quote awaiting payment: the screen shows the
        // server's reason and hides the pay bar clBut.
        PurchaseNumberConfirmOrderActivity.startIntent(from, "20003", "20003", 2)
        val a = startedBy(from) as PurchaseNumberConfirmOrderActivity
        idleUntil { a.mBinding.tvErrorMessage.text.isNotEmpty() }
        assertEquals("该商品暂无待付款的回收报价", a.mBinding.tvErrorMessage.text.toString())
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(a.mBinding.llTop.visibility, a.mBinding.clBut.visibility))
        a.mBinding.tvClose.performClick()
        assertTrue(a.isFinishing)
    }
}
