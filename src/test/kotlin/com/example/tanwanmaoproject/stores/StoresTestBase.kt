package com.example.tanwanmaoproject.stores

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.tanwanmaoproject.AppTest
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.MerchantHomepageAdapter
import com.example.tanwanmaoproject.server.GoodsData
import com.example.tanwanmaoproject.ui.fragment.home.NewMerchantHomepageActivity2
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Helpers of the store tests: open the screens the way the app does, reach popups, read lists and started intents. */
abstract class StoresTestBase : AppTest() {

    /** A plain screen to start others from (the callers of startIntent are screens). */
    fun host(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** NewMerchantHomepageActivity2.startIntent(...) from a screen, then idle until header and goods are shown. */
    fun openStore(merId: String): NewMerchantHomepageActivity2 {
        val from = host()
        NewMerchantHomepageActivity2.startIntent(from, merId)
        val a = startedBy(from) as NewMerchantHomepageActivity2
        idleUntil { a.mBinding.tvNickName.text.isNotEmpty() && goodsIds(a.mBinding.myRecyclerView).isNotEmpty() }
        idleFor(100)
        return a
    }

    /** Ids of the goods a store list shows. */
    fun goodsIds(list: RecyclerView): List<String> = (list.adapter as MerchantHomepageAdapter).data.map { it.orderId }

    /** What the server holds on sale for a store, filtered like the screen asks. */
    fun onSale(merId: String, filter: (GoodsData) -> Boolean): Set<String> =
        server.state.goods.filter { it.merId == merId && it.state == 1 && it.deleted == 0 && filter(it) }.map { it.id.toString() }.toSet()

    /** The popup shown last on a screen. */
    fun Activity.lastPopup(): ViewGroup = findViewById<ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1) as ViewGroup }

    /** Clicks row [pos] of a popup's list once it is shown. */
    fun Activity.clickPopupRow(pos: Int) {
        val list = lastPopup().findViewById<RecyclerView>(R.id.myRecyclerView)
        idleUntil { list.visibility == View.VISIBLE && list.childCount > pos }
        list.getChildAt(pos).performClick()
    }

    /** Runs what the main thread has due within [ms] of the screen's clock (delays, animations). */
    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun nextStarted(a: Activity): Intent? = shadowOf(a).nextStartedActivity

    /** The debounced filter tabs let one click through per second. */
    fun clickAfterDebounce(v: View) {
        Thread.sleep(1050)
        v.performClick()
    }
}
