package com.example.tanwanmaoproject.orders

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.tanwanmaoproject.AppTest
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.base.MyApplication
import com.example.tanwanmaoproject.server.OrderData
import com.example.tanwanmaoproject.ui.MainActivity
import com.example.tanwanmaoproject.ui.fragment.NewMyFragment
import com.example.tanwanmaoproject.ui.fragment.my.EvaluateActivity
import com.example.tanwanmaoproject.ui.fragment.my.PurchaseOrderActivity
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.BuyCommodityOrderFragment
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.BuyCommodityOrderChildFragment
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act.BuyCommodityOrderChildDetailsActivity
import com.example.tanwanmaoproject.utils.PreferencesUtil
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Helpers of the goods-management and orders tests: the my tab, lists, rows, popups. */
abstract class OrdersTestBase : AppTest() {

    @Before
    fun appUp() {
        // as SplashActivity leaves it once the privacy terms are agreed to
        PreferencesUtil.getInstance().putAppStatusBoolean("AGREEMENT_KEY", true)
        MyApplication.getInstance()!!.initSDK()
    }

    fun order(payId: String): OrderData = server.state.order(payId)!!

    /** The my tab of MainActivity, as the app opens it, once the user centre is shown. */
    fun myTab(): Pair<MainActivity, NewMyFragment> {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        MainActivity.startIntent(from, "3")
        val main = startedBy(from) as MainActivity
        val tab = main.supportFragmentManager.findFragmentByTag("tab3") as NewMyFragment
        idleUntil { tab.mBinding.tvNickName.text.isNotEmpty() }
        return main to tab
    }

    /** Clicks [v] on [from] and returns the screen it started. */
    inline fun <reified T : Activity> open(from: Activity, v: View): T {
        v.performClick()
        settle(50)
        return startedBy(from) as T
    }

    fun settle(ms: Long = 300) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        idleFor(50)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The fragment of class [T] that [fm] holds (pages of a ViewPager2). */
    inline fun <reified T : Fragment> FragmentManager.page(crossinline pick: (T) -> Boolean = { true }): T {
        var found: T? = null
        idleUntil { found = fragments.filterIsInstance<T>().firstOrNull { it.isResumed && pick(it) }; found != null }
        return found!!
    }

    /** The list's rows (its adapter's data, an empty view aside) once [done] holds for their count. */
    fun RecyclerView.waitItems(done: (Int) -> Boolean): Int {
        idleUntil { done((adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: 0) }
        return (adapter as BaseQuickAdapter<*, *>).data.size
    }

    /** Lays out the list and returns the row at [pos]. */
    fun RecyclerView.row(pos: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST))
        layout(0, 0, measuredWidth, measuredHeight)
        return findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** Lays out the list and clicks the row at [pos] (or the view [child] in it). */
    fun RecyclerView.click(pos: Int, child: Int = 0) {
        val row = row(pos)
        (if (child == 0) row else row.findViewById(child)).performClick()
        settle(50)
    }

    /** Taps the button [id] of the popup shown over [a] (ConfirmPopupView: tvCenter / tvCancel). */
    fun popup(a: Activity, id: Int = R.id.tvCenter) {
        settle(50)
        shown<View>(a, id).performClick()
        settle(50)
    }

    /** The view [id] on screen over [a] that was added last (the top popup's, when several are up). */
    fun <T : View> shown(a: Activity, id: Int): T {
        val all = mutableListOf<View>()
        fun walk(v: View) {
            if (v.id == id && v.isShown) all += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(a.window.decorView)
        @Suppress("UNCHECKED_CAST")
        return (all.lastOrNull() ?: error("not shown: ${a.resources.getResourceEntryName(id)}")) as T
    }

    /** my tab → 我买到的 → the 已完成 tab: the screen (its controller, to leave and come back) and the list, once it has [rows]. */
    fun finishedOrders(rows: Int = 1): Pair<ActivityController<PurchaseOrderActivity>, RecyclerView> {
        val (main, tab) = myTab()
        tab.mBinding.clBuyMenu1.performClick()
        val orders = Robolectric.buildActivity(PurchaseOrderActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val parent = orders.get().supportFragmentManager.page<BuyCommodityOrderFragment>()
        parent.mBinding.myTabLayout.getTabAt(4)!!.select()
        val list = parent.childFragmentManager.page<BuyCommodityOrderChildFragment> { it.arguments?.getString("payStatus") == "4" }.mBinding.myRecyclerView
        list.waitItems { it == rows }
        return orders to list
    }

    /** Taps 评价 on the first row of [list] and returns the evaluate screen once it shows the order. */
    fun evaluate(orders: Activity, list: RecyclerView): EvaluateActivity {
        list.click(0, R.id.tvEvaluate)
        val e = startedBy(orders) as EvaluateActivity
        idleUntil { e.mBinding.tvNickName.text.isNotEmpty() }
        return e
    }

    /** Taps the [n]th star of the evaluate screen's rating. */
    fun rate(e: EvaluateActivity, n: Int) {
        val bar = e.mBinding.myRatingBar
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.width * (n - 0.5f) / 5, bar.height / 2f, 0))
        }
    }

    /** The buyer's order details, as the payment result and the messages open them. */
    fun openDetails(payId: String): BuyCommodityOrderChildDetailsActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        BuyCommodityOrderChildDetailsActivity.startIntent(from, payId)
        return startedBy(from) as BuyCommodityOrderChildDetailsActivity
    }
}
