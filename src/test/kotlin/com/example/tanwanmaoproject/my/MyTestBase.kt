package com.example.tanwanmaoproject.my

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.tanwanmaoproject.core.CoreTest
import com.example.tanwanmaoproject.ui.MainActivity
import com.example.tanwanmaoproject.ui.fragment.NewMyFragment
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity

/** Helpers of the "my" area tests: the app with its SDKs up, the my tab, lists, popups. */
abstract class MyTestBase : CoreTest() {

    @Before
    fun sdkUp() = agreed()

    /** MainActivity opened on its last tab, the way NewMyFragment is reached; idles until the user centre is shown. */
    fun openMyTab(): Pair<MainActivity, NewMyFragment> {
        val from = host()
        MainActivity.startIntent(from, "3")
        val main = startedBy(from) as MainActivity
        val tab = main.supportFragmentManager.findFragmentByTag("tab3") as NewMyFragment
        idleUntil { tab.mBinding.tvNickName.text.isNotEmpty() }
        return main to tab
    }

    /** Like startedBy, but keeps the controller (to pause/resume the screen). */
    fun controllerOf(from: Activity): ActivityController<out Activity> {
        val intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** Waits until [a] has started [cls] for a result (the started-for-result queue holds every start: skips the others). */
    fun startedForResult(a: Activity, cls: String): ShadowActivity.IntentForResult {
        var found: ShadowActivity.IntentForResult? = null
        idleUntil {
            found = generateSequence { shadowOf(a).nextStartedActivityForResult }.firstOrNull { it.intent.component?.className == cls }
            found != null
        }
        return found!!
    }

    /** Clicks [v] and returns the screen it started. */
    inline fun <reified T : Activity> open(from: Activity, v: View): T {
        v.performClick()
        idleFor(50)
        return startedBy(from) as T
    }

    /** Clicks [v] and returns the class name of what it started. */
    fun startedName(from: Activity, v: View): String {
        v.performClick()
        return started(from).component!!.className
    }

    /** The list's row count (BRVAH: its data, not the empty view) once [done] holds for it; the rows are laid out then. */
    fun RecyclerView.waitItems(done: (Int) -> Boolean): Int {
        fun rows() = (adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: adapter?.itemCount ?: 0
        idleUntil { done(rows()) }
        measure(View.MeasureSpec.makeMeasureSpec(if (width > 0) width else 720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, measuredWidth, measuredHeight)
        return rows()
    }

    /** Clicks the row at [pos] (laid out by waitItems). */
    fun RecyclerView.clickRow(pos: Int) {
        findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    fun <T : View> Activity.shown(id: Int): T = window.decorView.findViewById<T>(id) ?: error("not shown: ${resources.getResourceEntryName(id)}")
}
