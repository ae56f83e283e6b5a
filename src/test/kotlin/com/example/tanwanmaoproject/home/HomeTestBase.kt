package com.example.tanwanmaoproject.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.tanwanmaoproject.AppTest
import com.example.tanwanmaoproject.bean.RecordBean
import com.example.tanwanmaoproject.server.GoodsData
import com.example.tanwanmaoproject.ui.MainActivity
import com.example.tanwanmaoproject.ui.fragment.NewHomeFragment
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Helpers of the home tests: the app's main screen, taps on list rows and popups, what lists show. */
abstract class HomeTestBase : AppTest() {

    /** Runs what is due on the main looper with the clock moved on (popups wait 500 ms before they call back). */
    fun settle(ms: Long = 600) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        idleFor(50)
    }

    /** MainActivity as the app opens it, once the home tab shows its goods. */
    fun home(): Pair<MainActivity, NewHomeFragment> {
        val main = launch(MainActivity::class.java).get()
        val home = main.supportFragmentManager.findFragmentByTag("tab0") as NewHomeFragment
        idleUntil { goodsOf(home.mBinding.myHomeRecyclerView).isNotEmpty() }
        settle()
        return main to home
    }

    /** A tap on a filter tab: they let one tap through per second (ClickUtils). */
    fun filterTab(v: View) {
        Thread.sleep(1_010)
        v.performClick()
        settle()
    }

    /** The goods ids a goods list holds. */
    @Suppress("UNCHECKED_CAST")
    fun goodsOf(list: RecyclerView): List<String> =
        ((list.adapter as BaseQuickAdapter<RecordBean, *>).data).map { it.orderId }

    /** Goods on sale in the seed, filtered like the home list (ids in ascending order). */
    fun onSale(filter: (GoodsData) -> Boolean): List<String> =
        server.state.goods.filter { it.state == 1 && it.deleted == 0 && filter(it) }.map { it.id.toString() }.sorted()

    /** Taps the shown text [text] under [root]: the nearest view from it upwards that takes clicks. */
    fun tap(root: View, text: String) {
        var v: View? = shown(root, text)
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        (v ?: error("\"$text\" takes no clicks")).performClick()
        settle()
    }

    /** The view showing [text] under [root], once shown (lists and popups fill in after their answers). */
    fun shown(root: View, text: String): TextView {
        settle(50)
        val until = System.currentTimeMillis() + 5_000
        while (find(root, text) == null && System.currentTimeMillis() < until) settle(20)
        return find(root, text) ?: error("\"$text\" not shown: ${texts(root)}")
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

    /** The screen [from] started last, started the way Android would, with its controller. */
    fun startedController(from: Activity): ActivityController<out Activity> {
        val intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** The intent [from] started last; asserts the screen's class. */
    fun assertStarted(from: Activity, cls: Class<*>): Intent {
        val intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        assertEquals(cls.name, intent.component!!.className)
        return intent
    }

    /** A copy of seed goods [id] under a new id, on sale (for lists longer than one page). */
    fun copyGoods(id: Long, newId: Long, change: GoodsData.() -> Unit = {}): GoodsData {
        val g = server.state.goods(id)!!.copy(id = newId, state = 1, wantUsers = linkedSetOf())
        g.change()
        server.state.goods.add(g)
        return g
    }
}
