package com.example.tanwanmaoproject.core

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.example.tanwanmaoproject.AppTest
import com.example.tanwanmaoproject.base.MyApplication
import com.example.tanwanmaoproject.bean.MessageStatusBean
import com.example.tanwanmaoproject.utils.PreferencesUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** Helpers of the sign-in, start and web-page tests. */
abstract class CoreTest : AppTest() {
    val app: MyApplication get() = MyApplication.getInstance()!!

    /** The app once the privacy terms are agreed to: the flag stored and the SDKs up, as SplashActivity leaves it. */
    fun agreed() {
        PreferencesUtil.getInstance().putAppStatusBoolean("AGREEMENT_KEY", true)
        app.initSDK()
    }

    /** A plain screen to start others from. */
    fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The intent [from] started last, without starting it. */
    fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity ?: error("nothing started")

    fun assertStarted(from: Activity, cls: String): Intent {
        val i = started(from)
        assertEquals(cls, i.component!!.className)
        return i
    }

    /** WeChat (com.tencent.mm) installed on the phone, with its launcher screen. */
    fun installWeChat() {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        val launcher = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        pm.addActivityIfNotPresent(launcher)
        pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** The page at [url] is served (HTTP 200, an HTML page with a title). */
    fun assertServed(url: String) {
        val c = URL(url).openConnection() as HttpURLConnection
        assertEquals(url, 200, c.responseCode)
        assertTrue(url, c.inputStream.bufferedReader().readText().contains("<title>"))
    }

    fun pageTitle(url: String): String =
        Regex("<title>(.*)</title>").find(URL(url).readText())!!.groupValues[1]

    fun firstEditText(v: View): EditText? = when (v) {
        is EditText -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { firstEditText(v.getChildAt(it)) }
        else -> null
    }

    /** Records the MessageStatusBean statuses posted from now on. */
    class Statuses {
        val got = mutableListOf<Int>()
        @Subscribe
        fun on(e: MessageStatusBean) {
            got += e.messageStatus
        }
    }

    fun statuses(): Statuses = Statuses().also { EventBus.getDefault().register(it) }
}
