package com.example.tanwanmaoproject.sell

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.tanwanmaoproject.AppTest
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.base.MyApplication
import com.example.tanwanmaoproject.ui.fragment.main.BasicParametersActivity
import com.github.gzuliyujiang.dialog.ModalDialog
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Helpers of the selling tests: screens started as the app starts them, the pickers and popups a seller answers. */
abstract class SellTestBase : AppTest() {

    /** The SDKs set up as after the privacy consent (toasts, loading dialogs). */
    @Before
    fun sdkUp() {
        MyApplication.getInstance()!!.initSDK()
    }

    /** Runs what is due on the main looper with the clock moved on. */
    fun settle(ms: Long = 600) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        idleFor(50)
    }

    /** The screen that [start] opens from a plain host screen (the app's startIntent with an Activity). */
    fun <T : Activity> open(cls: Class<T>, start: (AppCompatActivity) -> Unit): T {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        start(host)
        return started(host, cls)
    }

    /** The screen [from] started last (also for a result), started the way Android would. */
    fun <T : Activity> started(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).peekNextStartedActivity() ?: error("${from.javaClass.simpleName} started nothing")
        assertEquals(cls.name, intent.component!!.className)
        shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Hands the result of [child] back to [parent], as Android does when a screen started for a result closes. */
    fun handBack(parent: Activity, child: Activity) {
        check(child.isFinishing) { "${child.javaClass.simpleName} is still open" }
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Taps the game [name] in an all-games screen (the A–Z lists) once the lists have loaded. */
    fun tapGame(a: Activity, name: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == name) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        idleUntil { find(a.window.decorView) != null }
        settle()
        var v: View? = find(a.window.decorView)
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    /** Location allowed and GPS on (step 2 of selling asks for both before it submits). */
    fun allowLocation() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /** The popup shown over [a] (the newest one), once one is shown. */
    fun popup(a: Activity): BasePopupView {
        val content = a.findViewById<ViewGroup>(android.R.id.content)
        fun shown() = (content.childCount - 1 downTo 0).map { content.getChildAt(it) }.filterIsInstance<BasePopupView>()
            .firstOrNull { it.isShow }
        idleUntil { shown() != null }
        return shown()!!
    }

    /** A small picture in the cache folder, as the gallery hands it back. */
    fun picture(): File = File.createTempFile("shot", ".png").apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Taps the "add" slot of a screenshot grid and picks [files] in the gallery (PictureSelector calls the screen back). */
    fun addPictures(grid: RecyclerView, vararg files: File) {
        // PictureSelector ignores an open within 600 ms of the last one; its clock mark outlives a test's clock
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -10_000L)
        settle(50)
        val slot = (0 until grid.adapter!!.itemCount).mapNotNull { grid.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<View>(R.id.myHeaderBgAdd) }
            .first { it.visibility == View.VISIBLE }
        slot.performClick()
        val gallery = shadowOf(grid.context as Activity).nextStartedActivity
        assertEquals(PictureSelectorSupporterActivity::class.java.name, gallery.component!!.className)
        val listener = SelectorProviders.getInstance().selectorConfig.onResultCallListener
        listener.onResult(ArrayList(files.map { f -> LocalMedia().apply { path = f.path; realPath = f.path } }))
        settle(50)
    }

    /** The wheel dialog shown last: turns its wheels to [values] (when given) and taps 确定. */
    fun pickWheel(vararg values: Int) {
        idleUntil { (ShadowDialog.getLatestDialog() as? ModalDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as ModalDialog
        val wheels = mutableListOf<NumberPicker>()
        fun walk(v: View) { if (v is NumberPicker) wheels += v else if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(dialog.window!!.decorView)
        values.forEachIndexed { i, value -> wheels[i].value = value }
        dialog.okView.performClick()
        settle(50)
    }

    /**
     * Opens the basic parameters (the app starts BasicParametersActivity for a result), picks the first option of
     * every choice row, types [input] in every text row, confirms and hands the result back.
     */
    fun fillBasicParameters(from: Activity, open: View, input: String = "30") {
        open.performClick()
        val page = started(from, BasicParametersActivity::class.java)
        val list = page.mBinding.myRecyclerView
        idleUntil { list.adapter!!.itemCount > 0 }
        settle(50)
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            settle(50)
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            val options = row.findViewById<RecyclerView?>(R.id.myAccountSourceRecyclerView)
            if (options != null) {
                if (options.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvTitle)?.isSelected != true) {
                    options.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
                }
            } else {
                row.findViewById<TextView>(R.id.edCnName).text = input
            }
            settle(50)
        }
        page.mBinding.tvCommit.performClick()
        handBack(from, page)
    }
}
