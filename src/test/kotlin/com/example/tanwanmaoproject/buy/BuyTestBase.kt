package com.example.tanwanmaoproject.buy

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.tanwanmaoproject.AppTest
import com.example.tanwanmaoproject.adapter.PayTypeAdapter
import com.example.tanwanmaoproject.bean.ConfirmOrderBean
import com.example.tanwanmaoproject.server.OrderData
import com.example.tanwanmaoproject.server.PayData
import com.example.tanwanmaoproject.server.PayRecord
import com.example.tanwanmaoproject.server.PayRoutes
import com.example.tanwanmaoproject.ui.fragment.home.CashierActivity
import com.example.tanwanmaoproject.ui.fragment.home.NewCashierActivity
import com.tencent.qcloud.tuicore.util.User
import com.yechaoa.yutilskt.YUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Helpers of the buying tests: screens started the way their callers start them, the cashier's rows, the pay records. */
abstract class BuyTestBase : AppTest() {

    @Before
    fun toasts() {
        // the app sets this up in initSDK (after the privacy consent on the splash screen)
        YUtils.init(RuntimeEnvironment.getApplication())
    }

    /** A plain screen to start others from (the callers of startIntent are screens). */
    fun host(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    val pay: PayData get() = PayRoutes.data(server.state)

    fun payments(u: User): List<PayRecord> = pay.payments.filter { it.uid == u.uid }

    fun orders(u: User): List<OrderData> = server.state.orders.filter { it.buyerUid == u.uid }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun settle(ms: Long = 300) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        idleFor(50)
    }

    fun assertStarted(from: Activity, cls: Class<*>): Intent {
        val intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        assertEquals(cls.name, intent.component!!.className)
        return intent
    }

    fun bean(intent: Intent) = intent.getSerializableExtra("confirmOrderBean") as ConfirmOrderBean

    fun tapRow(list: RecyclerView, pos: Int) {
        settle(50)
        list.scrollToPosition(pos)
        settle(50)
        (list.findViewHolderForAdapterPosition(pos) ?: error("row $pos not laid out")).itemView.performClick()
    }

    /** The new cashier opened with [order], once its pay channels (and the balance row, when shown) are listed. */
    fun newCashier(order: ConfirmOrderBean, rows: Int = pay.channels.size + pay.showMypack): NewCashierActivity {
        val from = host()
        NewCashierActivity.startIntent(from, order)
        val a = startedBy(from) as NewCashierActivity
        idleUntil { a.mBinding.rcPayType.adapter!!.itemCount == rows }
        return a
    }

    fun oldCashier(order: ConfirmOrderBean, rows: Int = pay.channels.size + pay.showMypack): CashierActivity {
        val from = host()
        CashierActivity.startIntent(from, order)
        val a = startedBy(from) as CashierActivity
        idleUntil { a.mBinding.rcPayType.adapter!!.itemCount == rows }
        return a
    }

    /** Taps the row of pay channel [paySubType] (-1 = the balance row) of a cashier's list. */
    fun choose(list: RecyclerView, paySubType: Int) {
        val adapter = list.adapter as PayTypeAdapter
        tapRow(list, adapter.data.indexOfFirst { it?.paySubType == paySubType })
    }
}
