package com.example.tanwanmaoproject.areas

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.tanwanmaoproject.AppTest
import com.example.tanwanmaoproject.base.MyApplication
import com.example.tanwanmaoproject.bean.RecordBean
import com.example.tanwanmaoproject.server.GoodsData
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Helpers of the areas tests: screens started as the app starts them, taps on rows and popups, what lists show. */
abstract class AreasTestBase : AppTest() {

    /** The SDKs set up as after the privacy consent (toasts, loading dialogs). */
    @Before
    fun sdkUp() {
        MyApplication.getInstance()!!.initSDK()
    }

    /** Runs what is due on the main looper with the clock moved on (popups wait 500 ms before they call back). */
    fun settle(ms: Long = 600) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        idleFor(50)
    }

    /** The screen that [start] opens from a plain host screen (the app's startIntent with an Activity). */
    fun <T : Activity> open(cls: Class<T>, start: (AppCompatActivity) -> Unit): T = openCtl(cls, start).get()

    fun <T : Activity> openCtl(cls: Class<T>, start: (AppCompatActivity) -> Unit): ActivityController<T> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        start(host)
        val intent = shadowOf(host).nextStartedActivity ?: error("nothing started")
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** The intent [from] started last; asserts the screen's class. */
    fun assertStarted(from: Activity, cls: Class<*>): Intent {
        val intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        assertEquals(cls.name, intent.component!!.className)
        return intent
    }

    /** Starts [intent] the way Android would. */
    fun <T : Activity> start(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    /** The goods ids a goods list holds. */
    @Suppress("UNCHECKED_CAST")
    fun goodsOf(list: RecyclerView): List<String> = ((list.adapter as BaseQuickAdapter<RecordBean, *>).data).map { it.orderId }

    /** Goods on sale that pass [filter] (ids in ascending order). */
    fun onSale(filter: (GoodsData) -> Boolean): List<String> =
        server.state.goods.filter { it.state == 1 && it.deleted == 0 && filter(it) }.map { it.id.toString() }.sorted()

    /** A copy of seed goods [id] under a new id, on sale (for lists longer than one page). */
    fun copyGoods(id: Long, newId: Long, change: GoodsData.() -> Unit = {}): GoodsData =
        server.state.goods(id)!!.copy(id = newId, state = 1, wantUsers = linkedSetOf()).also { it.change(); server.state.goods.add(it) }

    /** A tap on a filter tab: most let one tap through per second (ClickUtils). */
    fun filterTab(v: View) {
        Thread.sleep(1_010)
        v.performClick()
        settle()
    }

    /** Taps the shown text [text] under [root]: the nearest view from it upwards that takes clicks. */
    fun tap(root: View, text: String) {
        settle(50)
        runCatching { idleUntil(5_000) { find(root, text) != null } }
        var v: View? = find(root, text) ?: error("\"$text\" not shown: ${texts(root)}")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        (v ?: error("\"$text\" takes no clicks")).performClick()
        settle()
    }

    fun find(root: View, text: String): TextView? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps row [pos] of a list (BRVAH listens on the row view). */
    fun tapRow(list: RecyclerView, pos: Int) {
        settle(50)
        list.scrollToPosition(pos)
        settle(50)
        (list.findViewHolderForAdapterPosition(pos) ?: error("row $pos not laid out")).itemView.performClick()
        settle()
    }

    /** The popup shown over [a] (the newest one). */
    fun popup(a: Activity): BasePopupView {
        val content = a.findViewById<ViewGroup>(android.R.id.content)
        return (content.childCount - 1 downTo 0).map { content.getChildAt(it) }.filterIsInstance<BasePopupView>()
            .firstOrNull { it.isShow } ?: error("no popup shown")
    }
}
